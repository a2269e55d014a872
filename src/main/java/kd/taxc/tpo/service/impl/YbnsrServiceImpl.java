/*
 * Creates declaration main rows and looks them up, both for the model 2 tcvat_nsrxx table and for
 * the model 3 main tables chosen by MultiTableEnum from a model id. Creation builds a row in
 * newMain, sets the fields of its model and goes through save, which with isCheckExist hands back
 * an existing row instead. Lookups build QFilter lists with periodFilters or shiftedFilters and
 * add equality filters from extension maps with withEquals. Ids are read through ids and firstId.
 * The sub-table methods find a declaration's sub-tables from its template's sheets and work on
 * their rows by sbbid.
 */
package kd.taxc.tpo.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DeleteServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.db.DBUtils;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;
import kd.taxc.tpo.business.multidideclare.MultiTemplateBusiness;
import kd.taxc.tpo.service.YbnsrService;

/**
 * 增值税一般纳税人申报（tcvat_nsrxx，子表为模板各表页同名的实体，行带 sbbid 与 seq）及多期申报主表的创建与查询
 */
public class YbnsrServiceImpl implements YbnsrService {
    /**
     * Model 2 rows keep the tax type in type and model 3 rows keep it in templatetype.
     * periodFilters is told which field name to use.
     */
    private static final String NSRXX = NxxDeclareMainService.NSRXX;
    private static final String TYPE = "type";
    private static final String TEMPLATE_TYPE = "templatetype";

    @Override
    public Map<String, String> createYbnsrNoBillNo(String orgId, String taxType, String skssqq, String skssqz, String declareType, boolean isCheckExist, Map<String, Object> extParams, Long modelId) {
        // A null main data id is passed on, and it is stored as the empty string.
        return createYbnsrSetMainDataId(orgId, taxType, skssqq, skssqz, declareType, isCheckExist, extParams, null, modelId);
    }

    @Override
    public Map<String, String> createYbnsr(String orgId, String taxType, String skssqq, String skssqz, String declareType, String baseSubscriptionId, boolean isCheckExist, Map<String, Object> extParams, Long modelId) {
        // The caller's map is copied so that the added basesubscriptionid doesn't leak into it. A
        // null map starts empty.
        Map<String, Object> ext = extParams == null ? new HashMap<>() : new HashMap<>(extParams);
        ext.put("basesubscriptionid", baseSubscriptionId);
        return createYbnsrSetMainDataId(orgId, taxType, skssqq, skssqz, declareType, isCheckExist, ext, null, modelId);
    }

    @Override
    public Map<String, String> createYbnsrSetMainDataId(String orgId, String taxType, String skssqq, String skssqz, String declareType, boolean isCheckExist, Map<String, Object> extParams, String mainDataId, Long modelId) {
        // Extension fields are set inside newMain before the fields below, so an extension key
        // such as type or templateid is overwritten by the fixed value.
        DynamicObject main = newMain(NSRXX, orgId, skssqq, skssqz, declareType, extParams);
        main.set(TYPE, taxType);
        // A null modelId is stored as the empty string, and subTables then finds no sub-tables for
        // this declaration.
        main.set("templateid", modelId == null ? "" : String.valueOf(modelId));
        main.set("zerodeclare", false);
        main.set("modelversion", ModelVersionEnum.MODEL2.getVersion());
        main.set("maindataid", mainDataId == null ? "" : mainDataId);
        // The existence check matches org, tax type and the exact period, but not declaretype or
        // the extension fields.
        return save(main, isCheckExist, periodFilters(orgId, TYPE, taxType, skssqq, skssqz));
    }

    @Override
    public Map<String, String> createMultiCnDeclareMain(long modelId, String orgId, String declareType, String skssqq, String skssqz, String baseSubscriptionId, String templateType, boolean isCheckExist, Map<String, Object> extParams, Long userId, String dataNo, Long providerId) {
        // The main table comes from MultiTableEnum for modelId, while the model 2 path always
        // writes tcvat_nsrxx.
        DynamicObject main = newMain(MultiTableEnum.getDeclareTable(modelId).getMainTable(), orgId, skssqq, skssqz, declareType, extParams);
        // templatetype holds the tpo_template_type row loaded by templateType, while the existence
        // check compares templatetype with the same templateType value.
        main.set(TEMPLATE_TYPE, BusinessDataServiceHelper.loadSingle(templateType, "tpo_template_type"));
        // The template is chosen by type and by the period start already parsed onto the row. When
        // none is found, templateid is set to null.
        TemplateVo template = MultiTemplateBusiness.getBaseTemplateVo(null, null, templateType, null, (Date) main.get("skssqq"), null);
        main.set("templateid", template == null ? null : BusinessDataServiceHelper.loadSingle(template.getTemplateId(), "tpo_template"));
        main.set("basesubscriptionid", baseSubscriptionId);
        main.set("creator", userId);
        main.set("datano", dataNo);
        main.set("providerid", providerId);
        main.set("modelversion", ModelVersionEnum.MODEL3.getVersion());
        main.set("source", "");
        return save(main, isCheckExist, periodFilters(orgId, TEMPLATE_TYPE, templateType, skssqq, skssqz));
    }

