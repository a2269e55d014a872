package kd.taxc.tpo.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.business.domain.MultiEntityField;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;

/**
 * <p>
 * 角色：申报表导出服务接口
 * 任务：申报表导出服务
 * </p>
 */
public interface DeclareExportService {

    /**
     * 生成导出文件
     *
     * @param templateObject 申报表模板
     * @param getTemplateVo 模板信息
     * @param fileValsMap 字段对应值
     * @param fieldMap 字段信息
     * @param formulaVoMap 公式
     * @return kd.taxc.bdtaxr.common.declare.model.result.BaseResult
     */
    BaseResult exportResultExcel(DynamicObject templateObject, GetTemplateVo getTemplateVo, Map<String, String> fileValsMap, Map<String, MultiEntityField> fieldMap, Map<String, FormulaVo> formulaVoMap);

    /**
     * Unlike exportResultExcel, this takes the template location as a String URL and the data as
     * one String, not a DynamicObject and a value map.
     */
    BaseResult getbuildExcelPath(String templateUrl, Long id, Map<String, MultiEntityField> fieldsTypeToShow, Map<String, FormulaVo> formulaMap, String data);


    /**
     * 根据申报表ID获取导出地址
     */
    public Map<String, Object> getExportUrlBySbbId(Long sbbId, String fileName);


}
