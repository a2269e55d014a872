/*
 * Loads rule rows for a set of sheet ids, turns each into a FormulaVo, and expands it per dynamic
 * row before grouping. Calculation formulas end up one per cell, and check formulas are collected
 * into lists. Cell-type formulas are built from report items rather than from rules. The
 * request-based entry points differ only in resolving the sheet ids through MultiDiServiceUtils.
 * Rules are always processed in ascending seq order, and that order decides which calculation rule
 * ends up on a cell.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.string.StringUtil;

/**
 * Formulas of a template's sheets: calculation rules (tpo_rule_fetch), check rules (tpo_rule_check) and cell types.
 * Only rules whose sheet is one of the template's apply. A rule on a dynamic row of the given list (its target is
 * <dynrowno>#<column>, or its formula names [dynrowno#column]) is given once per row of that dynamic row.
 */
public class MultiFormulaService {

    /** Calculation formulas of the request's template (its templateId, else the one that fits it). */
    public static FormulaCollectionVo getCalFormulasByNewTemplate(DeclareRequestModel requestModel, List<DynamicRowModel> dynRows) {
        // The sheet ids are resolved from the request. A null dynRows means no rule is expanded,
        // and every formula keeps its stored target.
        return getCalFormulas(MultiDiServiceUtils.getTemplateSheetIds(requestModel), dynRows);
    }

    public static Map<String, FormulaVo> getCellTypeFormulasByNewTempalte(DeclareRequestModel requestModel, List<DynamicRowModel> dynRows) {
        return getCellTypeFormulas(MultiDiServiceUtils.getTemplateSheetIds(requestModel), dynRows);
    }

    public static Map<String, List<FormulaVo>> getCheckFormulasByNewTempalte(DeclareRequestModel requestModel, List<DynamicRowModel> dynRows) {
        // A null check type adds no checktype filter, so every check rule of the sheets is
        // returned.
        return getCheckFormulas(MultiDiServiceUtils.getTemplateSheetIds(requestModel), null, dynRows);
    }

    public static Map<String, List<FormulaVo>> getCheckFormulasByNewTemplateAndCheckType(DeclareRequestModel requestModel, String checkType,
                                                                                       List<DynamicRowModel> dynRows) {
        return getCheckFormulas(MultiDiServiceUtils.getTemplateSheetIds(requestModel), checkType, dynRows);
    }

    /** The calculation formulas (calFormulas) keyed by target cell; of two rules on one cell the later seq wins. */
    public static FormulaCollectionVo getCalFormulas(List<Long> sheetIds, List<DynamicRowModel> dynRows) {
        Map<String, FormulaVo> formulas = new LinkedHashMap<>();
        // The rules arrive sorted by seq, so put below lets a later rule overwrite an earlier one
        // on the same cell. Example: rules with seq 1 and seq 5 that both target A1 leave the seq
        // 5 formula.
        for (DynamicObject rule : rules("tpo_rule_fetch", sheetIds, null)) {
            expand(toFormula(rule), dynRows).forEach(vo -> formulas.put(vo.getReportItem(), vo));
        }
        FormulaCollectionVo collection = new FormulaCollectionVo();
        collection.setCalFormulas(formulas);
        return collection;
    }

    /** One FormulaVo per combo or basedata report item, by cell key: cellType, and as formula its combo items or base-data entity. */
    public static Map<String, FormulaVo> getCellTypeFormulas(List<Long> sheetIds, List<DynamicRowModel> dynRows) {
        Map<String, FormulaVo> formulas = new LinkedHashMap<>();
        for (DynamicObject item : MultiReportItemDao.getReportItemsBySheetIds(sheetIds)) {
            String type = item.getString("datatype");
            if ("combo".equals(type) || "basedata".equals(type)) {
                // One FormulaVo is built per key that MultiDataService.expandKey derives from the
                // item number and the dynamic rows. Keys are unique in the map, so a repeated key
                // keeps the last item.
                for (String key : MultiDataService.expandKey(item.getString("number"), dynRows)) {
                    FormulaVo vo = new FormulaVo();
                    vo.setReportItem(key);
                    vo.setCellType(type);
                    vo.setFormula(item.getString("combo".equals(type) ? "comboitems" : "basedata"));
                    formulas.put(key, vo);
                }
            }
        }
        return formulas;
    }