    @Override
    public Map<String, String> createMultiCnDeclareMain(long modelId, String orgId, String declareType, String skssqq, String skssqz, String baseSubscriptionId, String templateType, boolean isCheckExist, Map<String, Object> extParams, Long userId, String dataNo) {
        // These shorter overloads pass null for the missing dataNo and providerId.
        return createMultiCnDeclareMain(modelId, orgId, declareType, skssqq, skssqz, baseSubscriptionId, templateType, isCheckExist, extParams, userId, dataNo, null);
    }

    @Override
    public Map<String, String> createMultiCnDeclareMain(long modelId, String orgId, String declareType, String skssqq, String skssqz, String baseSubscriptionId, String templateType, boolean isCheckExist, Map<String, Object> extParams, Long userId) {
        return createMultiCnDeclareMain(modelId, orgId, declareType, skssqq, skssqz, baseSubscriptionId, templateType, isCheckExist, extParams, userId, null, null);
    }

    private DynamicObject newMain(String entity, String orgId, String skssqq, String skssqz, String declareType, Map<String, Object> extParams) {
        // Sets the fields common to both models. The period strings are parsed into dates by
        // DateUtils.stringToDate.
        DynamicObject main = BusinessDataServiceHelper.newDynamicObject(entity);
        main.set("org", BusinessDataServiceHelper.loadSingle(orgId, "bos_org"));
        main.set("skssqq", DateUtils.stringToDate(skssqq));
        main.set("skssqz", DateUtils.stringToDate(skssqz));
        main.set("declaretype", declareType);
        if (extParams != null) {
            // Each extension entry is set as a field under its own key after the defaults above,
            // so it can replace declaretype or the period dates.
            extParams.forEach(main::set);
        }
        return main;
    }

    /** With isCheckExist an existing declaration of the same org, type and period is returned instead of a new one. */
    private Map<String, String> save(DynamicObject main, boolean isCheckExist, List<QFilter> existFilters) {
        // The lookup uses the row's own entity, so model 2 and model 3 checks stay in their own
        // tables. With isCheckExist false, a new row is always inserted.
        DynamicObject old = isCheckExist ? BusinessDataServiceHelper.loadSingle(main.getDataEntityType().getName(), "id", existFilters.toArray(new QFilter[0])) : null;
        if (old == null) {
            // The id is generated before saving because the default billno is built from it. An id
            // of 42 with no billno given yields SBB42.
            main.set("id", ID.genLongId());
            if (StringUtil.isBlank(main.getString("billno"))) {
                main.set("billno", "SBB" + main.getPkValue());
            }
            SaveServiceHelper.save(new DynamicObject[]{main});
        }
        DynamicObject row = old == null ? main : old;
        Map<String, String> result = new LinkedHashMap<>(4);
        result.put("id", row.getString("id"));
        result.put("billno", row.getString("billno"));
        // exist tells the caller which branch ran: true means nothing was saved and the id is that
        // of the row found.
        result.put("exist", String.valueOf(old != null));
        return result;
    }

    @Override
    public Map<String, String> getOrgInfoById(long id, String taxType) {
        // Same as the extended variant, without extension parameters.
        return getOrgInfoByIdWithEx(id, taxType, null);
    }

    /** The org's fields as text, with the extension parameters added. */
    @Override
    public Map<String, String> getOrgInfoByIdWithEx(long id, String taxType, Map<String, Object> extParams) {
        // id is the bos_org primary key. An unknown id gives an empty map, without even the tax
        // type.
        DynamicObject org = BusinessDataServiceHelper.loadSingle(id, "bos_org");
        Map<String, String> info = new LinkedHashMap<>();
        if (org != null) {
            // Every loaded field is turned into text with getString. taxtype is added afterwards,
            // and extension values come last, so they override org fields and taxtype of the same
            // name.
            org.getValues().keySet().forEach(k -> info.put(k, org.getString(k)));
            info.put("taxtype", taxType);
            if (extParams != null) {
                extParams.forEach((k, v) -> info.put(k, v == null ? null : v.toString()));
            }
        }
        return info;
    }

