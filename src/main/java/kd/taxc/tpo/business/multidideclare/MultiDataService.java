/*
 * Serves model 3 declaration data as maps of cell key to string value. Reading picks a declaration
 * main row (by id, else by org, template type and exact period, never the tax bureau's copy) and
 * collects its detail rows. Calculating orders the calculation formulas by the cells they read,
 * evaluates them with FormulaEvaluator and formats each result by its field type. Checking,
 * styling and display take each key's type from the field map, else from the cell-type formulas,
 * and byKey lets every per-row key fall back to its item key. Saving updates or adds detail rows,
 * creating and storing the main row first when none exists.
 */
package kd.taxc.tpo.business.multidideclare;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.taxc.bdtaxr.business.domain.MultiEntityField;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.dto.DeclareTable;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.refactor.template.dynamic.DynamicRowService;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.bdtaxr.common.vo.TemplateVo;

/**
 * Cell data of model 3 declarations (MultiTableEnum main and detail tables; no model id means TSCOO1): field types of
 * template cells, reading, calculating, checking, showing and saving values (strings by cell key).
 * A dynamic-row cell <dynrowno>#<index>#<column> takes the type, cell type and report item of <dynrowno>#<column>.
 */
public class MultiDataService {
    /**
     * Project name under which ResManager looks up the localized messages of this class.
     */
    private static final String PROJECT = "taxc-tpo-mservice";
    /** The source of the tax bureau's copy of a declaration. */
    public static final String BUREAU = "taxbureau";

    /** An EntityField per report item of the template, by cell key, dynamic-row items expanded (getAllFieldsType). */
    public static Map<String, EntityField> getFieldsTypeToShow(Long modelId, Long templateId, List<DynamicRowModel> dynRows) {
        // The template's field map goes through getAllFieldsType, so every row key of a
        // dynamic-row item receives the item's field.
        return getAllFieldsType(MultiDiTemplateImportBusiness.queryTemplateField(templateId, null, null, null), dynRows);
    }

    /** As getFieldsTypeToShow, for the template of templateId's type that fits the period start (else templateId's). */
    public static Map<String, EntityField> getFieldsTypeToShowByVersion(Long modelId, Long templateId, List<DynamicRowModel> dynRows, Date start, Date end) {
        DynamicObject template = templateId == null ? null : BusinessDataServiceHelper.loadSingle(templateId, "tpo_template");
        // The fit is searched by the template's type and the period only. With no template id, or
        // when nothing fits, templateId itself is used.
        TemplateVo fit = template == null ? null : MultiTemplateBusiness.getBaseTemplateVo(null, null, template.getString("templatetype"), null, start, end);
        return getFieldsTypeToShow(modelId, fit == null ? templateId : fit.getTemplateId(), dynRows);
    }

    /** As getFieldsTypeToShow, for the request's template (its templateId, else the one that fits it). */
    public static Map<String, EntityField> getFieldsTypeToShowByNewTemplate(DeclareRequestModel requestModel, List<DynamicRowModel> dynRows) {
        return getFieldsTypeToShow(requestModel.getModelId(), MultiTemplateBusiness.getTemplateId(requestModel), dynRows);
    }

    /** As getFieldsTypeToShow, for the template that fits the request's type, dimensions and period (else its templateId). */
    public static Map<String, EntityField> getFieldsTypeToShowByNewTemplateAndVersion(DeclareRequestModel requestModel, List<DynamicRowModel> dynRows) {
        // The request's period strings are parsed with DateUtils.stringToDate before the fit
        // search.
        TemplateVo fit = MultiTemplateBusiness.getBaseTemplateVo(null, null, requestModel.getTemplateType(), requestModel.getDimensions(),
                DateUtils.stringToDate(requestModel.getSkssqq()), DateUtils.stringToDate(requestModel.getSkssqz()));
        return getFieldsTypeToShow(requestModel.getModelId(), fit == null ? requestModel.getTemplateId() : fit.getTemplateId(), dynRows);
    }

    /** A MultiEntityField (sheet: its sheet's number) per report item of the template, by cell key. */
    public static Map<String, MultiEntityField> getAllFieldTypeToShow(Long templateId) {
        Map<Long, String> sheets = new HashMap<>();
        // Sheet numbers are collected up front so each item can be tagged with its sheet number
        // without another query.
        QueryServiceHelper.query("tpo_sheet", "id,number", new QFilter("template", "=", templateId).toArray())
                .forEach(sheet -> sheets.put(sheet.getLong("id"), sheet.getString("number")));
        Map<String, MultiEntityField> fields = new LinkedHashMap<>();
        for (DynamicObject item : MultiReportItemDao.getReportItemsBySheetIds(MultiTemplateBusiness.queryTemplateSheetIdsById(templateId, null, null, null))) {
            MultiEntityField field = toField(new MultiEntityField(), item);
            // An item whose sheet is not among this template's sheet rows gets a null sheet.
            field.setSheet(sheets.get(item.getLong("sheet.id")));
            fields.put(field.getNumber(), field);
        }
        return fields;
    }

