/*
 * Decides whether template base-data rows are still referenced, by looking for rows that refer to
 * them. Callers pass entity names and ids, and each id is loaded and tested by referenced.
 * referenced first walks the REFERENCES table, running one exists query per referring entity;
 * "main" and "detail" expand to the declaration tables of every MultiTableEnum model. It then
 * applies the special checks for report items and dynamic rows, which compare keys and formula
 * text rather than ids.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;

/**
 * Tells whether rows of the template base-data entities are referenced by other template rows or by
 * declarations, so that they must not be deleted.
 */
public class MultiBaseDataService {

    private static final String MAIN = "main";
    private static final String DETAIL = "detail";
    /**
     * These rule entities are searched for a report item's number, both as the rule's target and
     * inside its formula.
     */
    private static final List<String> RULES = Arrays.asList("tpo_rule_fetch", "tpo_rule_check", "tpo_rule_style");
    /**
     * Only these entities can be checked; any other name makes checkSingleReference throw.
     */
    private static final List<String> ENTITIES = Arrays.asList("tpo_template_type", "tpo_template", "tpo_sheet",
            "tpo_report_item", "tpo_row_member", "tpo_col_member", "tpo_rule_fetch", "tpo_rule_check", "tpo_rule_style",
            "bdtaxr_template_dynrow");

    /**
     * {checked entity, referring entity, referring field, field of the checked row it holds}. "main"/"detail" stand
     * for the main/detail tables of every model 3 declaration (MultiTableEnum). Report items and dynamic rows are
     * referenced through their template's rules and declarations (see referenced).
     */
    private static final String[][] REFERENCES = {
            {"tpo_template_type", "tpo_template", "templatetype", "id"},
            {"tpo_template_type", MAIN, "templatetype", "id"},
            {"tpo_template_type", NxxDeclareMainService.NSRXX, "type", "id"},
            {"tpo_template", "tpo_sheet", "template", "id"},
            {"tpo_template", "bdtaxr_template_dynrow", "template", "id"},
            {"tpo_template", MAIN, "templateid", "id"},
            {"tpo_template", NxxDeclareMainService.NSRXX, "templateid", "id"},
            {"tpo_sheet", "tpo_report_item", "sheet", "id"},
            {"tpo_sheet", "tpo_rule_fetch", "sheet", "id"},
            {"tpo_sheet", "tpo_rule_check", "sheet", "id"},
            {"tpo_sheet", "tpo_rule_style", "sheet", "id"},
            {"tpo_sheet", "bdtaxr_template_dynrow", "sheet", "id"},
            {"tpo_row_member", "tpo_report_item", "row", "id"},
            {"tpo_row_member", "bdtaxr_template_dynrow", "dynrowno", "number"},
            {"tpo_row_member", DETAIL, "row", "id"},
            {"tpo_col_member", "tpo_report_item", "column", "id"},
            {"tpo_col_member", DETAIL, "column", "id"},
            // a preset rule is referenced by the copies downloaded to organizations (RuleService)
            {"tpo_rule_fetch", "tpo_rule_fetch", "presetrule", "id"},
            {"tpo_rule_check", "tpo_rule_check", "presetrule", "id"},
            {"tpo_rule_style", "tpo_rule_style", "presetrule", "id"},
    };

