// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): check formulas of dynamic rows.
package kd.taxc.bdtaxr.business.template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.refactor.template.dynamic.DynamicRowService;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.bdtaxr.common.vo.DynamicRowCheckVo;
import kd.taxc.bdtaxr.common.vo.DynamicRowFormulaVo;
import kd.taxc.tpo.business.multidideclare.FormulaEvaluator;

public class DynamicRowBizBusiness {
    public static Map<String, List<DynamicRowFormulaVo>> getCheckFormulas(Long templateId, String checkType) {
        List<Long> sheetIds = QueryServiceHelper.query("tpo_sheet", "id", new QFilter("template", "=", templateId).toArray())
                .stream().map(r -> r.getLong("id")).collect(Collectors.toList());
        return getCheckFormulasBySheetIds(sheetIds, checkType);
    }

    /** Check rules of the sheets naming a dynamic-row item ([dynrowno#column]), by dynrowno; a blank check type takes all. */
    public static Map<String, List<DynamicRowFormulaVo>> getCheckFormulasBySheetIds(List<Long> sheetIds, String checkType) {
        List<String> dynRowNos = DynamicRowService.getDynRowNoListBySheetIds(sheetIds);
        QFilter filter = new QFilter("sheet", "in", sheetIds);
        if (StringUtil.isNotBlank(checkType)) {
            filter.and("checktype", "=", checkType);
        }
        Map<String, List<DynamicRowFormulaVo>> result = new LinkedHashMap<>();
        for (DynamicObject rule : QueryServiceHelper.query("tpo_rule_check", "formula,checktype,description", filter.toArray())) {
            String formula = rule.getString("formula");
            dynRowNos.stream().filter(no -> formula.contains("[" + no + "#")).findFirst().ifPresent(no -> {
                DynamicRowFormulaVo vo = new DynamicRowFormulaVo();
                vo.setDynRowNo(no);
                vo.setFormula(formula);
                vo.setChecktype(rule.getString("checktype"));
                vo.setDescription(rule.getString("description"));
                result.computeIfAbsent(no, k -> new ArrayList<>()).add(vo);
            });
        }
        return result;
    }

    /** Runs each formula on every row of its dynamic row in the data; one map per failing row and formula. */
    public static List<Map<String, String>> calCheckFormulas(DynamicRowCheckVo checkVo) {
        Map<String, String> data = checkVo.getData() == null ? Collections.emptyMap() : checkVo.getData();
        List<Map<String, String>> failures = new ArrayList<>();
        if (checkVo.getFormulas() == null) {
            return failures;
        }
        checkVo.getFormulas().forEach((dynRowNo, formulas) -> {
            TreeSet<Integer> indexes = data.keySet().stream().map(k -> k.split("#"))
                    .filter(p -> p.length == 3 && p[0].equals(dynRowNo) && p[1].matches("\\d+"))
                    .map(p -> Integer.valueOf(p[1])).collect(Collectors.toCollection(TreeSet::new));
            for (int index : indexes) {
                for (DynamicRowFormulaVo formula : formulas) {
                    if (!FormulaEvaluator.isTrue(FormulaEvaluator.evaluate(FormulaEvaluator.forRow(formula.getFormula(), dynRowNo, index), data, null))) {
                        Map<String, String> failure = new LinkedHashMap<>();
                        failure.put("dynrowno", dynRowNo);
                        failure.put("index", String.valueOf(index));
                        failure.put("formula", formula.getFormula());
                        failure.put("description", formula.getDescription());
                        failures.add(failure);
                    }
                }
            }
        });
        return failures;
    }
}
