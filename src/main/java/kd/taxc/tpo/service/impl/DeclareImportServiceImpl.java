/*
 * Implements the import lookup by passing the template record's id to
 * MultiDiTemplateImportBusiness and wrapping the field map in a BaseResult.
 */
package kd.taxc.tpo.service.impl;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.tpo.business.multidideclare.MultiDiTemplateImportBusiness;
import kd.taxc.tpo.service.DeclareImportService;

public class DeclareImportServiceImpl implements DeclareImportService {
    @Override
    public BaseResult<Map<String, EntityField>> queryTemplateField(DynamicObject templateObject) {
        // A missing template object yields a failed result with a localized message instead of an
        // exception.
        if (templateObject == null) {
            return BaseResult.fail(ResManager.loadKDString("模板不存在。", "DeclareImportServiceImpl_0", "taxc-tpo-mservice"));
        }
        // Only the record's id is used. Dimensions and dates are passed as null, and every sheet
        // of the template is included.
        return BaseResult.ok(MultiDiTemplateImportBusiness.queryTemplateField(templateObject.getLong("id"), null, null, null));
    }
}
