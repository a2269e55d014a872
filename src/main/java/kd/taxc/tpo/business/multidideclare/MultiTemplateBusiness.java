/*
 * Finds tpo_template records, either by id or by matching number, type, start date and dimension
 * members. From them it assembles what declaration screens need: the template header, its sheets
 * ordered by seq, the report items of those sheets, dynamic-row settings, content tags and summary
 * cells. Request-based methods go through getTemplateId, so a request without a templateId runs a
 * template search on each call. The private helpers querySheets, ids and values form the shared
 * path from a template id to sheet rows, sheet ids and plain value maps.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.refactor.formula.model.SheetCollectionVo;
import kd.taxc.bdtaxr.common.refactor.template.dynamic.DynamicRowService;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.bdtaxr.common.vo.CellSummaryVo;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;
import kd.taxc.bdtaxr.common.vo.TemplateStructureVo;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;

public class MultiTemplateBusiness {
    /**
     * Loading the dimension entries means each candidate carries them when it is passed to
     * DimensionMemberBusiness.containsAll.
     */
    private static final String TEMPLATE_FIELDS = "id,number,name,templatetype,startdate,enddate,dimensionentry.dimensiontype,dimensionentry.memberid";

    /**
     * The template with the given id; without an id, the one of the type (and number, when given) whose period
     * covers the start date and whose dimension entries hold every requested member (the latest start wins).
     * Null when none fits.
     */
    public static TemplateVo getBaseTemplateVo(Long templateId, String templateNumber, String templateType,
                                               DimensionCollectionVo dimensions, Date start, Date end) {
        // An id overrides every other argument; the search runs only when templateId is null.
        DynamicObject template = templateId != null ? BusinessDataServiceHelper.loadSingle(templateId, "tpo_template")
                : findTemplate(templateNumber, templateType, dimensions, start);
        if (template == null) {
            return null;
        }
        TemplateVo vo = new TemplateVo();
        vo.setTemplateId(template.getLong("id"));
        vo.setTemplateNumber(template.getString("number"));
        vo.setTemplateName(template.getString("name"));
        vo.setTemplateType(template.getString("templatetype"));
        vo.setTemplate(template.getValues());
        return vo;
    }

    private static DynamicObject findTemplate(String number, String type, DimensionCollectionVo dimensions, Date start) {
        // Without a number or a type there is nothing to narrow the search by, so null is returned
        // even when dimensions or a date are given.
        if (StringUtil.isBlank(number) && StringUtil.isBlank(type)) {
            return null;
        }
        List<QFilter> filters = new ArrayList<>();
        if (StringUtil.isNotBlank(number)) {
            filters.add(new QFilter("number", "=", number));
        }
        if (StringUtil.isNotBlank(type)) {
            filters.add(new QFilter("templatetype", "=", type));
        }
        // A null start skips the period filter, so templates of every period compete.
        if (start != null) {
            filters.add(new QFilter("startdate", "<=", start));
            filters.add(new QFilter("enddate", ">=", start));
        }
        // Candidates are ranked by the text of startdate, and the greatest wins. orElse(null)
        // covers the case where no candidate passes the dimension check.
        return Arrays.stream(BusinessDataServiceHelper.load("tpo_template", TEMPLATE_FIELDS, filters.toArray(new QFilter[0])))
                .filter(t -> DimensionMemberBusiness.containsAll(t, dimensions))
                .max(Comparator.comparing(t -> String.valueOf(t.getString("startdate")))).orElse(null);
    }

    static TemplateVo getTemplateVo(DeclareRequestModel request) {
        // The request's skssqq and skssqz strings are parsed into the start and end dates.
        return getBaseTemplateVo(request.getTemplateId(), request.getTemplateNumber(), request.getTemplateType(),
                request.getDimensions(), DateUtils.stringToDate(request.getSkssqq()), DateUtils.stringToDate(request.getSkssqz()));
    }

    /** The request's templateId, else the id of the template that fits it (null when none). */
    static Long getTemplateId(DeclareRequestModel request) {
        // A request-supplied id short-circuits the lookup, so no query runs.
        if (request.getTemplateId() != null) {
            return request.getTemplateId();
        }
        TemplateVo vo = getTemplateVo(request);
        return vo == null ? null : vo.getTemplateId();
    }

    /** The request's template with its sheets and report items. */
    public static TemplateVo parseTemplate(GetTemplateVo getTemplateVo) {
        TemplateVo vo = getTemplateVo(getTemplateVo.getRequestModel());
        if (vo != null) {
            // Sheets are loaded once and reused for both the sheet values and the item lookup, so
            // items follow sheet seq order.
            List<DynamicObject> sheets = querySheets(vo.getTemplateId());
            vo.setSheets(values(sheets));
            vo.setReportItems(values(Arrays.asList(MultiReportItemDao.getReportItemsBySheetIds(ids(sheets)))));
        }
        return vo;
    }

    public static TemplateStructureVo getTemplateStructrue(Long templateId, String templateType, DimensionCollectionVo dimensions,
                                                           Date start, Date end) {
        // When templateId is null, the template is matched by type, dimensions and start date. A
        // null result means no structure is built.
        TemplateVo template = getBaseTemplateVo(templateId, null, templateType, dimensions, start, end);
        if (template == null) {
            return null;
        }
        List<DynamicObject> sheets = querySheets(template.getTemplateId());
        TemplateStructureVo vo = new TemplateStructureVo();
        vo.setTemplateId(template.getTemplateId());
        vo.setSheets(values(sheets));
        vo.setReportItems(values(Arrays.asList(MultiReportItemDao.getReportItemsBySheetIds(ids(sheets)))));
        // Dynamic-row settings come from DynamicRowService for the same seq-ordered sheet ids.
        vo.setDynRowList(DynamicRowService.getDynRowSetListBySheetIds(ids(sheets)));
        return vo;
    }

    /** Report item id to content tag (tagged items only), in sheet and item order. */
    public static LinkedHashMap<Long, String> queryContentTagMap(Long templateId, String templateNumber, String templateType,
                                                                 DimensionCollectionVo dimensions, Date start, Date end) {
        LinkedHashMap<Long, String> tags = new LinkedHashMap<>();
        TemplateVo template = getBaseTemplateVo(templateId, templateNumber, templateType, dimensions, start, end);
        if (template != null) {
            // Report item ids are unique, so no tag overwrites another. Example: item 11 tagged
            // vat and item 12 with no tag give {11=vat}.
            for (DynamicObject item : MultiReportItemDao.getReportItemsBySheetIds(queryTemplateSheetIdsById(template.getTemplateId(), dimensions, start, end))) {
                if (StringUtil.isNotBlank(item.getString("contenttag"))) {
                    tags.put(item.getLong("id"), item.getString("contenttag"));
                }
            }
        }
        return tags;
    }

    /** The template's sheet ids in sheet order. */
    public static List<Long> queryTemplateSheetIdsById(Long templateId, DimensionCollectionVo dimensions, Date start, Date end) {
        return ids(querySheets(templateId));
    }

    /** The sheets as tree nodes (id = sheet number) and the selected node: the given one, else the first sheet. */
    public static Map<String, Object> loadTreeByCurrentData(DeclareRequestModel requestModel, DeclareResponseModel responseModel,
                                                            String selectNode, String sourceFrom, Map<String, String> currentData) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        // The tree nodes follow sheet seq order, because querySheets sorts the sheets.
        for (DynamicObject sheet : querySheets(getTemplateId(requestModel))) {
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("id", sheet.getString("number"));
            node.put("name", sheet.getString("name"));
            nodes.add(node);
        }
        Map<String, Object> tree = new LinkedHashMap<>();
        tree.put("nodes", nodes);
        // With no sheets, the given selectNode is returned as it is, even when it is null or
        // blank.
        tree.put("selectNode", StringUtil.isNotBlank(selectNode) || nodes.isEmpty() ? selectNode : nodes.get(0).get("id"));
        return tree;
    }

    public static SheetCollectionVo loadTemplateSheetByCurrentData(DeclareRequestModel requestModel, Map<String, String> currentData) {
        SheetCollectionVo vo = new SheetCollectionVo();
        vo.setSheets(values(querySheets(getTemplateId(requestModel))));
        return vo;
    }

    /** Ids of the templates of the request's type. */
    public static List<Long> queryTemplateIdList(DeclareRequestModel requestModel) {
        // Every template of the type is returned, whatever its period or dimensions, in query
        // order.
        return QueryServiceHelper.query("tpo_template", "id", new QFilter("templatetype", "=", requestModel.getTemplateType()).toArray())
                .stream().map(t -> t.getLong("id")).collect(Collectors.toList());
    }

    /** A CellSummaryVo per report item marked summary, by cell key. */
    public static Map<String, CellSummaryVo> queryCellSummaryMap(DeclareRequestModel requestModel) {
        Map<String, CellSummaryVo> result = new LinkedHashMap<>();
        // Summary cells are keyed by report item number and keep the sheet order from
        // MultiReportItemDao. A repeated number keeps the last item.
        for (DynamicObject item : MultiReportItemDao.getReportItemsBySheetIds(MultiDiServiceUtils.getTemplateSheetIds(requestModel))) {
            if (item.getBoolean("summary")) {
                CellSummaryVo vo = new CellSummaryVo();
                vo.setId(item.getLong("id"));
                vo.setNumber(item.getString("number"));
                vo.setName(item.getString("name"));
                result.put(vo.getNumber(), vo);
            }
        }
        return result;
    }

    private static List<DynamicObject> querySheets(Long templateId) {
        List<DynamicObject> sheets = new ArrayList<>(QueryServiceHelper.query("tpo_sheet", "id,number,name,seq",
                new QFilter("template", "=", templateId).toArray()));
        // Sheets are sorted by seq in memory, and every sheet-id list built in this class inherits
        // that order.
        sheets.sort(Comparator.comparingInt(s -> s.getInt("seq")));
        return sheets;
    }

    private static List<Long> ids(List<DynamicObject> rows) {
        return rows.stream().map(r -> r.getLong("id")).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> values(List<DynamicObject> rows) {
        return rows.stream().map(DynamicObject::getValues).collect(Collectors.toList());
    }
}
