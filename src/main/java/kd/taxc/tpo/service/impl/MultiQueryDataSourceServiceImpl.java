/*
 * Answers JSON requests for the total of the filled-in cell values in multi-dimensional
 * declaration documents, reading either the draft or the declared table pair chosen by a
 * MultiTableEnum constant. Each public entry point parses the JSON into a map, validates it with
 * checkRequestParams, and then collects cells with queryMultiCellByModelEnum. That method either
 * runs one query through getDynamicObjects or, when the where filter carries fetch-item
 * conditions, runs a two-pass row lookup. getDynamicObjects first finds matching main-document ids
 * and then the detail cells of those documents, and sumAmount totals them. Any exception becomes a
 * failure result, and the class shares no mutable state besides its constants and logger.
 */
package kd.taxc.tpo.service.impl;

import com.google.common.collect.Lists;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.service.MultiQueryDataSourceService;

public class MultiQueryDataSourceServiceImpl implements MultiQueryDataSourceService {
    private static Log logger = LogFactory.getLog(MultiQueryDataSourceServiceImpl.class);

    /**
     * Keys read from the request map. Either selectColumnId or cellNumber must be present.
     * whereQFilter is one serialized QFilter, and customFilter maps keys to serialized QFilters.
     */
    public static final String REQUEST_ORG_ID = "orgId";
    public static final String REQUEST_SKSSQQ = "skssqq";
    public static final String REQUEST_SKSSQZ = "skssqz";
    public static final String REQUEST_TEMPLATE_TYPE = "templatetype";
    public static final String REQUEST_SELECT_COLUMN_ID = "selectColumnId";
    public static final String REQUEST_CELL_NUMBER = "cellNumber";
    public static final String REQUEST_CUSTOM_FILTER = "customFilter";
    public static final String REQUEST_WHERE_FILTER = "whereQFilter";

    public static final String ORG = "org";
    public static final String SKSSQQ = "skssqq";
    public static final String SKSSQZ = "skssqz";
    public static final String TEMPLATETYPE = "templatetype";

    /**
     * Field names of the detail table. SELECT_COLUMNS is what every detail query reads, plus
     * entryid, which holds the id of the cell's main document; entryid and index together identify
     * one dynamic row.
     */
    public static final String ENTRYENTITY_ROW = "row";
    public static final String ENTRYENTITY_COLUMN = "column";
    public static final String ENTRYENTITY_CELL_NUMBER = "cellnumber";
    public static final String ENTRYENTITY_DYNROWNO = "dynrowno";
    public static final String ENTRYENTITY_INDEX = "index";
    public static final String ENTRYENTITY_CELL_VALUE = "value";
    public static final String ENTRYENTITY_VALUE_TYPE = "valuetype";
    private static final String SELECT_COLUMNS = String.join(
            ",",
            ENTRYENTITY_CELL_NUMBER,
            ENTRYENTITY_CELL_VALUE,
            ENTRYENTITY_VALUE_TYPE,
            ENTRYENTITY_ROW,
            ENTRYENTITY_DYNROWNO,
            ENTRYENTITY_INDEX,
            "entryid"
    );