    @Override
    public String queryYbnsrPreMonth(String orgId, String taxType, String skssqq, String skssqz) {
        return queryYbnsrPre(orgId, taxType, skssqq, skssqz, 1);
    }

    /** type 1: the month before; 2: the period before, of the same length; else the same period a year before. */
    @Override
    public String queryYbnsrPre(String orgId, String taxType, String skssqq, String skssqz, int type) {
        // Month 1 looks back one month and any other unlisted type looks back 12. For type 2, the
        // months run from skssqq to the day after skssqz. A quarter that ends on the last day of
        // its third month gives a next day in the fourth month, so the shift is 3.
        int months = type == 1 ? 1 : type == 2 ? monthsBetween(DateUtils.stringToDate(skssqq), addDays(DateUtils.stringToDate(skssqz), 1)) : 12;
        // The shifted period must match exactly. No match yields the empty string.
        return idText(firstId(NSRXX, shiftedFilters(orgId, TYPE, taxType, skssqq, skssqz, months, false)));
    }

    /** The period "skssqq,skssqz" of the latest declaration that ends before the date point, or "". */
    @Override
    public String queryYbnsrPreByDatePoint(String orgId, String taxType, String skssqz) {
        List<QFilter> filters = periodFilters(orgId, TYPE, taxType, null, null);
        // The comparison is strict, so a declaration ending on the date point itself is excluded.
        // Sorting by skssqz descending puts the latest one first.
        filters.add(new QFilter("skssqz", "<", DateUtils.stringToDate(skssqz)));
        DynamicObjectCollection rows = QueryServiceHelper.query(NSRXX, "skssqq,skssqz", filters.toArray(new QFilter[0]), "skssqz desc");
        return rows.isEmpty() ? "" : rows.get(0).getString("skssqq") + "," + rows.get(0).getString("skssqz");
    }

    @Override
    public Long queryYbnsrByDatePoint(String orgId, String taxType, Date skssqz) {
        List<QFilter> filters = periodFilters(orgId, TYPE, taxType, null, null);
        // Finds the declaration whose period contains the date, both ends inclusive. If several
        // overlap, the first row of an unordered query is taken.
        filters.add(new QFilter("skssqq", "<=", skssqz));
        filters.add(new QFilter("skssqz", ">=", skssqz));
        return firstId(NSRXX, filters);
    }

    @Override
    public Long queryYbnsrWithId(String ybnsrId) {
        // Long.valueOf throws NumberFormatException on a null or non-numeric id.
        return firstId(NSRXX, eq("id", Long.valueOf(ybnsrId)));
    }

    @Override
    public Long queryYbnsrWithIdBySbbno(String sbbno) {
        return firstId(NSRXX, eq("billno", sbbno));
    }

    @Override
    public String queryYbnsrFieldWithId(String ybnsrId, String fieldName) {
        DynamicObject main = BusinessDataServiceHelper.loadSingle(ybnsrId, NSRXX);
        // An unknown id gives null rather than an empty string.
        return main == null ? null : main.getString(fieldName);
    }

    /** The last declaration of the year before the given year (or before the year of skssqz), or "". */
    @Override
    public String queryYbnsrPreYear(String orgId, String taxType, String skssqz, String year) {
        // The year is read from the first four characters of year when that is not blank,
        // otherwise from skssqz, and one is subtracted.
        String preYear = String.valueOf(Integer.parseInt((StringUtil.isNotBlank(year) ? year : skssqz).substring(0, 4)) - 1);
        List<QFilter> filters = periodFilters(orgId, TYPE, taxType, null, null);
        // Only the period end is tested against that year, so a period that starts in the year
        // before but ends in the given year is not counted.
        filters.add(new QFilter("skssqz", ">=", DateUtils.stringToDate(preYear + "-01-01")));
        filters.add(new QFilter("skssqz", "<=", DateUtils.stringToDate(preYear + "-12-31")));
        DynamicObjectCollection rows = QueryServiceHelper.query(NSRXX, "id,skssqz", filters.toArray(new QFilter[0]), "skssqz desc");
        return rows.isEmpty() ? "" : rows.get(0).getString("id");
    }