    /** Check formulas grouped by target cell, else by rule id; a blank check type takes every type. */
    public static Map<String, List<FormulaVo>> getCheckFormulas(List<Long> sheetIds, String checkType, List<DynamicRowModel> dynRows) {
        Map<String, List<FormulaVo>> formulas = new LinkedHashMap<>();
        for (DynamicObject rule : rules("tpo_rule_check", sheetIds, checkType)) {
            for (FormulaVo vo : expand(toFormula(rule), dynRows)) {
                // A rule with a blank target is grouped under its own rule id. Each list keeps the
                // seq order in which the rules were read.
                String key = StringUtil.isBlank(vo.getReportItem()) ? rule.getString("id") : vo.getReportItem();
                formulas.computeIfAbsent(key, k -> new ArrayList<>()).add(vo);
            }
        }
        return formulas;
    }

    /** The formula, or on a dynamic row of the list one copy per row with its target and [dynrowno#column] cells in that row. */
    static List<FormulaVo> expand(FormulaVo formula, List<DynamicRowModel> dynRows) {
        // A null target becomes the empty string so the regex match can run; such a rule can then
        // expand only through its formula text.
        String target = formula.getReportItem() == null ? "" : formula.getReportItem();
        for (DynamicRowModel dyn : dynRows == null ? Collections.<DynamicRowModel>emptyList() : dynRows) {
            String no = dyn.getDynRowNo();
            // A rule belongs to dynamic row no when its target is exactly no#column, with a single
            // column part, or when its formula contains a bracketed [no#column]. Pattern.quote
            // makes the row number match literally. Example: for row D1, the target D1#amt or the
            // formula [D1#amt]*2 match, but the target D1#amt#x does not.
            if (target.matches(Pattern.quote(no) + "#[^#]+") || Pattern.compile("\\[" + Pattern.quote(no) + "#[^#\\]]+]").matcher(formula.getFormula()).find()) {
                List<FormulaVo> rows = new ArrayList<>();
                // One copy is made per index from MultiDataService.rowIndexes. Each copy's target
                // and formula are rewritten for that index by rowKey and FormulaEvaluator.forRow.
                for (int index : MultiDataService.rowIndexes(dyn)) {
                    FormulaVo row = copy(formula);
                    row.setReportItem(MultiDataService.rowKey(formula.getReportItem(), no, index));
                    row.setFormula(FormulaEvaluator.forRow(formula.getFormula(), no, index));
                    rows.add(row);
                }
                // The first matching dynamic row decides the expansion; later rows in the list are
                // not checked.
                return rows;
            }
        }
        // When nothing matches, or there are no dynamic rows, the rule is returned unchanged as a
        // one-element immutable list.
        return Collections.singletonList(formula);
    }

    private static List<DynamicObject> rules(String entity, List<Long> sheetIds, String checkType) {
        // A null sheet list is replaced by an empty list for the in filter.
        QFilter filter = new QFilter("sheet", "in", sheetIds == null ? Collections.emptyList() : sheetIds);
        if (StringUtil.isNotBlank(checkType)) {
            filter.and("checktype", "=", checkType);
        }
        // The query result is copied into a new list before sorting, so the returned collection is
        // left in query order.
        List<DynamicObject> rules = new ArrayList<>(QueryServiceHelper.query(entity, "id,reportitem,formula,description,checktype,style,seq", filter.toArray()));
        // Sorting by seq in memory sets the order that getCalFormulas relies on for overwrites and
        // that getCheckFormulas keeps within each list.
        rules.sort(Comparator.comparingInt(rule -> rule.getInt("seq")));
        return rules;
    }

    /**
     * cellType is not set here; only getCellTypeFormulas fills it.
     */
    private static FormulaVo toFormula(DynamicObject rule) {
        FormulaVo vo = new FormulaVo();
        vo.setReportItem(rule.getString("reportitem"));
        vo.setFormula(rule.getString("formula"));
        vo.setDescription(rule.getString("description"));
        vo.setCheckType(rule.getString("checktype"));
        vo.setStyle(rule.getString("style"));
        return vo;
    }

    /**
     * Only the descriptive fields are copied. The report item and formula are left empty for
     * expand to set for each row.
     */
    private static FormulaVo copy(FormulaVo formula) {
        FormulaVo vo = new FormulaVo();
        vo.setDescription(formula.getDescription());
        vo.setCheckType(formula.getCheckType());
        vo.setStyle(formula.getStyle());
        vo.setCellType(formula.getCellType());
        return vo;
    }
}
