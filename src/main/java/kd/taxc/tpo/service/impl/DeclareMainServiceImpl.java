/*
 * Routes declaration main table queries and sync operations between two data models. A null
 * modelId selects NxxDeclareMainService; otherwise MultiDeclareMainService is used, with the table
 * resolved from MultiTableEnum. Query results arrive as DynamicObject arrays and are reduced to
 * Long lists by DyoToDtoUtils.dyoToLong, and every public method returns a Map built by
 * ServiceResultUtils.returnResultHandler. The sync methods treat only "delete" as removal and any
 * other operate value as save, and they return FALSE for null or empty id lists. The two draft
 * sync methods run inside TX.required and mark rollback on failure.
 */
package kd.taxc.tpo.service.impl;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.business.multidideclare.MultiDeclareBizBusiness;
import kd.taxc.bdtaxr.business.taxdeclare.update.BillSyncBusiness;
import kd.taxc.bdtaxr.business.taxdeclare.update.DeclareMainTableSyncBusiness;
import kd.taxc.bdtaxr.business.taxdeclare.update.DraftToDeclareSyncBusiness;
import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.enums.TemplateEnum;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;
import kd.taxc.bdtaxr.common.upgrade.UpdConstant;
import kd.taxc.bdtaxr.common.utils.DyoToDtoUtils;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;
import kd.taxc.tpo.business.multidideclare.MultiDeclareMainService;
import kd.taxc.tpo.service.DeclareMainService;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @description：申报主表的业务服务类
 */
public class DeclareMainServiceImpl implements DeclareMainService {

    private static Log logger = LogFactory.getLog(DeclareMainServiceImpl.class);

    @Override
    public Map<String, Object> queryDeclareMainId(Long modelId, Map<String, String> params) {
        // The list is sized to the parameter count because each entry becomes exactly one filter;
        // for example, {"billno":"A1","org":"100"} yields two equality QFilters.
        List<QFilter> filterList = new ArrayList<>(params.size());
        createQFilter(params, filterList);
        Long mainId;
        // A null modelId means the older model path, so no table lookup is needed.
        if (modelId == null) {
            mainId = NxxDeclareMainService.queryDeclareMainId(filterList);
        } else {
            mainId = MultiDeclareMainService.queryDeclareMainId(MultiTableEnum.getDeclareTable(modelId), filterList);
        }
        return ServiceResultUtils.returnResultHandler(true, "000000", "success", mainId);
    }