    @Override
    public Long queryYbnsrWithEx(String orgId, String taxType, String skssqq, String skssqz, Map<String, Object> extParams) {
        // Each extension pair becomes an equality filter on top of org, type and exact period.
        return firstId(NSRXX, withEquals(periodFilters(orgId, TYPE, taxType, skssqq, skssqz), extParams));
    }

    @Override
    public Long queryMultiDeclareMain(String orgId, long modelId, String taxType, String skssqq, String skssqz, QFilter filter) {
        List<Long> ids = queryMultiDeclareMainList(orgId, modelId, taxType, skssqq, skssqz, filter);
        // Takes the first id in query order, or null when there are no rows.
        return ids.isEmpty() ? null : ids.get(0);
    }

    @Override
    public Long queryMultiDeclareMainEx(String orgId, long modelId, String taxType, String skssqq, String skssqz, Map<String, Object> filters) {
        // Unlike queryMultiDeclareMain, no QFilter is passed; each map entry instead becomes an
        // equality filter on the model's main table.
        return firstId(MultiTableEnum.getDeclareTable(modelId).getMainTable(), withEquals(periodFilters(orgId, TEMPLATE_TYPE, taxType, skssqq, skssqz), filters));
    }

    @Override
    public List<Long> queryMultiDeclareMainList(String orgId, long modelId, String taxType, String skssqq, String skssqz, QFilter filter) {
        List<QFilter> filters = periodFilters(orgId, TEMPLATE_TYPE, taxType, skssqq, skssqz);
        // The caller's filter is appended unchanged after org, template type and period.
        filters.add(filter);
        return ids(MultiTableEnum.getDeclareTable(modelId).getMainTable(), filters);
    }

    @Override
    public List<Long> queryZzsSbb(List<String> sbbIds, String taxType, String skssqq, String skssqz) {
        // A null declare type means no declaretype filter is added.
        return querySbbs(sbbIds, taxType, null, skssqq, skssqz);
    }

    @Override
    public List<Long> querySbbs(List<String> sbbIds, String taxType, String declareType, String skssqq, String skssqz) {
        // No org filter is used here: the id list narrows the rows. A blank tax type or period
        // part adds no filter.
        List<QFilter> filters = periodFilters(null, TYPE, taxType, skssqq, skssqz);
        filters.add(new QFilter("id", "in", sbbIds));
        if (declareType != null) {
            filters.add(new QFilter("declaretype", "=", declareType));
        }
        return ids(NSRXX, filters);
    }

    @Override
    public Boolean isExistsSbbs(List<String> sbbIds, List<String> taxTypes, String declareType, String skssqq, String skssqz) {
        List<QFilter> filters = periodFilters(null, TYPE, null, skssqq, skssqz);
        filters.add(new QFilter("id", "in", sbbIds));
        // Tax types are matched with in over the list, replacing the single-type filter, which is
        // why periodFilters gets a null type.
        filters.add(new QFilter(TYPE, "in", taxTypes));
        if (declareType != null) {
            filters.add(new QFilter("declaretype", "=", declareType));
        }
        return QueryServiceHelper.exists(NSRXX, filters.toArray(new QFilter[0]));
    }

    /** The period moved back billNoAndPrd months; with checkExist any declaration inside it, else one of exactly it. */
    @Override
    public Long queryYbnsr(String orgId, String taxType, String skssqq, String skssqz, int billNoAndPrd, boolean checkExist, Map<String, Object> extParams) {
        // billNoAndPrd is the number of months to shift back, and the extension pairs narrow the
        // result further.
        return firstId(NSRXX, withEquals(shiftedFilters(orgId, TYPE, taxType, skssqq, skssqz, billNoAndPrd, checkExist), extParams));
    }

    @Override
    public Long queryYbnsrByMainDataIdAndType(String mainDataId, String taxType, Map<String, Object> extParams) {
        List<QFilter> filters = periodFilters(null, TYPE, taxType, null, null);
        // No org or period filter applies: the main data id and the tax type select the row.
        filters.add(new QFilter("maindataid", "=", mainDataId));
        return firstId(NSRXX, withEquals(filters, extParams));
    }