    public static Map<String, Boolean> checkReferenceBatch(Map<String, List<Long>> entityIds) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        // Entities keep the caller's map order, and each one gets true when any of its ids is
        // referenced.
        entityIds.forEach((entity, ids) -> result.put(entity, checkReference(entity, ids)));
        return result;
    }

    public static Boolean checkReference(String entityName, List<Long> ids) {
        // An empty id list gives false.
        return checkSingleReference(entityName, ids).containsValue(Boolean.TRUE);
    }

    public static Map<Long, Boolean> checkSingleReference(String entityName, List<Long> ids) {
        if (!ENTITIES.contains(entityName)) {
            throw new KDBizException(ResManager.loadKDString("不支持检查引用的基础资料：", "MultiBaseDataService_0",
                    "taxc-tpo-mservice") + entityName);
        }
        Map<Long, Boolean> result = new LinkedHashMap<>();
        for (Long id : ids) {
            // An id with no stored row counts as not referenced.
            DynamicObject row = BusinessDataServiceHelper.loadSingle(id, entityName);
            result.put(id, row != null && referenced(entityName, row));
        }
        return result;
    }

    public static Long queryModelIdByNumber(String number) {
        // Gives the model id of the first MultiTableEnum constant with this number, or null when
        // none matches.
        return Arrays.stream(MultiTableEnum.values()).filter(e -> e.getNumber().equals(number))
                .map(MultiTableEnum::getModelId).findFirst().orElse(null);
    }

    private static boolean referenced(String entity, DynamicObject row) {
        // The first match ends the search, and the remaining references are not queried.
        for (String[] ref : REFERENCES) {
            if (ref[0].equals(entity)) {
                for (String referring : referringEntities(ref[1])) {
                    // The checked row's value in field ref[3] is looked up in field ref[2] of the
                    // referring entity. Example: a tpo_row_member whose number is R5 is referenced
                    // by any bdtaxr_template_dynrow row with dynrowno R5.
                    if (QueryServiceHelper.exists(referring, new QFilter(ref[2], "=", row.get(ref[3])).toArray())) {
                        return true;
                    }
                }
            }
        }
        // Report items and dynamic rows have no entries in REFERENCES, so only these checks can
        // find them referenced.
        if ("tpo_report_item".equals(entity)) {
            return reportItemReferenced(row);
        }
        if ("bdtaxr_template_dynrow".equals(entity)) {
            String dynRowNo = row.getString("dynrowno");
            // A dynamic row is in use while a report item of its sheet uses it as row member or
            // has a number starting "<dynrowno>#". It is also in use while a model 3 detail row of
            // a declaration of its template has a dynrowno starting that way; writeCells stores
            // "<dynrowno>#<index>" there.
            return QueryServiceHelper.exists("tpo_report_item", new QFilter[]{new QFilter("sheet", "=", row.getLong("sheet")),
                    new QFilter("row.number", "=", dynRowNo).or(new QFilter("number", "like", dynRowNo + "#%"))})
                    || declared(row.getLong("template"), new QFilter("dynrowno", "like", dynRowNo + "#%"));
        }
        return false;
    }

    /** A report item is referenced by the rules of its template (as target or in a formula) and by declared cells. */
    private static boolean reportItemReferenced(DynamicObject item) {
        String number = item.getString("number");
        // The item's template is reached through its sheet, so an item whose sheet no longer
        // exists is treated as not referenced.
        DynamicObject sheet = BusinessDataServiceHelper.loadSingle(item.getLong("sheet"), "tpo_sheet");
        if (sheet == null) {
            return false;
        }
        long templateId = sheet.getLong("template");
        // Rules are searched on every sheet of the template, not only the item's own sheet.
        List<Object> sheetIds = ids("tpo_sheet", new QFilter("template", "=", templateId));
        for (String rule : RULES) {
            for (DynamicObject r : QueryServiceHelper.query(rule, "reportitem,formula", new QFilter("sheet", "in", sheetIds).toArray())) {
                String formula = r.getString("formula");
                // Matching the bracketed form [number] keeps a number that is a prefix of another
                // number from matching it.
                if (number.equals(r.getString("reportitem")) || (formula != null && formula.contains("[" + number + "]"))) {
                    return true;
                }
            }
        }
        // An item bound to a row member is a model 3 cell, so any declared detail row with the
        // same row and column ids counts as a use.
        if (item.get("row") != null) {
            return declared(templateId, new QFilter("row", "=", item.getLong("row")).and("column", "=", item.getLong("column")));
        }
        // model 2 item <sub-table entity>#<seq>#<field> (dynamic row: <sub-table entity>#<field>): a sub-table row of a declaration of the template holds the field
        String[] key = number.split("#");
        List<Object> sbbIds = ids(NxxDeclareMainService.NSRXX, new QFilter("templateid", "=", templateId));
        // Keys of any other shape, or a template with no 2.0 declarations, give false here, so an
        // empty id list never reaches the in filter.
        if ((key.length != 2 && key.length != 3) || sbbIds.isEmpty()) {
            return false;
        }
        // Example: "sub#2#amount" asks entity sub for a row of one of these declarations with seq
        // 2 and a non-null amount. "sub#amount" drops the seq condition.
        QFilter filter = new QFilter("sbbid", "in", sbbIds).and(key[key.length - 1], "is not null", null);
        if (key.length == 3) {
            filter.and("seq", "=", key[1]);
        }
        return QueryServiceHelper.exists(key[0], filter.toArray());
    }

    /** Whether a model 3 declaration of the template has a detail row matching the filter. */
    private static boolean declared(long templateId, QFilter detailFilter) {
        for (MultiTableEnum model : MultiTableEnum.values()) {
            // Each model keeps its own main and detail tables, so declarations are looked up per
            // model. A model with no declarations of the template is skipped before its detail
            // table is queried.
            List<Object> mainIds = ids(model.getDeclareMainTable(), new QFilter("templateid", "=", templateId));
            if (!mainIds.isEmpty() && QueryServiceHelper.exists(model.getDeclareDetailTabled(),
                    new QFilter[]{new QFilter("entryid", "in", mainIds), detailFilter})) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> ids(String entity, QFilter filter) {
        List<Object> ids = new ArrayList<>();
        QueryServiceHelper.query(entity, "id", filter.toArray()).forEach(r -> ids.add(r.get("id")));
        return ids;
    }

    private static List<String> referringEntities(String name) {
        List<String> entities = new ArrayList<>();
        for (MultiTableEnum model : MultiTableEnum.values()) {
            if (MAIN.equals(name)) {
                entities.add(model.getDeclareMainTable());
            } else if (DETAIL.equals(name)) {
                entities.add(model.getDeclareDetailTabled());
            }
        }
        // Any name other than "main" or "detail" adds nothing in the loop and is returned as the
        // single entity to query.
        return entities.isEmpty() ? Collections.singletonList(name) : entities;
    }
}