    /** The fields with each item <dynrowno>#<column> of a given dynamic row replaced by one key per row of it. */
    public static Map<String, EntityField> getAllFieldsType(Map<String, EntityField> fields, List<DynamicRowModel> dynRows) {
        Map<String, EntityField> result = new LinkedHashMap<>();
        if (fields != null) {
            // All expanded keys share the same field object, so a change made through one row key
            // shows in every row of that item. Example: D1#amt with rows indexed 1 and 2 becomes
            // D1#1#amt and D1#2#amt.
            fields.forEach((key, field) -> expandKey(key, dynRows).forEach(k -> result.put(k, field)));
        }
        return result;
    }

    /** The template's fields of the map's keys only, by those keys. */
    public static Map<String, EntityField> getFieldsTypeByKeyMap(Long templateId, Map<String, String> keyMap) {
        Map<String, EntityField> fields = MultiDiTemplateImportBusiness.queryTemplateField(templateId, null, null, null);
        Map<String, EntityField> result = new LinkedHashMap<>();
        if (keyMap != null) {
            keyMap.keySet().forEach(key -> {
                // byKey lets a per-row key such as D1#2#amt take the field of item D1#amt; keys
                // with no field are left out.
                EntityField field = byKey(fields, key);
                if (field != null) {
                    result.put(key, field);
                }
            });
        }
        return result;
    }

    /**
     * The stored cells of the request's declaration (by id, else by org, type and period, not the bureau's copy), with
     * the dynamic rows of its template holding them; empty data when there is none.
     */
    public static DeclareResponseModel queryData(DeclareRequestModel requestModel) {
        DeclareTable table = table(requestModel.getModelId());
        // main is null when no declaration is found. cells then gives an empty map, and templateOf
        // falls back to the request's template.
        DynamicObject main = main(table, requestModel);
        return response(cells(table, main), templateOf(main, requestModel), null);
    }

    /**
     * The stored cells with each calculation formula (formulas' calFormulas) applied in dependency order, values
     * formatted by field type; carries the dynamic rows holding them and the formulas (never null). dynRows is not read:
     * the formulas come already given per row.
     */
    public static DeclareResponseModel refreshData(DeclareRequestModel requestModel, FormulaCollectionVo formulas, List<DynamicRowModel> dynRows,
                                                   Map<String, EntityField> types) {
        DeclareTable table = table(requestModel.getModelId());
        DynamicObject main = main(table, requestModel);
        // A missing formula collection is replaced by an empty one, so the response always carries
        // a collection.
        FormulaCollectionVo allFormulas = formulas == null ? new FormulaCollectionVo() : formulas;
        Map<String, String> data = cells(table, main);
        // A null changed set makes calculate run every calculation formula, in dependency order.
        calculate(data, calFormulas(allFormulas), null, types);
        return response(data, templateOf(main, requestModel), allFormulas);
    }

    /**
     * Applies the changed cells to a copy of currentMap and recalculates, in dependency order, the calculation formulas
     * of the response's allFormulas that read a changed cell (directly or through another formula), except those whose
     * target is a key of variableKeys; gives the cells whose value now differs from currentMap.
     */
    public static Map<String, String> changeData(DeclareResponseModel responseModel, DeclareRequestModel requestModel, Map<String, String> changeCellMap,
                                                 Map<String, String> variableKeys, Map<String, String> currentMap, Map<String, EntityField> types) {
        Map<String, String> current = currentMap == null ? Collections.emptyMap() : currentMap;
        // Working on a copy leaves currentMap untouched, so it can still serve as the baseline of
        // the comparison below.
        Map<String, String> data = new LinkedHashMap<>(current);
        Map<String, String> changes = changeCellMap == null ? Collections.emptyMap() : changeCellMap;
        data.putAll(changes);
        Map<String, FormulaVo> formulas = new LinkedHashMap<>(calFormulas(responseModel == null ? null : responseModel.getAllFormulas()));
        if (variableKeys != null) {
            // Targets named in variableKeys are never recalculated, so their values come only from
            // changeCellMap or currentMap.
            formulas.keySet().removeAll(variableKeys.keySet());
        }
        // The changed keys seed the set, and calculate adds every recalculated target to it, so
        // changes propagate along chains. Example: with B = [A]*2 and C = [B]+1, changing A
        // recalculates B, which then counts as changed, so C runs too.
        calculate(data, formulas, new HashSet<>(changes.keySet()), types);
        Map<String, String> changed = new LinkedHashMap<>();
        data.forEach((key, value) -> {
            // Only real differences are returned: a change equal to the current value, or a
            // recalculation that gives the old value, is left out. Example: current {A: 1, C: 3},
            // C = [A]+2, A changed to 5, all untyped: the result is {A: 5, C: 7}.
            if (!Objects.equals(value, current.get(key))) {
                changed.put(key, value);
            }
        });
        return changed;
    }