    /** The sub-table rows of the declaration that ends on skssqz, by sub-table. */
    @Override
    public Map<String, List<Object>> queryYbnsrTableByType(String orgId, String taxType, String skssqz, Map<String, Object> extParams) {
        // Only the period end is matched, not the start.
        List<QFilter> filters = periodFilters(orgId, TYPE, taxType, null, skssqz);
        Long id = firstId(NSRXX, withEquals(filters, extParams));
        Map<String, List<Object>> tables = new LinkedHashMap<>();
        if (id != null) {
            // Sub-tables come in sheet seq order and each table's rows in seq order. Each row
            // becomes its field map through getValues.
            for (String table : subTables(id)) {
                tables.put(table, Arrays.stream(tableRows(table, id)).map(DynamicObject::getValues).collect(Collectors.toList()));
            }
        }
        return tables;
    }

    /** cellNums: sub-table to its comma-separated fields; each row gives one {field: value} per field. */
    @Override
    public Map<String, List<Object>> queryYbnsrTable(String ybnsrId, Map<String, String> cellNums) {
        Map<String, List<Object>> tables = new LinkedHashMap<>();
        // Each field yields its own one-entry map. A row with fields a,b adds two entries, in row
        // order and then field order, and field names are trimmed.
        cellNums.forEach((table, fields) -> {
            List<Object> values = new ArrayList<>();
            for (DynamicObject row : tableRows(table, Long.valueOf(ybnsrId))) {
                for (String field : fields.split(",")) {
                    Map<String, String> value = new HashMap<>(1);
                    value.put(field.trim(), row.getString(field.trim()));
                    values.add(value);
                }
            }
            tables.put(table, values);
        });
        return tables;
    }

    @Override
    public Boolean deleteYbnsrTableById(String ybnsrId) {
        Long id = Long.valueOf(ybnsrId);
        // Returns false when the declaration or its template is missing, since no table is listed
        // then. A true result doesn't mean any rows were deleted.
        List<String> tables = subTables(id);
        tables.forEach(table -> DeleteServiceHelper.delete(table, new QFilter[]{new QFilter("sbbid", "=", id)}));
        return !tables.isEmpty();
    }

    /** tableInfo: field to value of the rows to delete. */
    @Override
    public Boolean deleteYbnsrTableByTableMap(String ybnsrId, String taxType, String entryTableNum, Map<String, Object> extParams, Map<String, String> tableInfo) {
        // tableInfo is copied into an Object-valued map so withEquals can add each field as an
        // equality filter after sbbid.
        List<QFilter> filters = withEquals(eq("sbbid", Long.valueOf(ybnsrId)), new HashMap<>(tableInfo));
        // True only when at least one row was deleted.
        return DeleteServiceHelper.delete(entryTableNum, filters.toArray(new QFilter[0])) > 0;
    }

    @Override
    public Boolean deleteYbnsrTable(String ybnsrId, String taxType, String entryTableNum, Map<String, Object> extParams) {
        // Deletes every row of one sub-table for the declaration. True only when at least one row
        // went.
        return DeleteServiceHelper.delete(entryTableNum, new QFilter[]{new QFilter("sbbid", "=", Long.valueOf(ybnsrId))}) > 0;
    }

    /** Clears every value of the declaration's sub-table rows, keeping the rows (id, sbbid, seq). */
    @Override
    public Boolean resetYbnsrTable(String ybnsrId, String taxType) {
        Long id = Long.valueOf(ybnsrId);
        List<String> tables = subTables(id);
        for (String table : tables) {
            for (DynamicObject row : BusinessDataServiceHelper.load(table, "id", new QFilter[]{new QFilter("sbbid", "=", id)})) {
                // The key set is copied before the loop because set runs while the keys are being
                // walked. Each row is then saved on its own.
                new ArrayList<>(row.getValues().keySet()).stream().filter(k -> !"id".equals(k) && !"sbbid".equals(k) && !"seq".equals(k)).forEach(k -> row.set(k, null));
                SaveServiceHelper.save(new DynamicObject[]{row});
            }
        }
        // True whenever the declaration has sub-tables, even if they hold no rows.
        return !tables.isEmpty();
    }

    @Override
    public List<Long> querTcctTaxrateentry() {
        // Reads the entry ids by SQL in ascending order, taking the column under its upper-case
        // label FENTRYID.
        return DBUtils.query("select fentryid from t_tpo_tcct_taxrateentry order by fentryid").stream()
                .map(r -> Long.valueOf(r.get("FENTRYID").toString())).collect(Collectors.toList());
    }

