/*
 * Builds drill-down tokens for declaration cells. It loads the calculation formulas of the
 * template's sheets, expanded per dynamic row of the response. Then, for each requested cell, it
 * reads from a single value map both the cell's value and the values of every cell its formula
 * references.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.vo.DrillDownToken;
import kd.taxc.bdtaxr.common.vo.TemplateVo;

/** Drill-down into declaration cells: how a cell's value is calculated. */
public class MultiDrillDownService {
    /**
     * A token per requested cell: its value, its calculation formula (of the template of templateVo, else the request's; on the response's
     * dynamic rows per row) and the cells that formula reads with their values; values from currentMap, else the response's data.
     */
    public static Map<String, DrillDownToken> parseDrillDownTokens(DeclareRequestModel requestModel, DeclareResponseModel responseModel, List<String> cellKeys,
                                                                   Map<String, String> currentMap, Map<String, EntityField> typeMap, TemplateVo templateVo) {
        // The id from templateVo takes precedence. Otherwise the request's id is used, or, when
        // the request carries none, the id of the template that matches it.
        Long templateId = templateVo != null && templateVo.getTemplateId() != null ? templateVo.getTemplateId() : MultiTemplateBusiness.getTemplateId(requestModel);
        Map<String, FormulaVo> formulas = MultiFormulaService.getCalFormulas(MultiTemplateBusiness.queryTemplateSheetIdsById(templateId, null, null, null),
                responseModel == null ? null : responseModel.getDynRowList()).getCalFormulas();
        Map<String, String> responseData = responseModel == null || responseModel.getData() == null ? Collections.emptyMap() : responseModel.getData();
        // A non-null currentMap replaces the response data entirely. Cells missing from it get
        // null values, with no fallback to the response.
        Map<String, String> values = currentMap != null ? currentMap : responseData;
        Map<String, DrillDownToken> tokens = new LinkedHashMap<>();
        for (String key : cellKeys == null ? Collections.<String>emptyList() : cellKeys) {
            FormulaVo formula = formulas.get(key);
            Map<String, String> cells = new LinkedHashMap<>();
            if (formula != null) {
                // Referenced cells are kept in the order FormulaEvaluator.cellKeys returns them,
                // and a cell named twice appears once.
                FormulaEvaluator.cellKeys(formula.getFormula()).forEach(cell -> cells.put(cell, values.get(cell)));
            }
            // Every requested key gets a token even when it has no formula; the formula is then
            // null and the referenced-cell map is empty. A null cellKeys list gives an empty
            // result.
            tokens.put(key, new DrillDownToken(key, values.get(key), formula == null ? null : formula.getFormula(), cells));
        }
        return tokens;
    }
}
