/*
 * Serves declaration exports through two paths. The Excel-building methods forward to static
 * ExportService methods and wrap their results in BaseResult.ok. The export URL lookup by sbbId
 * instead goes through OldDeclareExportServiceImpl and turns its String result into a Map with
 * ServiceResultUtils.returnResultHandler, so callers receive different wrapper shapes depending on
 * the method.
 */
package kd.taxc.tpo.service.impl;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.business.domain.MultiEntityField;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;
import kd.taxc.tpo.business.multidideclare.ExportService;
import kd.taxc.tpo.service.DeclareExportService;
import kd.taxc.tpo.service.OldDeclareExportService;

/**
 * @description：申报表导出服务类
 */
public class DeclareExportServiceImpl implements DeclareExportService {

    /**
     * Assigned only inside getExportUrlBySbbId, so it stays null until that method runs.
     */
    private OldDeclareExportService oldDeclareExportService;

    @Override
    public BaseResult exportResultExcel(DynamicObject templateObject, GetTemplateVo getTemplateVo, Map<String, String> valMap, Map<String, MultiEntityField> fieldMap, Map<String, FormulaVo> formulaVoMap) {
        return BaseResult.ok(ExportService.exportResultExcel(templateObject, getTemplateVo, valMap, fieldMap, formulaVoMap));
    }

    @Override
    public BaseResult getbuildExcelPath(String templateUrl, Long templateId, Map<String, MultiEntityField> fieldMap, Map<String, FormulaVo> formulaVoMap, String data) {
        return BaseResult.ok(ExportService.getbuildExcelPath(templateUrl, templateId, fieldMap, formulaVoMap, data));
    }

    @Override
    public Map<String, Object> getExportUrlBySbbId(Long sbbId, String fileName) {
        // A fresh instance is created on every call rather than reused, replacing whatever the
        // field held before.
        oldDeclareExportService = new OldDeclareExportServiceImpl();
        String result = oldDeclareExportService.getExportUrlBySbbId(sbbId, fileName);
        // The old service returns a String, which is converted here to the Map form this method
        // declares.
        return ServiceResultUtils.returnResultHandler(result);
    }
}