    /**
     * Writes the data into the detail rows of the request's declaration (found as by queryData; created with the
     * request's id, billNo, org, type, template and period when there is none); OK with {id, billno}, or a failure
     * when the request, its data or its model is missing, or a new declaration lacks org, type or period start.
     */
    public static BaseResult saveTaxDeclareData(TaxDeclareSaveDataDto saveDataDto) {
        DeclareRequestModel request = saveDataDto == null ? null : saveDataDto.getRequestModel();
        DeclareTable table = request == null ? null : table(request.getModelId());
        // Fails before anything is loaded when the table is null (no request, or no table for its
        // model) or the data is null. A null model id falls back to TSCOO1.
        if (table == null || saveDataDto.getData() == null) {
            return BaseResult.fail(ResManager.loadKDString("申报数据或申报请求为空。", "MultiDataService_1", PROJECT));
        }
        DynamicObject main = main(table, request);
        if (main == null) {
            // Only these fields are required to create a main row; the period end and the template
            // are not checked.
            if (request.getOrgId() == null || StringUtil.isBlank(request.getTemplateType()) || DateUtils.stringToDate(request.getSkssqq()) == null) {
                return BaseResult.fail(ResManager.loadKDString("新申报表缺少组织、申报类型或所属期。", "MultiDataService_2", PROJECT));
            }
            // newMain stores the main row before the cells are written, so the new detail rows
            // refer to a saved declaration.
            main = newMain(table, request);
        }
        writeCells(table, main, saveDataDto.getData());
        return BaseResult.ok(ids(main));
    }

    /** Writes the given cell values into the detail rows of the declaration with this id (any model); OK with {id, billno}, else a failure. */
    public static BaseResult saveHisTaxDeclareData(Long sbbId, Map<String, Object> cells) {
        // Each model's main table is tried in turn, and the first one holding the id is used. A
        // null id loads nothing and ends in the failure below.
        for (MultiTableEnum model : MultiTableEnum.values()) {
            DeclareTable table = MultiTableEnum.getDeclareTable(model.getModelId());
            DynamicObject main = sbbId == null ? null : BusinessDataServiceHelper.loadSingle(sbbId, table.getMainTable());
            if (main != null) {
                writeCells(table, main, cells == null ? Collections.emptyMap() : cells);
                return BaseResult.ok(ids(main));
            }
        }
        return BaseResult.fail(ResManager.loadKDString("申报表不存在。", "MultiDataService_3", PROJECT));
    }

    /** "" when every non-blank value fits its cell's type (field type, else cell-type formula), else one message a line per misfit. */
    public static String checkData(Map<String, Object> data, Map<String, FormulaVo> cellTypeFormulas, Map<String, EntityField> types) {
        StringJoiner messages = new StringJoiner("\n");
        if (data != null) {
            data.forEach((key, value) -> {
                EntityField field = field(types, cellTypeFormulas, key);
                // Values are checked as trimmed strings. Blank values, and keys with no resolvable
                // type, always pass.
                String text = value == null ? "" : value.toString().trim();
                if (field != null && !text.isEmpty() && !fits(field, text)) {
                    // Example: key A1 of type integer with value "3.5" adds one line naming A1,
                    // "3.5" and integer.
                    messages.add(String.format(ResManager.loadKDString("单元格%1$s的值“%2$s”不是有效的%3$s。", "MultiDataService_0", PROJECT),
                            key, text, field.getDatatype()));
                }
            });
        }
        return messages.toString();
    }

    /** Display strings of the values by cell type (field type, else cell-type formula; see showValue); null for null data. */
    public static Map<String, String> changeToShow(Map<String, String> data, Map<String, FormulaVo> cellTypeFormulas, Map<String, EntityField> types) {
        if (data == null) {
            return null;
        }
        Map<String, String> show = new LinkedHashMap<>();
        data.forEach((key, value) -> {
            EntityField field = field(types, cellTypeFormulas, key);
            // A key with neither a field nor a cell type keeps its value as given.
            show.put(key, field == null ? value : showValue(field, value));
        });
        return show;
    }