    @Override
    public Map<String, Object> queryDataSourceWithDraftSum(String requestJson) {
        logger.info("请求参数Json：" + requestJson);
        // Validation errors, parse errors and query errors all land in the catch block. They are
        // logged and returned as a failure with code "500" and the exception message, while
        // success returns the sum as a BigDecimal (zero when nothing matches).
        try{
            if(StringUtil.isBlank(requestJson)) {
                throw new KDBizException("params cannot be null!");
            }
            // The JSON becomes plain map values; the dates are later parsed from their toString()
            // form and selectColumnId from its string form.
            Map<String, Object> requestParams = SerializationUtils.fromJsonString(requestJson, Map.class);
            this.checkRequestParams(requestParams);
            DynamicObjectCollection details = this.queryMultiCellByModelEnum(MultiTableEnum.TSD001, requestParams);
            return ServiceResultUtils.returnResultHandler(sumAmount(details));
        }catch (Exception e){
            logger.error("queryDataSourceWithDraftSum failure!", e);
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE, "500", e.getMessage(), null);
        }

    }

    @Override
    public Map<String, Object> queryDataSourceWithDeclareSum(String requestJson) {
        logger.info("请求参数Json：" + requestJson);
        try{
            if(StringUtil.isBlank(requestJson)) {
                throw new KDBizException("params cannot be null!");
            }
            Map<String, Object> requestParams = SerializationUtils.fromJsonString(requestJson, Map.class);
            this.checkRequestParams(requestParams);
            // Same flow as the draft variant, but on TSCOO1. getDynamicObjects reads customFilter
            // only for TSD001, so customFilter has no effect here.
            DynamicObjectCollection details = this.queryMultiCellByModelEnum(MultiTableEnum.TSCOO1, requestParams);
            return ServiceResultUtils.returnResultHandler(sumAmount(details));
        }catch (Exception e){
            logger.error("queryDataSourceWithDeclareSum failure!", e);
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE, "500", e.getMessage(), null);
        }
    }

    /**
     * Rejects a request with an empty orgId list, a missing period start or end, a blank
     * templatetype, or neither selectColumnId nor cellNumber. A non-list orgId or a non-string
     * templatetype or cellNumber throws ClassCastException, which the caller also reports as a
     * failure.
     */
    private void checkRequestParams(Map<String, Object> requestParams) {
        List<Long> orgIds = (List<Long>) requestParams.get(REQUEST_ORG_ID);
        Object skssqq = requestParams.get(REQUEST_SKSSQQ);
        Object skssqz = requestParams.get(REQUEST_SKSSQZ);
        String templatetype = (String) requestParams.get(REQUEST_TEMPLATE_TYPE);
        Object selectColumnId = requestParams.get(REQUEST_SELECT_COLUMN_ID);
        String cellNumber = (String) requestParams.get(REQUEST_CELL_NUMBER);

        if (CollectionUtils.isEmpty(orgIds) || Objects.isNull(skssqq) || Objects.isNull(skssqz) || StringUtil.isBlank(templatetype)) {
            throw new KDBizException("params cannot be null!");
        }

        // Either selector is enough on its own; when both are given, getDynamicObjects applies
        // both to the detail query.
        if(selectColumnId == null && StringUtil.isBlank(cellNumber)){
            throw new KDBizException("either columnId or cellnumber must be input");
        }
    }


    /**
     * Chooses one of three paths. Without whereQFilter it runs a plain query. With a where filter
     * that has no fetch-item conditions, it runs the same query with that filter. With fetch-item
     * conditions, it first finds cells holding the fetch-item values and then reads the requested
     * column of those same dynamic rows.
     */
    private DynamicObjectCollection queryMultiCellByModelEnum(MultiTableEnum multiTableEnum, Map<String, Object> requestParams) {
        List<Long> orgIds = (List<Long>) requestParams.get(REQUEST_ORG_ID);
        Date skssqq = DateUtils.stringToDate(requestParams.get(REQUEST_SKSSQQ).toString());
        Date skssqz = DateUtils.stringToDate(requestParams.get(REQUEST_SKSSQZ).toString());
        String templatetype = (String) requestParams.get(REQUEST_TEMPLATE_TYPE);
        // Accepts a number or a numeric string, for example 123 or "123" both give 123L. A string
        // that is not an integer throws NumberFormatException.
        Long selectColumnId = requestParams.get(REQUEST_SELECT_COLUMN_ID) != null ? Long.parseLong(requestParams.get(REQUEST_SELECT_COLUMN_ID).toString()) : null;
        String cellNumber = (String) requestParams.get(REQUEST_CELL_NUMBER);
        Object whereFilterObj = requestParams.get(REQUEST_WHERE_FILTER);
        Map<String, String> customFilterString = (Map<String, String>) requestParams.get(REQUEST_CUSTOM_FILTER);
        // Each value is deserialized under its own key. Only the keys trafttype and taxtype are
        // read later, and only for TSD001.
        Map<String, QFilter> customFilter = customFilterString == null ? null : customFilterString.entrySet().stream().collect(Collectors.toMap(s->s.getKey(), s->QFilter.fromSerializedString(s.getValue())));


        if(whereFilterObj != null){
            QFilter whereFilter = QFilter.fromSerializedString(whereFilterObj.toString());
            // A non-null templatetype.number condition in the where filter overrides the
            // templatetype sent in the request.
            templatetype = getTemplateType(templatetype, whereFilter);
            //************* 有反查指标处理开始 ****************
            if(whereFilter != null && existsFetchItems(whereFilter)){
                List<String> fetchitems;
                // Takes the value of the first fetchitem condition. An array gives its non-null
                // elements as strings, a single value gives a one-element list, and null gives an
                // empty list.
                fetchitems = Arrays.stream(whereFilter.recombine()).filter(s -> s.getProperty().equals("fetchitem"))
                        .<List<String>>map(s -> {
                            Object value = s.getValue();
                            if(value == null){
                                return Lists.newArrayList();
                            }else if(value instanceof Object[]){
                                return Arrays.stream((Object[]) value).filter(v->Objects.nonNull(v)).map(v->v.toString()).collect(Collectors.toList());
                            }else{
                                return Lists.newArrayList(value.toString());
                            }
                        })
                        .findFirst().orElseGet(() -> Lists.newArrayList());

                // Also reached when there is no plain fetchitem condition or its value is null or
                // an empty array, so the ids then come from the fetchitem.<field> conditions.
                if(fetchitems.size() == 0){
                    // 用户选择的实体类型非报表模型，需要通过反射机制取实体值
                    fetchitems = getFetchItemsByV6(whereFilter);
                }
                // The first pass looks for cells whose value equals one of the fetch-item ids, for
                // example ["1001","1002"] gives entryentity.value in those two strings. The
                // main-table conditions and the row/column conditions from the where filter are
                // then ANDed onto it.
                QFilter patchQFilter = new QFilter("entryentity.value", "in", fetchitems);


                // 处理单据主表字段
                List<QFilter> otherMainQfilter = getMainFilterByWhereFilter(whereFilter);
                if(otherMainQfilter != null){
                    otherMainQfilter.stream().forEach(v->patchQFilter.and(v));
                }

                // 处理单据分录entryentity.column（或者row）字段
                List<QFilter> rowColumnQfilter = getRowColumnFilterByWhereFilter(whereFilter);
                // Only row and column entry conditions join the first pass, so other entry
                // conditions such as entryentity.cellnumber do not restrict where the fetch-item
                // value is found.
                if(rowColumnQfilter != null){
                    rowColumnQfilter.stream().forEach(v->patchQFilter.and(v));
                }
                // Drops fetchitemtype, fetchitem and fetchitem.* conditions. What remains are the
                // main, value and row/column conditions that getDynamicObjects splits between the
                // main and detail queries.
                QFilter newTargetFilter = getNewCustomFilterNotFetchItems(patchQFilter);

                // selectColumnId is passed as null here, so a fetch-item value is matched in any
                // column; cellNumber still applies.
                DynamicObjectCollection dynamicObjects = getDynamicObjects(multiTableEnum, orgIds, skssqq, skssqz, templatetype, null, cellNumber, null, newTargetFilter, customFilter);
                if (!CollectionUtils.isEmpty(dynamicObjects)) {
                    // Cells that share an index with a matching fetch-item cell in the same
                    // declaration belong to the same dynamic row. The second query reads the
                    // requested column of those rows.
                    whereFilter.and(new QFilter("entryentity.index", "in", dynamicObjects.stream().map((s) -> s.get("index")).toArray()));
                    QFilter newWhereFilter = getNewCustomFilterNotFetchItems(whereFilter);
                    DynamicObjectCollection details = this.getDynamicObjects(multiTableEnum, orgIds, skssqq, skssqz, templatetype, selectColumnId, cellNumber, null, newWhereFilter, customFilter);
                    // The index filter can also match the same index in other documents, so only
                    // the entryid#index pairs seen in the first pass are kept. For example,
                    // first-pass cells (10,2) and (11,5) keep a cell at (10,2) but drop one at
                    // (10,5).
                    Set<String> matchedRows = dynamicObjects.stream().map((s) -> s.get("entryid") + "#" + s.get("index")).collect(Collectors.toSet());
                    details.removeIf((s) -> !matchedRows.contains(s.get("entryid") + "#" + s.get("index")));
                    return details;
                } else {
                    // No cell holds a fetch-item value, so the result is empty and sumAmount
                    // returns zero.
                    return new DynamicObjectCollection();
                }
            }else{
                return getDynamicObjects(multiTableEnum, orgIds, skssqq, skssqz, templatetype, selectColumnId, cellNumber, null, whereFilter, customFilter);
            }
            //************* 有反查指标处理结束 ****************
        }else{
            return getDynamicObjects(multiTableEnum, orgIds, skssqq, skssqz, templatetype, selectColumnId, cellNumber, null, null, customFilter);
        }
    }

    private  String getTemplateType(String templatetype,QFilter customFilter){
      // Returns the first non-null templatetype.number value among the recombined conditions,
      // otherwise the template type from the request.
      return Arrays.stream(customFilter.recombine()).filter(s ->"templatetype.number".equals(s.getProperty())).filter(s -> Objects.nonNull(s.getValue())).map(s -> s.getValue().toString()).findFirst().orElseGet(() -> templatetype);
}

    // 去掉反查相关的过滤条件
    private QFilter getNewCustomFilterNotFetchItems(QFilter customFilter) {
        // Returns null when every condition is fetch-related; getDynamicObjects treats null like
        // an absent where filter.
        QFilter newCustomFilter = null;

        for (QFilter filter : customFilter.recombine()) {
            if (!filter.getProperty().equals("fetchitemtype") && !filter.getProperty().equals("fetchitem") && filter.getProperty().indexOf("fetchitem.") < 0) {
                if (newCustomFilter == null) {
                    newCustomFilter = filter;
                } else {
                    newCustomFilter = newCustomFilter.and(filter);
                }
            }
        }

        return newCustomFilter;
    }

    /**
     * Resolves fetch-item ids through another entity. Each fetchitem.<field> condition whose value
     * is a MultiBaseDataFilterValue (a class loaded by name) supplies the entity name and the real
     * value. The condition is rewritten to <field> with that value and ANDed into one filter, and
     * the ids of matching rows of that entity are returned as strings. Any exception is logged and
     * the result stays empty.
     */
    private List<String> getFetchItemsByV6(QFilter customFilter) {
        List<String> fetchitems = new ArrayList<>(10);

        try {
            Class<?> clazz = Class.forName("kd.bos.orm.query.MultiBaseDataFilterValue");
            Method getBaseDataName = clazz.getMethod("getBaseDataName");
            Method getValue = clazz.getMethod("getValue");
            QFilter qFilter = null;
            String entityName = null;

            for (QFilter filter : customFilter.recombine()) {
                if (filter.getProperty().indexOf("fetchitem.") >= 0) {
                    Object filterValue = filter.getValue();
                    if (clazz.isInstance(filterValue)) {
                        // If several conditions qualify, the entity name of the last one is used
                        // for the query.
                        entityName = (String)getBaseDataName.invoke(filterValue);
                        qFilter = qFilter == null ? filter : qFilter.and(filter);
                        // Keeps only the second path segment, for example fetchitem.number becomes
                        // number.
                        filter.__setProperty(filter.getProperty().split("\\.")[1]);
                        filter.__setValue(getValue.invoke(filterValue));
                    }
                }
            }

            DynamicObjectCollection collection = QueryServiceHelper.query(entityName, "id", new QFilter[]{qFilter});
            fetchitems = collection.stream().map((v) -> {
                return v.getString("id");
            }).collect(Collectors.toList());
        } catch (Exception e) {
            logger.error("getFetchItemsByV6 error ", e);
        }

        return fetchitems;
    }

    /**
     * Finds the ids of main documents matching org, period and template type, together with the
     * TSD001 custom filters and the non-entry where conditions. It then reads the detail cells of
     * those documents, narrowed by cellNumber, column, rows and the rewritten entryentity
     * conditions. A document must lie inside the requested period: a request for months 1 to 3
     * includes a document for month 2 but not one for months 3 to 4.
     */
    private DynamicObjectCollection getDynamicObjects(MultiTableEnum multiTableEnum, List<Long> orgIds, Date skssqq, Date skssqz, String templatetype, Long selectColumnId, String cellNumber, List<Long> rowIds, QFilter whereFilter, Map<String, QFilter> customFilter) {
        String detailTable = multiTableEnum.getDeclareDetailTabled();
        String mainTable = multiTableEnum.getDeclareMainTable();

        QFilter orgFiler = new QFilter("org", "in", orgIds);
        QFilter dateFiler = (new QFilter("skssqq", ">=", skssqq)).and(new QFilter("skssqz", "<=", skssqz));
        QFilter templatetypeFilter = new QFilter("templatetype", "=", templatetype);

        List<QFilter> mainQfilter = Lists.newArrayList(new QFilter[]{orgFiler, dateFiler, templatetypeFilter});
        // Only the draft table receives the trafttype and taxtype custom filters, and a missing
        // key adds nothing.
        if (multiTableEnum == MultiTableEnum.TSD001) {
            Optional.ofNullable(customFilter).filter((s) -> {
                return s.containsKey("trafttype");
            }).ifPresent((s) -> {
                mainQfilter.add(s.get("trafttype"));
            });
            Optional.ofNullable(customFilter).filter((s) -> {
                return s.containsKey("taxtype");
            }).ifPresent((s) -> {
                mainQfilter.add(s.get("taxtype"));
            });
        }
        // 处理单据主表字段
        List<QFilter> otherMainQfilter = getMainFilterByWhereFilter(whereFilter);
        if(otherMainQfilter != null){
            mainQfilter.addAll(otherMainQfilter);
        }

        // Ids are collected into a set, so duplicate main rows collapse before the entryid filter
        // is built.
        Set<Long> mainIds = getMainIds(mainTable, mainQfilter);
        QFilter entryIdQfilter = new QFilter("entryid", "in", mainIds);
        // 处理单据分录字段
        List<QFilter> handlerWhereFilter = getDetailFilterWhereFilter(whereFilter);
        List<QFilter> filters = Lists.newArrayList(new QFilter[]{entryIdQfilter});
        Optional.ofNullable(cellNumber).ifPresent((s) -> {
            filters.add(new QFilter("cellnumber", "=", cellNumber));
        });
        Optional.ofNullable(selectColumnId).ifPresent((s) -> {
            filters.add(new QFilter("column", "=", selectColumnId));
        });
        Optional.ofNullable(rowIds).ifPresent((s) -> {
            filters.add(new QFilter("row", "in", rowIds));
        });
        Optional.ofNullable(handlerWhereFilter).ifPresent((s) -> {
            filters.addAll(s);
        });

        DynamicObjectCollection details = QueryServiceHelper.query(detailTable, SELECT_COLUMNS, filters.toArray(new QFilter[0]));
        return details;

    }

    private List<QFilter> getMainFilterByWhereFilter(QFilter whereFilter){
        if(whereFilter == null){
            return null;
        }
        List<QFilter> qFilters = Arrays.stream(whereFilter.recombine()).filter(v -> !v.getProperty().startsWith("entryentity.")).collect(Collectors.toList());
        return qFilters;
    }

    /**
     * Rewrites "entryentity.<prop>[.<field>]" conditions into detail-table form, keeping their
     * operator. A row or column field becomes "in" its member ids: for example,
     * "entryentity.row.number = R1" becomes "row in [ids of tpo_row_member with number R1]".
     * Columns use tpo_col_member the same way.
     */
    private List<QFilter> getDetailFilterWhereFilter(QFilter whereFilter){
        if(whereFilter == null){
            return null;
        }
        List<QFilter> qFilters = Arrays.stream(whereFilter.recombine()).filter(v -> v.getProperty().startsWith("entryentity.")).collect(Collectors.toList());
        for(QFilter filter : qFilters){
            String property = filter.getProperty();
            if(property.startsWith("entryentity.")){
                // Properties other than row or column just lose the prefix, for example
                // entryentity.cellnumber = A1 becomes cellnumber = A1. entryentity.row with no
                // third segment is compared as row directly.
                String[] split =  property.split("\\.");
                if(split.length >= 2){
                    String prop = split[1];
                    filter.__setProperty(prop);
                    if("row".equals(prop) && split.length > 2){
                        // The matching member ids replace the value and the operator becomes "in";
                        // when no member matches, the list is empty.
                        filter.__setValue(getRowId(new QFilter(split[2],filter.getCP(),filter.getValue())));
                        filter.__setCP("in");
                        continue;
                    }
                    if("column".equals(prop) && split.length > 2){
                        filter.__setValue(getColumnId(new QFilter(split[2],filter.getCP(),filter.getValue())));
                        filter.__setCP("in");
                        continue;
                    }
                }
            }
        }
        return qFilters;
    }

    /**
     * Picks the entryentity.row and entryentity.column conditions, including forms like
     * entryentity.row.number, without rewriting them. They join the first fetch-item pass, where
     * getDynamicObjects later rewrites them.
     */
    private List<QFilter> getRowColumnFilterByWhereFilter(QFilter whereFilter){
        if(whereFilter == null){
            return null;
        }
        List<QFilter> qFilters = Arrays.stream(whereFilter.recombine()).filter(filter -> {
            String property = filter.getProperty();
            if(property.startsWith("entryentity.")){
                String[] split =  property.split("\\.");
                if(split.length >= 2){
                    String prop = split[1];
                    if("row".equals(prop) || "column".equals(prop)){
                        return true;
                    }
                }
            }
            return false;
        }).collect(Collectors.toList());
        return qFilters;

    }

    /**
     * Returns the ids of the row members matching the filter, or an empty list when none match;
     * getColumnId does the same for column members.
     */
    private List<Long> getRowId(QFilter filter){
        // 查询行成员
        DynamicObjectCollection rows = QueryServiceHelper.query("tpo_row_member", "id", new QFilter[]{filter});
        return !CollectionUtils.isEmpty(rows) ?
                rows.stream().map(s -> s.getLong("id")).collect(Collectors.toList()): new ArrayList<>();
    }

    private List<Long> getColumnId(QFilter filter){
        // 查询列成员
        DynamicObjectCollection columns = QueryServiceHelper.query("tpo_col_member", "id", new QFilter[]{filter});
        return !CollectionUtils.isEmpty(columns) ? columns.stream().map(s -> s.getLong("id")).collect(Collectors.toList()) : new ArrayList<>();
    }

    // 是否存在反查字段
    private boolean existsFetchItems(QFilter customFilter) {
        List<String> collect = Arrays.stream(customFilter.recombine()).map((s) -> s.getProperty()).collect(Collectors.toList());
        boolean hasFecthItemProperty = collect.stream().anyMatch((v) -> v.indexOf("fetchitem.") >= 0);
        // Requires fetchitemtype together with fetchitem or a fetchitem.<field> property, so
        // fetchitem on its own does not start the fetch-item path.
        return collect.contains("fetchitemtype") && (hasFecthItemProperty || collect.contains("fetchitem"));
    }

    // 获取符合条件的申报单据id
    private Set<Long> getMainIds(String mainTable, List<QFilter> filters) {
        DynamicObjectCollection ids = QueryServiceHelper.query(mainTable, "id", filters.toArray(new QFilter[0]));
        return ids.stream().map((s) -> {
            return s.getLong("id");
        }).collect(Collectors.toSet());
    }

    // 计算填报值的合计
    private BigDecimal sumAmount(DynamicObjectCollection details) {
        if(CollectionUtils.isEmpty(details)){
            return BigDecimal.ZERO;
        }

        // 如果有decimal类型，忽略integer类型
        // A cell whose value does not parse as a number adds nothing.
        Optional<DynamicObject> decimal = details.stream().filter(s -> "decimal".equals(s.getString(ENTRYENTITY_VALUE_TYPE))).findFirst();
        // Once any decimal cell exists, only decimal cells are summed. For example, decimal 1.5,
        // decimal 2 and integer 3 sum to 3.5.
        if(decimal.isPresent()){
            return details.stream().filter(s -> "decimal".equals(s.getString(ENTRYENTITY_VALUE_TYPE))).map(s -> convertToObject(s.getString(ENTRYENTITY_CELL_VALUE), s.getString(ENTRYENTITY_VALUE_TYPE))).filter(BigDecimal.class::isInstance).map(BigDecimal.class::cast).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        // 如果只有integer类型，计算integer合计
        Optional<DynamicObject> integer = details.stream().filter(s -> "integer".equals(s.getString(ENTRYENTITY_VALUE_TYPE))).findFirst();
        if(integer.isPresent()){
            // Integers are widened to BigDecimal before adding, so the total cannot overflow int:
            // 2147483647 plus 1 gives 2147483648.
            return details.stream().filter(s -> "integer".equals(s.getString(ENTRYENTITY_VALUE_TYPE))).map(s -> convertToObject(s.getString(ENTRYENTITY_CELL_VALUE), s.getString(ENTRYENTITY_VALUE_TYPE))).filter(Integer.class::isInstance).map(v -> BigDecimal.valueOf((Integer) v)).reduce(BigDecimal.ZERO, BigDecimal::add);
        }
        // Reached when no cell is decimal or integer, for example only date or text cells, and
        // these contribute nothing.
        return BigDecimal.ZERO;
    }

    /**
     * Converts by valueType. A decimal becomes a BigDecimal (null gives zero), a date becomes a
     * Date (null gives the current time), and an integer becomes an Integer (null gives 0). Other
     * types return the raw string, or "" for null. A parse failure returns "", which the
     * isInstance filters in sumAmount drop; for example, integer "1.5" throws
     * NumberFormatException and yields "".
     */
    private Object convertToObject(String value, String valueType){
        try {
            if("decimal".equals(valueType)){
                return value == null ? BigDecimal.ZERO : new BigDecimal(value);
            }else if("date".equals(valueType)){
                return value == null ? new Date() : DateUtils.stringToDate(value);
            }else if("integer".equals(valueType)){
                return value == null ? 0 : Integer.parseInt(value);
            }
        }catch (Exception e){
            return "";
        }
        return value == null? "" : value;
    }
}