    /**
     * Appends one "=" QFilter per map entry, in the map's iteration order, comparing against the
     * String value; an empty map adds nothing.
     */
    private void createQFilter(Map<String, String> params, List<QFilter> filterList) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            filterList.add(new QFilter(entry.getKey(), "=", entry.getValue()));
        }
    }

    @Override
    public Map<String, Object> queryDeclareMainByIds(Long modelId, List<Long> ids) {
        List<Long> result = null;
        // Both branches convert the rows the same way and differ only in the source service and
        // table.
        if (modelId == null) {
            DynamicObject[] objects = NxxDeclareMainService.queryDeclareMainByIds(ids);
            result = DyoToDtoUtils.dyoToLong(objects);
        } else {
            DynamicObject[] objects = MultiDeclareMainService.queryDeclareMainByIds(MultiTableEnum.getDeclareTable(modelId), ids);
            result = DyoToDtoUtils.dyoToLong(objects);
        }
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> queryModelVersionByIds(List<Long> ids) {
        // Model3 versions take precedence: a model2 entry is added only for ids absent from the
        // model3 map. For example, if id 5 maps to the model3 version in one map and the model2
        // version in the other, the model3 value is kept. The map returned by
        // MultiDeclareMainService is modified in place, so it must be mutable.
        Map<Long, String> model3Map = MultiDeclareMainService.getModelVersionByIds(ids);
        Map<Long, String> model2Map = NxxDeclareMainService.getModelVersionByIds(ids);
        for (Map.Entry<Long, String> entry : model2Map.entrySet()) {
            if (!model3Map.containsKey(entry.getKey())) {
                model3Map.put(entry.getKey(), entry.getValue());
            }
        }
        return ServiceResultUtils.returnResultHandler(model3Map);
    }

    @Override
    public Map<String, Object> queryModelVersionByTypes(List<String> types) {
        List<String> modelUpdatedTypes = MultiDeclareBizBusiness.getModelUpdatedTemplateTypes();
        // Collectors.toMap throws IllegalStateException if types contains the same value twice.
        Map<String, String> result = types.stream().collect(
                Collectors.toMap(k -> k, v -> {
                    // A type with no matching TemplateEnum maps to an empty string rather than
                    // being left out of the result.
                    TemplateEnum templateEnum = TemplateEnum.getEnumByDeclareType(v);
                    if (templateEnum != null) {
                        String version = templateEnum.getVersion();
                        // The upgrade check runs before the MODEL1 mapping, so an upgraded type
                        // always ends as MODEL3. A non-upgraded MODEL1 template is reported as
                        // MODEL2.
                        if (modelUpdatedTypes.contains(v)) {
                            version = ModelVersionEnum.MODEL3.getVersion();
                        }
                        if (ModelVersionEnum.MODEL1.getVersion().equals(version)) {
                            version = ModelVersionEnum.MODEL2.getVersion();
                        }
                        return version;
                    }
                    return "";
                }));
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> queryDeclareMainTable(Long modelId, DeclareMainTableQueryDto queryDto) {
        List<Long> result = null;
        // Here modelId only chooses the service; unlike the other queries, no table is resolved
        // from it and the query DTO is passed as is.
        if (modelId == null) {
            DynamicObject[] objects = NxxDeclareMainService.queryDeclareMainTable(queryDto);
            result = DyoToDtoUtils.dyoToLong(objects);
        } else {
            DynamicObject[] objects = MultiDeclareMainService.queryDeclareMainTable(queryDto);
            result = DyoToDtoUtils.dyoToLong(objects);
        }
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> queryTsdTable(DeclareMainTableQueryDto queryDto) {
        // Always reads through the multi-model service, whatever model the caller is using.
        DynamicObject[] objects = MultiDeclareMainService.queryTsdTable(queryDto);
        List<Long> result = DyoToDtoUtils.dyoToLong(objects);
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> getModel2ToModel3FieldMap() {
        // The constant mapping of model2 to model3 fields is returned directly, not copied.
        Map<String, String> result = UpdConstant.NSRXX_FIELD_MAP;
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> syncModel2DataToModel3(List<Long> ids, String operate) {
        // With no ids, FALSE is returned before any data is touched.
        if (CollectionUtils.isEmpty(ids)) {
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE);
        }
        // The ids are copied into a List<Object> to match the parameter type the sync business
        // takes. Unlike the draft sync methods, this runs without an explicit transaction or
        // catch, so exceptions reach the caller.
        List<Object> model2Ids = Lists.newArrayList(ids);
        if ("delete".equals(operate)) {
            DeclareMainTableSyncBusiness.deleteModel3Data(model2Ids);
        } else {
            DeclareMainTableSyncBusiness.saveModel3Data(model2Ids);
        }
        return ServiceResultUtils.returnResultHandler(Boolean.TRUE);
    }

    @Override
    public Map<String, Object> syncDraftToDeclareData(List<Object> ids, String operate) {
        if (CollectionUtils.isEmpty(ids)) {
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE);
        }
        // TX.required puts both steps in one transaction, so a failure in the model3 step also
        // rolls back the draft-to-declare step through markRollback.
        try (TXHandle txHandle = TX.required()) {
            try {
                if ("delete".equals(operate)) {
                    DraftToDeclareSyncBusiness.deleteDraftToDeclareData(ids);
                    DeclareMainTableSyncBusiness.deleteModel3Data(ids);
                } else {
                    DraftToDeclareSyncBusiness.saveDraftToDeclareData(ids);
                    DeclareMainTableSyncBusiness.saveModel3Data(ids);
                }
                // The result is produced before the handle closes, so a success return still
                // depends on the transaction committing on close.
                return ServiceResultUtils.returnResultHandler(Boolean.TRUE);
            } catch (Exception e) {
                logger.error("同步底稿数据失败", e);
                txHandle.markRollback();
                return ServiceResultUtils.returnResultHandler(Boolean.FALSE);
            }
        }
    }

    @Override
    public Map<String, Object> syncDraftData(List<Object> ids, String operate) {
        if (CollectionUtils.isEmpty(ids)) {
            return ServiceResultUtils.returnResultHandler(Boolean.FALSE);
        }
        // Catches Throwable rather than Exception, so Errors thrown by the sync also trigger
        // rollback and a FALSE result.
        try (TXHandle txHandle = TX.required()) {
            try {
                if ("delete".equals(operate)) {
                    // The same draft ids are synced from the draft main table into two target
                    // tables, in a fixed order inside one transaction.
                    BillSyncBusiness.deleteSyncData(ids, "tctb_draft_main", "tcvat_nsrxx");
                    BillSyncBusiness.deleteSyncData(ids, "tctb_draft_main", "tpo_declare_main_tsd");
                } else {
                    BillSyncBusiness.saveSyncData(ids, "tctb_draft_main", "tcvat_nsrxx");
                    BillSyncBusiness.saveSyncData(ids, "tctb_draft_main", "tpo_declare_main_tsd");
                }
            } catch (Throwable e) {
                logger.error("同步底稿数据失败", e);
                txHandle.markRollback();
                return ServiceResultUtils.returnResultHandler(Boolean.FALSE);
            }
        }
        // Reached only when no failure was caught, after the handle has closed without a rollback
        // mark.
        return ServiceResultUtils.returnResultHandler(Boolean.TRUE);
    }
}