    /**
     * One map {key: the target cell, else the group's cell or rule key; message: the description; checktype; formula} per
     * check formula (on a given dynamic row: per row) that is not true on the data.
     */
    public static List<Map<String, String>> calCheckFormulas(DeclareRequestModel requestModel, Map<String, String> data,
                                                             Map<String, List<FormulaVo>> checkFormulas, Map<String, EntityField> types,
                                                             List<DynamicRowModel> dynRows) {
        List<Map<String, String>> failures = new ArrayList<>();
        if (checkFormulas != null) {
            // Each expanded formula is tested on its own, and one that cannot be evaluated counts
            // as not true, so it is reported as a failure.
            checkFormulas.forEach((key, formulas) -> formulas.forEach(formula -> MultiFormulaService.expand(formula, dynRows).forEach(vo -> {
                if (!isTrue(vo, data, types)) {
                    Map<String, String> failure = new LinkedHashMap<>();
                    // The group's map key stands in when the formula has no target cell.
                    failure.put("key", StringUtil.isBlank(vo.getReportItem()) ? key : vo.getReportItem());
                    failure.put("message", vo.getDescription());
                    failure.put("checktype", vo.getCheckType());
                    failure.put("formula", vo.getFormula());
                    failures.add(failure);
                }
            })));
        }
        return failures;
    }

    /** Target cell (on a given dynamic row: per row) to style for each style formula true on the data; styleMap is not read. */
    public static Map<String, String> calStyleFormulas(DeclareRequestModel requestModel, Map<String, String> data, Map styleMap,
                                                       Map<String, EntityField> types, List<DynamicRowModel> dynRows, List<FormulaVo> styleFormulas) {
        Map<String, String> styles = new LinkedHashMap<>();
        if (styleFormulas != null) {
            styleFormulas.forEach(formula -> MultiFormulaService.expand(formula, dynRows).forEach(vo -> {
                // A formula that cannot be evaluated counts as false and styles nothing. A later
                // true formula for the same target replaces the earlier style.
                if (isTrue(vo, data, types)) {
                    styles.put(vo.getReportItem(), vo.getStyle());
                }
            }));
        }
        return styles;
    }

    /**
     * As queryData, for the same org and type's declaration (not the bureau's copy) ending last before the request's
     * period starts; customParams add field = value conditions.
     */
    public static DeclareResponseModel queryHistoryData(DeclareRequestModel requestModel, Map<String, Object> customParams) {
        DeclareTable table = table(requestModel.getModelId());
        // Only declarations whose skssqz is before the request's skssqq qualify; findMain then
        // takes the one whose skssqz sorts last.
        DynamicObject main = findMain(table, requestModel, customParams, new QFilter("skssqz", "<", requestModel.getSkssqq()),
                new QFilter("source", "!=", BUREAU));
        return response(cells(table, main), templateOf(main, requestModel), null);
    }

    /** As queryData, for the tax bureau's copy (source BUREAU) of the request's org, type and period; customParams as above. */
    public static DeclareResponseModel queryTaxBureauData(DeclareRequestModel requestModel, Map<String, Object> customParams) {
        DeclareTable table = table(requestModel.getModelId());
        // Unlike main, no request id is used here: the period must match exactly and the source
        // must be BUREAU.
        DynamicObject main = findMain(table, requestModel, customParams, new QFilter("skssqq", "=", requestModel.getSkssqq()),
                new QFilter("skssqz", "=", requestModel.getSkssqz()), new QFilter("source", "=", BUREAU));
        return response(cells(table, main), templateOf(main, requestModel), null);
    }

    /** The type of a report item (tpo_report_item row) put into the field. */
    public static <T extends EntityField> T toField(T field, DynamicObject item) {
        // Only these six properties are set; any other property of the field keeps what it held.
        field.setNumber(item.getString("number"));
        field.setName(item.getString("name"));
        field.setDatatype(item.getString("datatype"));
        field.setScale(item.getInt("scale"));
        field.setBasedata(item.getString("basedata"));
        field.setComboitems(item.getString("comboitems"));
        return field;
    }

