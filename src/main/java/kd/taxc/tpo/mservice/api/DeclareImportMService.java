package kd.taxc.tpo.mservice.api;

import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;

/**
 * The returned map is keyed by field number, with the field entity as value.
 */
public interface DeclareImportMService {
    /**
     * 查询模板字段列表
     * @param templateId
     * @param templateBuildOptions
     * @return 字段列表 key：字段编号  value : 字段实体类
     */
    BaseResult<Map<String, EntityField>> queryTemplateField(String templateId, TemplateBuildOptions templateBuildOptions);
}
