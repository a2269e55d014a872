// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): dynamic row settings (bdtaxr_template_dynrow) and rows.
package kd.taxc.bdtaxr.common.refactor.template.dynamic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.DeclareTable;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public class DynamicRowService {
    private static final Set<String> SUB_TABLE_KEYS = Set.of("id", "sbbid", "seq");

    public static List<DynamicRowModel> getDynRowSetList(Long templateId) {
        return settings(new QFilter("template", "=", templateId));
    }

    public static List<DynamicRowModel> getDynRowSetListBySheetIds(List<Long> sheetIds) {
        return settings(new QFilter("sheet", "in", sheetIds));
    }

    private static List<DynamicRowModel> settings(QFilter filter) {
        List<DynamicRowModel> list = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bdtaxr_template_dynrow", "dynrowno,identitycolumn,modeltype", filter.toArray())) {
            DynamicRowModel model = new DynamicRowModel();
            model.setDynRowNo(row.getString("dynrowno"));
            model.setIdentitycolumn(row.getString("identitycolumn"));
            model.setModeltype(row.getString("modeltype"));
            list.add(model);
        }
        return list;
    }

    /** The rows of the declaration that the rule parameters name (sbbid, modelId). */
    public static List<DynamicRowModel> getDynamicRowList(Long templateId, Map<String, Object> ruleParamMap) {
        return withRows(getDynRowSetList(templateId), declareData(ruleParamMap, new QFilter("template", "=", templateId)));
    }

    public static List<DynamicRowModel> getDynamicRowListBySheetIds(List<Long> sheetIds, Map<String, Object> ruleParamMap) {
        return withRows(getDynRowSetListBySheetIds(sheetIds), declareData(ruleParamMap, new QFilter("id", "in", sheetIds)));
    }

    public static List<DynamicRowModel> getDynRowListData(Long templateId, Map<String, String> data) {
        return withRows(getDynRowSetList(templateId), data);
    }

    public static List<DynamicRowModel> getDynRowListDataBySheetIds(List<Long> sheetIds, Map<String, String> data) {
        return withRows(getDynRowSetListBySheetIds(sheetIds), data);
    }

    public static List<String> getDynRowNoList(Long templateId) {
        return getDynRowSetList(templateId).stream().map(DynamicRowModel::getDynRowNo).collect(Collectors.toList());
    }

    public static List<String> getDynRowNoListBySheetIds(List<Long> sheetIds) {
        return getDynRowSetListBySheetIds(sheetIds).stream().map(DynamicRowModel::getDynRowNo).collect(Collectors.toList());
    }

    /** Each setting gets one map per row index (in index order) of the cells {@code <dynrowno>#<index>#<column>}. */
    private static List<DynamicRowModel> withRows(List<DynamicRowModel> settings, Map<String, String> data) {
        for (DynamicRowModel model : settings) {
            TreeMap<Integer, Map<String, String>> rows = new TreeMap<>();
            if (data != null) {
                data.forEach((key, value) -> {
                    String[] parts = key.split("#");
                    if (parts.length == 3 && parts[0].equals(model.getDynRowNo()) && parts[1].matches("\\d+")) {
                        rows.computeIfAbsent(Integer.valueOf(parts[1]), i -> new TreeMap<>()).put(key, value);
                    }
                });
            }
            model.setRowList(new ArrayList<>(rows.values()));
        }
        return settings;
    }

    /** Cells of a model 3 declaration from its detail table; of an old one (no model) from the sub-tables named by the sheets. */
    public static Map<String, String> declareData(Map<String, Object> params, QFilter sheetFilter) {
        Map<String, String> data = new HashMap<>();
        Object sbbid = params == null ? null : params.get("sbbid");
        if (sbbid == null) {
            return data;
        }
        Object modelId = params.get("modelId");
        DeclareTable table = modelId == null ? null : MultiTableEnum.getDeclareTable(Long.valueOf(modelId.toString()));
        if (table != null) {
            QueryServiceHelper.query(table.getDetailTable(), "cellnumber,value", new QFilter("entryid", "=", sbbid).toArray())
                    .forEach(r -> data.put(r.getString("cellnumber"), r.getString("value")));
            return data;
        }
        for (DynamicObject sheet : QueryServiceHelper.query("tpo_sheet", "number", sheetFilter.toArray())) {
            String subTable = sheet.getString("number");
            for (DynamicObject row : BusinessDataServiceHelper.load(subTable, "*", new QFilter("sbbid", "=", sbbid).toArray())) {
                row.getValues().keySet().stream().filter(k -> !SUB_TABLE_KEYS.contains(k))
                        .forEach(k -> data.put(getJoinKey("#", subTable, row.getInt("seq"), k), row.getString(k)));
            }
        }
        return data;
    }

    /** The setting whose dynrowno is the first part of a '#' key, or null. */
    public static DynamicRowModel matchDyn(Map<String, DynamicRowModel> dynRowMap, String cellKey) {
        int sep = cellKey == null ? -1 : cellKey.indexOf('#');
        return sep < 0 ? null : dynRowMap.get(cellKey.substring(0, sep));
    }

    /** The same cell in row {@code rowIndex}. */
    public static String getNewKey(String cellKey, int rowIndex) {
        String[] parts = cellKey.split("#");
        return getJoinKey("#", parts[0], rowIndex, parts[parts.length - 1]);
    }

    public static String getJoinKey(String separator, String rowMember, int index, String column) {
        return rowMember + separator + index + separator + column;
    }
}