    /** The sub-table entities of a declaration: the sheet numbers of its template. */
    private List<String> subTables(Long id) {
        DynamicObject main = BusinessDataServiceHelper.loadSingle(id, NSRXX);
        // A missing declaration or a blank templateid gives no tables, and callers then act on
        // nothing.
        if (main == null || StringUtil.isBlank(main.getString("templateid"))) {
            return new ArrayList<>();
        }
        // Sheet numbers are used directly as entity names, in the sheet's seq order.
        return QueryServiceHelper.query("tpo_sheet", "number", new QFilter[]{new QFilter("template", "=", Long.valueOf(main.getString("templateid")))}, "seq")
                .stream().map(s -> s.getString("number")).collect(Collectors.toList());
    }

    private static DynamicObject[] tableRows(String table, Long sbbId) {
        DynamicObject[] rows = BusinessDataServiceHelper.load(table, "id", new QFilter[]{new QFilter("sbbid", "=", sbbId)});
        // Sorted in memory by seq because the load takes no order argument.
        Arrays.sort(rows, Comparator.comparingLong(r -> r.getLong("seq")));
        return rows;
    }

    private static List<QFilter> periodFilters(String orgId, String typeField, String type, String skssqq, String skssqz) {
        List<QFilter> filters = new ArrayList<>(4);
        // Each criterion is added only when it is not blank. A null part widens the query instead
        // of matching empty values.
        if (StringUtil.isNotBlank(orgId)) {
            filters.add(new QFilter("org", "=", Long.valueOf(orgId)));
        }
        if (StringUtil.isNotBlank(type)) {
            filters.add(new QFilter(typeField, "=", type));
        }
        if (StringUtil.isNotBlank(skssqq)) {
            // Both period ends are matched exactly after parsing.
            filters.add(new QFilter("skssqq", "=", DateUtils.stringToDate(skssqq)));
        }
        if (StringUtil.isNotBlank(skssqz)) {
            filters.add(new QFilter("skssqz", "=", DateUtils.stringToDate(skssqz)));
        }
        return filters;
    }

    /** The period moved back by months: exactly that period, or with inside any period lying within it. */
    private static List<QFilter> shiftedFilters(String orgId, String typeField, String type, String skssqq, String skssqz, int months, boolean inside) {
        List<QFilter> filters = periodFilters(orgId, typeField, type, null, null);
        // The start moves back the given number of months directly.
        Date start = addMonths(DateUtils.stringToDate(skssqq), -months);
        // The end moves through the next day so that month lengths work out. A period ending on
        // the last day of a 31-day month, moved back one month, first becomes the first of the
        // following month. That goes back a month to the first of the previous month, then back a
        // day to the last day of that month, even when it has only 30 days.
        Date end = addDays(addMonths(addDays(DateUtils.stringToDate(skssqz), 1), -months), -1);
        // With inside, any period lying within the shifted range matches, not only the exact one.
        filters.add(new QFilter("skssqq", inside ? ">=" : "=", start));
        filters.add(new QFilter("skssqz", inside ? "<=" : "=", end));
        return filters;
    }

    private static Date addDays(Date date, int days) {
        // Calendar works in the default time zone, and add rolls over month and year boundaries.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static Date addMonths(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    private static int monthsBetween(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        // Counts month boundaries only and ignores days. From the first of one month to the first
        // of the month three later gives 3.
        return (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
    }

    private static List<QFilter> eq(String field, Object value) {
        List<QFilter> filters = new ArrayList<>(2);
        filters.add(new QFilter(field, "=", value));
        return filters;
    }

    /**
     * Adds to the given list and returns it, so the caller's list is changed in place. A null map
     * adds nothing.
     */
    private static List<QFilter> withEquals(List<QFilter> filters, Map<String, Object> equals) {
        if (equals != null) {
            equals.forEach((k, v) -> filters.add(new QFilter(k, "=", v)));
        }
        return filters;
    }

    private static List<Long> ids(String entity, List<QFilter> filters) {
        return QueryServiceHelper.query(entity, "id", filters.toArray(new QFilter[0])).stream().map(r -> r.getLong("id")).collect(Collectors.toList());
    }

    /**
     * Returns the first id in query order, with no ordering applied, or null when none is found.
     */
    private static Long firstId(String entity, List<QFilter> filters) {
        List<Long> ids = ids(entity, filters);
        return ids.isEmpty() ? null : ids.get(0);
    }

    private static String idText(Long id) {
        // A null id becomes the empty string, so callers of queryYbnsrPre never get null.
        return id == null ? "" : String.valueOf(id);
    }
}
