/*
 * Looks up main rows of the multi-period declarations and sums detail cell values across them. The
 * single-row, id-list and by-id loads work on whichever main table a DeclareTable names. The
 * query-object methods fix the TSCOO1 or TSD001 main table and build their conditions through
 * toFilters. sumCellsByContentTag chains each main row to its template's sheets, then to report
 * items, then to detail cells.
 */
package kd.taxc.tpo.business.multidideclare;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;
import kd.taxc.bdtaxr.common.dto.DeclareTable;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.string.StringUtil;

/**
 * 3.0 多期申报主表的查询
 */
public class MultiDeclareMainService {

    public static Long queryDeclareMainId(DeclareTable table, List<QFilter> filters) {
        // All filters are applied together; when no row matches, loadSingle gives null and the
        // method returns a null id instead of failing.
        DynamicObject main = BusinessDataServiceHelper.loadSingle(table.getMainTable(), "id", filters.toArray(new QFilter[0]));
        return main == null ? null : main.getLong("id");
    }

    public static DynamicObject[] queryDeclareMainByIds(DeclareTable table, List<Long> ids) {
        return BusinessDataServiceHelper.load(table.getMainTable(), "id", new QFilter[]{new QFilter("id", "in", ids)});
    }

    public static DynamicObject queryDeclareMainById(DeclareTable table, Long id) {
        // Unlike the other loads here, this one loads the whole row of that id rather than only
        // the id field.
        return BusinessDataServiceHelper.loadSingle(id, table.getMainTable());
    }

    /** Versions of the model 3 declarations among the ids; the map is the caller's to add to. */
    public static Map<Long, String> getModelVersionByIds(List<Long> ids) {
        // An id with no row in the TSCOO1 declare table gets no entry, so the map can hold fewer
        // keys than ids, and duplicate ids collapse to one key.
        Map<Long, String> versions = new HashMap<>(ids.size());
        for (DynamicObject main : queryDeclareMainByIds(MultiTableEnum.getDeclareTable(MultiTableEnum.TSCOO1.getModelId()), ids)) {
            versions.put(main.getLong("id"), main.getString("modelversion"));
        }
        return versions;
    }

    public static DynamicObject[] queryDeclareMainTable(DeclareMainTableQueryDto queryDto) {
        // The type condition goes on the templatetype field, the same field name that the TSD001
        // query below uses.
        return BusinessDataServiceHelper.load(MultiTableEnum.TSCOO1.getDeclareMainTable(), "id", toFilters(queryDto, "templatetype"));
    }

    public static DynamicObject[] queryTsdTable(DeclareMainTableQueryDto queryDto) {
        return BusinessDataServiceHelper.load(MultiTableEnum.TSD001.getDeclareMainTable(), "id", toFilters(queryDto, "templatetype"));
    }

    /** Org, template type and a period lying inside [skssqq, skssqz], each only when given. */
    public static QFilter[] toFilters(DeclareMainTableQueryDto queryDto, String typeField) {
        List<QFilter> filters = new ArrayList<>(4);
        // Only null skips the org condition; an empty list still adds an "in" condition.
        if (queryDto.getOrgIds() != null) {
            filters.add(new QFilter("org", "in", queryDto.getOrgIds()));
        }
        // A blank template type adds no condition, so every type matches.
        if (StringUtil.isNotBlank(queryDto.getTemplateType())) {
            filters.add(new QFilter(typeField, "=", queryDto.getTemplateType()));
        }
        if (StringUtil.isNotBlank(queryDto.getSkssqq())) {
            // Either bound may be given alone, and when nothing is set the returned array is
            // empty.
            filters.add(new QFilter("skssqq", ">=", DateUtils.stringToDate(queryDto.getSkssqq())));
        }
        if (StringUtil.isNotBlank(queryDto.getSkssqz())) {
            filters.add(new QFilter("skssqz", "<=", DateUtils.stringToDate(queryDto.getSkssqz())));
        }
        return filters.toArray(new QFilter[0]);
    }

    /** Sum of the cells, in the declarations the filters select, whose report item carries the content tag. */
    public static BigDecimal sumCellsByContentTag(List<QFilter> mainFilters, String contentTag) {
        BigDecimal sum = BigDecimal.ZERO;
        // The exclusion is added to the caller's own list, so that list must be modifiable and
        // still holds the extra condition after the call; calling twice with one list adds it
        // twice.
        mainFilters.add(new QFilter("source", "!=", MultiDataService.BUREAU));
        for (DynamicObject main : QueryServiceHelper.query(MultiTableEnum.TSCOO1.getDeclareMainTable(), "id,templateid.id as templateid", mainFilters.toArray(new QFilter[0]))) {
            List<Long> sheetIds = MultiTemplateBusiness.queryTemplateSheetIdsById(main.getLong("templateid"), null, null, null);
            // contentTag must not be null, since equals is called on it; the number of each
            // matching item becomes a cell number to look up.
            List<String> cells = Arrays.stream(MultiReportItemDao.getReportItemsBySheetIds(sheetIds))
                    .filter(i -> contentTag.equals(i.getString("contenttag"))).map(i -> i.getString("number")).collect(Collectors.toList());
            for (DynamicObject cell : QueryServiceHelper.query(MultiTableEnum.TSCOO1.getDeclareDetailTabled(), "value",
                    new QFilter[]{new QFilter("entryid", "=", main.getLong("id")), new QFilter("cellnumber", "in", cells)})) {
                // Values add up across all matched declarations: cells of 10 and 5 in one and 7 in
                // another give 22, and with no matching declaration the sum stays zero.
                sum = sum.add(cell.getBigDecimal("value"));
            }
        }
        return sum;
    }
}
