package kd.taxc.tpo.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

/** Import lookups of old templates. */
public interface DeclareImportService {
    /** Cell key to EntityField for each report item of the tpo_template object. */
    BaseResult<Map<String, EntityField>> queryTemplateField(DynamicObject templateObject);
}