    /** The display string of a value: decimal at the field's scale, a combo item's text, a basedata row's name; else the value. */
    public static String showValue(EntityField field, String value) {
        if (value == null || value.trim().isEmpty()) {
            return value;
        }
        // A null datatype becomes "null" and falls to the default, so the value is returned
        // unchanged.
        switch (String.valueOf(field.getDatatype())) {
            case "decimal":
                // Example: scale 2 and "3.456" give "3.46"; scale 0 and "2.5" give "3".
                // Non-numeric text is returned as it is.
                return isNumber(value) ? new BigDecimal(value.trim()).setScale(field.getScale(), RoundingMode.HALF_UP).toPlainString() : value;
            case "combo":
                // Example: items "1:Yes;2:No" and value "2" give "No"; a value that is not an item
                // key is shown as it is.
                return comboItems(field.getComboitems()).getOrDefault(value, value);
            case "basedata":
                DynamicObject row = field.getBasedata() == null ? null
                        : QueryServiceHelper.queryOne(field.getBasedata(), "name", new QFilter("id", "=", value).toArray());
                return row == null ? value : row.getString("name");
            default:
                return value;
        }
    }

    /** Combo items "1:text;2:text" as value to text. */
    public static Map<String, String> comboItems(String items) {
        Map<String, String> combo = new LinkedHashMap<>();
        for (String pair : items == null ? new String[0] : items.split(";")) {
            // The limit of 2 keeps any later colons in the text: "2:B:C" gives key 2 with text
            // "B:C". A pair without a colon gets empty text, and a repeated key keeps its last
            // text. An empty items string yields one entry with an empty key.
            String[] kv = pair.split(":", 2);
            combo.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
        }
        return combo;
    }

    /** The key, or for an item <dynrowno>#<column> of a given dynamic row one key per row of it. */
    static List<String> expandKey(String key, List<DynamicRowModel> dynRows) {
        for (DynamicRowModel dyn : dynRows == null ? Collections.<DynamicRowModel>emptyList() : dynRows) {
            // rowKey with index 1 differs from the key only when the key is <dynrowno>#<column> of
            // this dynamic row, which is how the owning dynamic row is found. The first matching
            // dynamic row wins.
            if (!Objects.equals(rowKey(key, dyn.getDynRowNo(), 1), key)) {
                List<String> keys = new ArrayList<>();
                // A dynamic row with no rows yields an empty list, so its item gets no key at all.
                rowIndexes(dyn).forEach(index -> keys.add(rowKey(key, dyn.getDynRowNo(), index)));
                return keys;
            }
        }
        return Collections.singletonList(key);
    }

    /** <dynrowno>#<index>#<column> for an item <dynrowno>#<column> of that dynamic row; else the key. */
    static String rowKey(String key, String dynRowNo, int index) {
        String[] parts = key == null ? new String[0] : key.split("#");
        // Example: key "D1#amt" with dynRowNo "D1" and index 3 gives "D1#3#amt"; "D2#amt" and
        // "D1#3#amt" come back unchanged.
        return parts.length == 2 && parts[0].equals(dynRowNo) ? dynRowNo + "#" + index + "#" + parts[1] : key;
    }

    /** The stored value of a display text: a combo item's key, a basedata row's id (the text when it is one, else by name or number); null when none fits. */
    public static String storedValue(EntityField field, String text) {
        // A null field or blank text selects the default branch, so the text is returned
        // unchanged, null included.
        String type = field == null || StringUtil.isBlank(text) ? "" : String.valueOf(field.getDatatype());
        switch (type) {
            case "combo":
                // Looks up the trimmed text among the item texts; the first key with that text
                // wins, and no match gives null.
                return comboItems(field.getComboitems()).entrySet().stream().filter(e -> e.getValue().equals(text.trim()))
                        .map(Map.Entry::getKey).findFirst().orElse(null);
            case "basedata":
                // Text that is already an id of the entity is kept as it is. Otherwise a row whose
                // name or number equals the text supplies the id.
                if (QueryServiceHelper.exists(field.getBasedata(), new QFilter("id", "=", text.trim()).toArray())) {
                    return text.trim();
                }
                QFilter filter = new QFilter("name", "=", text.trim()).or(new QFilter("number", "=", text.trim()));
                DynamicObject row = QueryServiceHelper.queryOne(field.getBasedata(), "id", filter.toArray());
                return row == null ? null : row.getString("id");
            default:
                return text;
        }
    }

    /** The report items of the template by number. */
    public static Map<String, DynamicObject> reportItems(Long templateId) {
        // A number used by two items maps to the later item.
        Map<String, DynamicObject> items = new HashMap<>();
        for (DynamicObject item : MultiReportItemDao.getReportItemsBySheetIds(MultiTemplateBusiness.queryTemplateSheetIdsById(templateId, null, null, null))) {
            items.put(item.getString("number"), item);
        }
        return items;
    }

    /** The index of each row of the dynamic row: from its cell keys, else its position from 1. */
    static List<Integer> rowIndexes(DynamicRowModel dyn) {
        List<Integer> indexes = new ArrayList<>();
        List<Map<String, String>> rows = dyn.getRowList() == null ? Collections.emptyList() : dyn.getRowList();
        for (int i = 0; i < rows.size(); i++) {
            // Example: a row whose first key is "D1#4#amt" has index 4. A row with no keys, or
            // with keys of another shape, takes its position instead, so the third row in the list
            // gets 3.
            String[] parts = rows.get(i).isEmpty() ? new String[0] : rows.get(i).keySet().iterator().next().split("#");
            indexes.add(parts.length == 3 && parts[1].matches("\\d+") ? Integer.valueOf(parts[1]) : i + 1);
        }
        return indexes;
    }

    /** The map's value of the key, else, for a dynamic-row key <dynrowno>#<index>#<column>, of its template key <dynrowno>#<column>. */
    public static <T> T byKey(Map<String, T> map, String key) {
        // A key that is present wins even when its value is null; a null map gives null.
        if (map == null || key == null || map.containsKey(key)) {
            return map == null ? null : map.get(key);
        }
        String[] parts = key.split("#");
        // Example: key "D1#3#amt" falls back to "D1#amt". A middle part that is not digits, or a
        // key without exactly three parts, gives null.
        return parts.length == 3 && parts[1].matches("\\d+") ? map.get(parts[0] + "#" + parts[2]) : null;
    }

    private static EntityField field(Map<String, EntityField> types, Map<String, FormulaVo> cellTypeFormulas, String key) {
        EntityField field = byKey(types, key);
        FormulaVo cellType = byKey(cellTypeFormulas, key);
        // Without a field, a cell-type formula supplies the type: its cell type becomes the
        // datatype. Its formula text serves as both the combo items and the basedata entity, and
        // showValue and fits read whichever the type needs.
        if (field == null && cellType != null) {
            field = new EntityField();
            field.setDatatype(cellType.getCellType());
            field.setComboitems(cellType.getFormula());
            field.setBasedata(cellType.getFormula());
        }
        return field;
    }

    private static boolean fits(EntityField field, String text) {
        switch (String.valueOf(field.getDatatype())) {
            case "decimal":
                return isNumber(text);
            case "integer":
                // Example: "3.0" strips to 3 with scale 0 and fits; "3.5" keeps scale 1 and does
                // not.
                return isNumber(text) && new BigDecimal(text).stripTrailingZeros().scale() <= 0;
            case "date":
                try {
                    // The text must be an ISO local date in year-month-day form; any other form
                    // fails to parse and does not fit.
                    return LocalDate.parse(text) != null;
                } catch (DateTimeParseException e) {
                    return false;
                }
            case "combo":
                // The text must be an item key, not its display text.
                return comboItems(field.getComboitems()).containsKey(text);
            case "basedata":
                // A basedata field with no entity accepts any text.
                return field.getBasedata() == null || QueryServiceHelper.exists(field.getBasedata(), new QFilter("id", "=", text).toArray());
            default:
                return true;
        }
    }

    private static boolean isNumber(String text) {
        // Accepts an optional sign followed by digits, digits with a fraction, or a fraction
        // alone. Example: "+1", "-.5" and "3." pass, while "1e3" and "1,000" do not.
        return text.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    /** Whether the formula is true on the data; one that cannot be evaluated is not. */
    private static boolean isTrue(FormulaVo formula, Map<String, String> data, Map<String, EntityField> types) {
        try {
            // Null data is evaluated as an empty map, where every cell is blank.
            return FormulaEvaluator.isTrue(FormulaEvaluator.evaluate(formula.getFormula(), data == null ? Collections.emptyMap() : data, types));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Map<String, FormulaVo> calFormulas(FormulaCollectionVo formulas) {
        return formulas == null || formulas.getCalFormulas() == null ? Collections.emptyMap() : formulas.getCalFormulas();
    }

    /** Runs the formulas in dependency order (with changed given: only those reading a changed cell, which then counts as changed). */
    private static void calculate(Map<String, String> data, Map<String, FormulaVo> formulas, Set<String> changed, Map<String, EntityField> types) {
        List<String> order = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Example: with C = [B]+1 and B = [A]*2, visiting C first visits B, and A is skipped
        // because it has no formula. The order is therefore B, then C.
        formulas.keySet().forEach(target -> visit(target, formulas, seen, order));
        for (String target : order) {
            String formula = formulas.get(target).getFormula();
            // With a changed set given, a formula runs only when one of the keys it reads, exactly
            // as written in the formula, is in the set.
            if (changed == null || FormulaEvaluator.cellKeys(formula).stream().anyMatch(changed::contains)) {
                String value;
                try {
                    value = format(FormulaEvaluator.evaluate(formula, data, types), byKey(types, target));
                } catch (RuntimeException e) {
                    // one that cannot be evaluated leaves its cell empty; the others are still computed
                    value = "";
                }
                data.put(target, value);
                if (changed != null) {
                    // Marking the target as changed lets formulas later in the order that read it
                    // run as well.
                    changed.add(target);
                }
            }
        }
    }

    /** Adds the target after the targets its formula reads (a cycle is broken where it closes). */
    private static void visit(String target, Map<String, FormulaVo> formulas, Set<String> seen, List<String> order) {
        // seen.add returns false for a target already visited, which stops the recursion on
        // cycles. Example: A = [B] and B = [A], visited from A, give the order B, A, so B reads
        // A's value from before this run.
        if (formulas.containsKey(target) && seen.add(target)) {
            FormulaEvaluator.cellKeys(formulas.get(target).getFormula()).forEach(cell -> visit(cell, formulas, seen, order));
            order.add(target);
        }
    }

    private static String format(Object value, EntityField field) {
        if (!(value instanceof Number)) {
            // Non-numeric results, such as the Boolean of a comparison, are stored as their text,
            // and null becomes "".
            return value == null ? "" : value.toString();
        }
        // Converting through the string lets every Number type the expression returns end up as
        // one BigDecimal.
        BigDecimal number = new BigDecimal(value.toString());
        String type = field == null ? "" : String.valueOf(field.getDatatype());
        if ("decimal".equals(type)) {
            number = number.setScale(field.getScale(), RoundingMode.HALF_UP);
        } else if ("integer".equals(type)) {
            number = number.setScale(0, RoundingMode.HALF_UP);
        } else {
            // Untyped results lose trailing zeros, and toPlainString avoids exponent notation:
            // 7.50 gives "7.5" and 100 gives "100".
            number = number.stripTrailingZeros();
        }
        return number.toPlainString();
    }

    private static DeclareTable table(Long modelId) {
        // A null model id means TSCOO1.
        return MultiTableEnum.getDeclareTable(modelId == null ? MultiTableEnum.TSCOO1.getModelId() : modelId);
    }

    private static DynamicObject main(DeclareTable table, DeclareRequestModel request) {
        // With a request id, only that row is loaded, and org, type and period are not checked.
        // Without one, the period must match exactly and the tax bureau's copy is excluded.
        return request.getId() != null ? BusinessDataServiceHelper.loadSingle(request.getId(), table.getMainTable())
                : findMain(table, request, null, new QFilter("skssqq", "=", request.getSkssqq()), new QFilter("skssqz", "=", request.getSkssqz()),
                new QFilter("source", "!=", BUREAU));
    }

    /** The declaration of the request's org and type meeting the filters and the custom field = value pairs that ends last. */
    private static DynamicObject findMain(DeclareTable table, DeclareRequestModel request, Map<String, Object> customParams, QFilter... period) {
        List<QFilter> filters = new ArrayList<>(Arrays.asList(period));
        filters.add(new QFilter("org", "=", request.getOrgId()));
        filters.add(new QFilter("templatetype", "=", request.getTemplateType()));
        if (customParams != null) {
            customParams.forEach((field, value) -> filters.add(new QFilter(field, "=", value)));
        }
        // When several rows match, the one whose skssqz sorts last wins. Rows with a null skssqz
        // sort first, so one is chosen only when no row has a skssqz.
        return Arrays.stream(BusinessDataServiceHelper.load(table.getMainTable(), "id", filters.toArray(new QFilter[0])))
                .max(Comparator.comparing((DynamicObject main) -> main.getString("skssqz"), Comparator.nullsFirst(Comparator.naturalOrder())))
                .orElse(null);
    }

    private static Map<String, String> cells(DeclareTable table, DynamicObject main) {
        Map<String, String> data = new LinkedHashMap<>();
        if (main != null) {
            // A cell number stored twice keeps its first position but its last value.
            QueryServiceHelper.query(table.getDetailTable(), "cellnumber,value", new QFilter("entryid", "=", main.getPkValue()).toArray())
                    .forEach(cell -> data.put(cell.getString("cellnumber"), cell.getString("value")));
        }
        return data;
    }

    /** The declaration's template, else the request's (its templateId, else the one that fits it). */
    private static Long templateOf(DynamicObject main, DeclareRequestModel request) {
        long templateId = main == null ? 0L : main.getLong("templateid.id");
        // A templateid of 0 is taken to mean the declaration has no template, and the request's
        // template is used instead.
        return templateId != 0L ? Long.valueOf(templateId) : MultiTemplateBusiness.getTemplateId(request);
    }

    private static DeclareResponseModel response(Map<String, String> data, Long templateId, FormulaCollectionVo formulas) {
        DeclareResponseModel response = new DeclareResponseModel();
        response.setData(data);
        // The dynamic rows are built from the sheets of the chosen template together with the
        // data.
        response.setDynRowList(DynamicRowService.getDynRowListDataBySheetIds(MultiTemplateBusiness.queryTemplateSheetIdsById(templateId, null, null, null), data));
        response.setAllFormulas(formulas);
        return response;
    }

    /** Updates the stored cells of the declaration and adds rows (type, row, column, dynamic row and index from its template) for new ones. */
    private static void writeCells(DeclareTable table, DynamicObject main, Map<String, ?> data) {
        // The type, row and column of new cells come from the report items of the declaration's
        // own template.
        Map<String, DynamicObject> items = reportItems(main.getLong("templateid.id"));
        Map<String, DynamicObject> stored = new HashMap<>();
        // Stored cells are indexed by cell number so a key updates its existing row instead of
        // adding a second one. Cells absent from data are left as they are.
        for (DynamicObject cell : BusinessDataServiceHelper.load(table.getDetailTable(), "*", new QFilter("entryid", "=", main.getPkValue()).toArray())) {
            stored.put(cell.getString("cellnumber"), cell);
        }
        List<DynamicObject> rows = new ArrayList<>();
        data.forEach((key, value) -> {
            DynamicObject row = stored.get(key);
            if (row == null) {
                row = BusinessDataServiceHelper.newDynamicObject(table.getDetailTable());
                row.set("entryid", main.getPkValue());
                row.set("cellnumber", key);
                // byKey gives a per-row key the type, row and column of its dynamic-row item.
                DynamicObject item = byKey(items, key);
                if (item != null) {
                    row.set("valuetype", item.getString("datatype"));
                    row.set("row", item.get("row.id"));
                    row.set("column", item.get("column.id"));
                }
                String[] parts = key.split("#");
                // Example: key "D1#3#amt", which is not itself an item, gets dynrowno "D1#3" and
                // index 3.
                if (parts.length == 3 && parts[1].matches("\\d+") && !items.containsKey(key)) {
                    row.set("dynrowno", parts[0] + "#" + parts[1]);
                    row.set("index", Long.valueOf(parts[1]));
                }
            }
            // A null value is stored as an empty string, both for new rows and for updated ones.
            row.set("value", value == null ? "" : value.toString());
            rows.add(row);
        });
        // All new and updated rows are saved in one call.
        SaveServiceHelper.save(rows.toArray(new DynamicObject[0]));
    }

    private static DynamicObject newMain(DeclareTable table, DeclareRequestModel request) {
        DynamicObject main = BusinessDataServiceHelper.newDynamicObject(table.getMainTable());
        // The id is set first so that, when no bill number is given, billno can be built as "SBB"
        // followed by that id.
        main.set("id", request.getId() == null ? Long.valueOf(ID.genLongId()) : request.getId());
        main.set("billno", StringUtil.isBlank(request.getBillNo()) ? "SBB" + main.getPkValue() : request.getBillNo());
        main.set("org", ref("bos_org", request.getOrgId()));
        main.set("templatetype", ref("tpo_template_type", request.getTemplateType()));
        main.set("templateid", ref("tpo_template", MultiTemplateBusiness.getTemplateId(request)));
        main.set("skssqq", DateUtils.stringToDate(request.getSkssqq()));
        main.set("skssqz", DateUtils.stringToDate(request.getSkssqz()));
        main.set("modelversion", ModelVersionEnum.MODEL3.getVersion());
        // An empty source keeps the row apart from the tax bureau's copies, so main and
        // queryHistoryData can find it.
        main.set("source", "");
        SaveServiceHelper.save(new DynamicObject[]{main});
        return main;
    }

    /** The row of the entity with this id, else a reference holding only the id; null for no id. */
    private static DynamicObject ref(String entity, Object id) {
        DynamicObject row = id == null ? null : BusinessDataServiceHelper.loadSingle(id, entity);
        if (row == null && id != null) {
            row = BusinessDataServiceHelper.newDynamicObject(entity);
            row.set("id", id);
        }
        return row;
    }

    private static Map<String, String> ids(DynamicObject main) {
        Map<String, String> ids = new LinkedHashMap<>();
        // Both values are read as strings, so the result holds the id and the bill number as text.
        ids.put("id", main.getString("id"));
        ids.put("billno", main.getString("billno"));
        return ids;
    }
}
