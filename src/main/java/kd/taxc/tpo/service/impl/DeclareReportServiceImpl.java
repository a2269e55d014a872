/*
 * Fills and saves multi-declaration tax reports. declareReport builds a full request (report id,
 * dimensions, base template, business and rule parameters), computes cell values from formulas,
 * converts them to display form, runs check formulas and saves. overrideDeclareReport loads an
 * existing report's stored data and formulas, overwrites only cells whose formatted values differ,
 * and saves with the changed cells and remarks. Both paths save through the private
 * saveDeclareReport, which runs a pre-save check, converts values to database types, saves, then
 * calls the rule-fetch adjustment and business-data hooks. Calculation and save handlers are
 * looked up by template type and kept in instance fields.
 */
package kd.taxc.tpo.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.taxc.bdtaxr.business.multidideclare.DeclareReportHelpService;
import kd.taxc.bdtaxr.business.multidideclare.service.MultiDeclareReportCalculateService;
import kd.taxc.bdtaxr.business.service.taxdeclare.BaseDataService;
import kd.taxc.bdtaxr.business.serviceImpl.taxdeclare.BaseDataServiceImpl;
import kd.taxc.bdtaxr.business.subplugin.declare.DeclareBizExtendHelper;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportcalculate.DeclareReportCalculateFactory;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportcalculate.service.DeclareReportCalculateService;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportsave.DeclareReportSaveFactory;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportsave.service.DeclareReportSaveService;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarerulefetch.DeclareRuleFetchServiceFactory;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarerulefetch.service.DeclareRuleFetchService;
import kd.taxc.bdtaxr.common.db.table.tctb.YbnsrService;
import kd.taxc.bdtaxr.common.declare.initparam.InitParamsService;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.domain.CellFormulaVisitor;
import kd.taxc.bdtaxr.common.dto.DeclareRuleFetchDto;
import kd.taxc.bdtaxr.common.dto.DeclareTable;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.enums.DeclareSaveSourceEnum;
import kd.taxc.bdtaxr.common.enums.DeclareServiceV3Enum;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.refactor.declare.savecheck.TaxDeclareCheckFactory;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.refactor.template.dynamic.DeclareCellKeyService;
import kd.taxc.bdtaxr.common.refactor.template.dynamic.DynamicRowService;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.util.number.DataFormatUtils;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.bdtaxr.common.utils.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.utils.LowTimer;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.common.vo.DeclareCellKeyVo;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.bdtaxr.formplugin.pluginService.taxdeclare.TaxDeclarePluginService;
import kd.taxc.tpo.business.multidideclare.MultiDataService;
import kd.taxc.tpo.service.DeclareReportService;

/**
 * 描述: 多申报表填报
 */
public class DeclareReportServiceImpl implements DeclareReportService {

    private static Log logger = LogFactory.getLog(DeclareReportServiceImpl.class);

    /**
     * 基础资料数据处理
     */
    private BaseDataService baseDataService = new BaseDataServiceImpl();

    /**
     * Set on every calculateData call from the factory by template type and read right after; null
     * means the template type has no post-calculation handler.
     */
    private DeclareReportCalculateService declareReportCalculateService;

    /**
     * Set on every successful save from the factory by template type; null means no
     * template-specific business-data save runs.
     */
    private DeclareReportSaveService declareReportSaveService;

    /**
     * 多申报接口
     */
    @Override
    public Map<String, Object> declareReport(String request) {

        // The JSON request is deserialized into a model that is then filled step by step; later
        // lookups receive this same model, so the order of the setters below matters.
        DeclareRequestModel requestModel = SerializationUtils.fromJsonString(request, DeclareRequestModel.class);

        // 没有报表id时先生成
        Long sbbid = requestModel.getId();
        // A missing id means a new report: an id is generated and written back so the rule
        // parameters and the save use it, and failing to get one aborts with KDBizException before
        // any other work.
        if (sbbid == null) {
            sbbid = TaxDeclarePluginService.generateSBBId(null);
            if (sbbid == null) {
                throw new KDBizException("No Sbb Data !");
            }
            //设置本期报表id
            requestModel.setId(sbbid);
        }

        // 获取报表维度
        DimensionCollectionVo reportDimension = DeclareReportHelpService.getReportDimension(requestModel);
        // Dimensions are stored on the request before the base template lookup, which receives the
        // same model.
        requestModel.setDimensions(reportDimension);

        // 获取基础模板信息
        TemplateVo templateVo = DeclareServiceV3Enum.getMethod(DeclareServiceV3Enum.GET_BASE_TEMPLATE, requestModel);
        // Template id, number and base template are copied onto the request; templateId is also
        // put into the rule parameters further down.
        requestModel.setTemplateId(templateVo.getTemplateId());
        requestModel.setTemplateNumber(templateVo.getTemplateNumber());
        requestModel.setBaseTemplate(templateVo.getTemplate());

        //组装参数
        LowTimer timer = new LowTimer();
        // Base business parameters come from the initializer for the template type; extension
        // parameters are merged over them, so an extension key with the same name replaces the
        // base value.
        Map<String, String> businessMap = InitParamsService.getInitParams(requestModel.getTemplateType()).buildBizParam(requestModel);
        // The timer is reset here so the logged cost covers only the extension build, not the base
        // initializer.
        timer.reset();
        Map<String, String> businessExtMap = DeclareBizExtendHelper.buildBizParam(requestModel.getTemplateType(), requestModel);
        logger.info("DeclareBizExtendHelper.buildBizParam：cost:{}", timer.msValue());
        // The extension map may be null or empty; only a non-empty one is merged.
        if (null != businessExtMap && EmptyCheckUtils.isNotEmpty(businessExtMap)) {
            businessMap.putAll(businessExtMap);
        }

        // The merged business parameters go into the request's own business map, which the save
        // later copies into the business-data request.
        requestModel.getBusinessMap().putAll(businessMap);

        // The rule parameter map is created when absent so the puts below have a target.
        if (requestModel.getRuleParamMap() == null) {
            requestModel.setRuleParamMap(new HashMap<>(10));
        }

        // Fixed rule keys go in first; cacheId is a new random UUID on every call.
        requestModel.getRuleParamMap().put("reportId", requestModel.getId());
        requestModel.getRuleParamMap().put("skssqq", requestModel.getSkssqq());
        requestModel.getRuleParamMap().put("skssqz", requestModel.getSkssqz());
        requestModel.getRuleParamMap().put("operation", requestModel.getOperation());

        requestModel.getRuleParamMap().put("modelId", requestModel.getModelId());
        requestModel.getRuleParamMap().put("templateId", requestModel.getTemplateId());
        requestModel.getRuleParamMap().put("cacheId", UUID.randomUUID());

        // 参数合并 放到公式里
        requestModel.getRuleParamMap().putAll(businessMap);
        // Extension params are merged last, so they win over same-named business and fixed keys;
        // e.g. an extension "skssqq" replaces the period start put above.
        if (!EmptyCheckUtils.isEmpty(requestModel.getExtendParams())) {
            requestModel.getRuleParamMap().putAll(requestModel.getExtendParams());
        }

        // 获取动态行配置
        List<DynamicRowModel> dynList = DeclareServiceV3Enum.getMethod(DeclareServiceV3Enum.GET_DYNAMICROWLIST, requestModel);
        // typeMap maps each cell key to its field type; it drives display conversion, check
        // formulas and the database type conversion at save.
        Map<String, EntityField> typeMap = DeclareReportHelpService.getEntityFields(requestModel, dynList);
        DeclareResponseModel responseModel = calculateData(requestModel, dynList, typeMap);
        TaxDeclarePluginService.checkResponse(requestModel, responseModel);
        // 报表原始值
        Map<String, String> rawData = (responseModel.getData() == null) ? new HashMap<>(0) : new HashMap<>(responseModel.getData());
        Map<String, String> showData = (responseModel.getData() == null) ? new HashMap<>(0) : responseModel.getData();


        // 转为显示数据
        showData = MultiDataService.changeToShow(showData, responseModel.getAllFormulas().getCelltypeFormulas(), typeMap);
        // A null display map ends the call as "save fail" without saving anything.
        if (showData == null) {
            return ServiceResultUtils.returnResultHandler(false, "500", "save fail", null);
        }

        // Base data lookups receive both the display map and the raw response data together with
        // the dynamic rows and cell-type formulas.
        baseDataService.queryBaseDataMulti(showData, responseModel.getData(), responseModel.getDynRowList(), requestModel, responseModel.getAllFormulas().getCelltypeFormulas());

        // 计算校验公式
        Map<String, List<FormulaVo>> checkFormulas = DeclareServiceV3Enum.getMethod(DeclareServiceV3Enum.GET_CHECK_FORMULAS, requestModel, responseModel.getDynRowList());
        // Check formulas are evaluated against the display values, not the raw ones.
        MultiDataService.calCheckFormulas(requestModel, showData, checkFormulas, typeMap, responseModel.getDynRowList());

        // 保存数据
        BaseResult baseResult = saveDeclareReport(requestModel, responseModel, rawData, showData, typeMap);
        // Only code 500 counts as failure; any other code is reported as "save success" with the
        // display data.
        if (baseResult.getCode() == 500) {
            return ServiceResultUtils.returnResultHandler(false, "500", baseResult.getMessage(), showData);
        } else {
            return ServiceResultUtils.returnResultHandler(true, "200", "save success", showData);
        }
    }

    /**
     * Fetches calculation formulas and per-cell-type formulas for the given dynamic rows, attaches
     * the latter to the former, recalculates all cells through refreshData, then lets the handler
     * registered for the template type post-process the response; with no handler the recalculated
     * response is returned as is.
     */
    private DeclareResponseModel calculateData(DeclareRequestModel requestModel, List<DynamicRowModel> dynList, Map<String, EntityField> typeMap) {
        // 获取公式
        FormulaCollectionVo allFormulas = DeclareServiceV3Enum.getMethod(DeclareServiceV3Enum.GET_CAL_FORMULAS, requestModel, dynList);

        // 获得各填报类型对应的计算公式
        Map<String, FormulaVo> cellTypeFormulas = DeclareServiceV3Enum.getMethod(DeclareServiceV3Enum.GET_CELLTYPE_FORMULAS, requestModel, dynList);

        // The cell-type formulas must be attached before refreshData, which receives only the
        // combined collection.
        allFormulas.setCelltypeFormulas(cellTypeFormulas);
        // 计算
        DeclareResponseModel responseModel = MultiDataService.refreshData(requestModel, allFormulas, dynList, typeMap);

        // 计算数据处理扩展点
        declareReportCalculateService = DeclareReportCalculateFactory.createHandler(requestModel.getTemplateType());
        // The handler may return a different response object, which replaces the recalculated one.
        if (declareReportCalculateService != null) {
            responseModel = declareReportCalculateService.afterCalculate(requestModel, responseModel, dynList, typeMap);
        }
        return responseModel;
    }

    /**
     * 覆盖填报数据
     *
     * @param request 查询条件
     * @param newData 覆写数据
     */
    @Override
    public Map<String, Object> overrideDeclareReport(String request, Map<String, String> newData, Map<String, String> remarkMap) {
        // The raw request JSON is logged on every call.
        logger.info("==overrideDeclareReport: request:{}==", request);
        // A blank request or empty newData fails before deserializing, so no report lookup
        // happens.
        if (StringUtils.isBlank(request) || EmptyCheckUtils.isEmpty(newData)) {
            logger.info("==params is null==");
            return buildFail("params is null", null);
        }

        DeclareRequestModel requestModel = SerializationUtils.fromJsonString(request, DeclareRequestModel.class);

        //查询申报主表
        DynamicObject mainObj = this.queryMultiDeclareMain(requestModel);
        // Overriding needs an existing main record for the organisation, template type and period;
        // it never creates a report.
        if (null == mainObj) {
            logger.info("==report not exist==");
            return buildFail("report not exist", null);
        }

        // 通过requestModel获取参数，放到ruleParamMap
        MultiDeclareReportCalculateService.initRequestModel(requestModel);
        requestModel.setRefresh(false);
        requestModel.setId(mainObj.getLong("id"));

        // 查询最新数据
        DeclareResponseModel responseModel = this.queryData(requestModel);
        // A missing response or missing stored data ends the call as a failure.
        if (responseModel == null || responseModel.getData() == null) {
            logger.info("==report no data==");
            return buildFail("report no data", null);
        }

        //获取单元格对应的数据类型
        Map<String, EntityField> typeMap = DeclareReportHelpService.getEntityFields(requestModel, responseModel.getDynRowList());
        // A copy is edited so responseModel.getData() keeps the stored values, which the save
        // receives as currMap beside the edited map.
        Map<String, String> currentMap = new HashMap<>(responseModel.getData());
        //记录发生变化的单元格
        Map<String, String> updateMap = new HashMap<>(100);
        //覆写数据
        this.overrideReportData(requestModel, responseModel, currentMap, newData, updateMap, typeMap, remarkMap);
        // When no cell actually changed, the call reports success and skips the save.
        if (EmptyCheckUtils.isEmpty(updateMap)) {
            logger.info("==updateMap no data==");
            return buildSuccess("updateMap no data", null);
        }

        //转显示数据
        currentMap = MultiDataService.changeToShow(currentMap, null, typeMap);
        // 保存数据
        BaseResult baseResult = this.saveDeclareReport(requestModel, responseModel, responseModel.getData(), currentMap, typeMap, updateMap, remarkMap);
        // A 500 result returns the save message as failure; otherwise the save result data is
        // returned.
        if (baseResult.getCode() == 500) {
            logger.info("==saveDeclareReport failure {}==", baseResult.getMessage());
            return buildFail(baseResult.getMessage(), null);
        } else {
            logger.info("==saveDeclareReport success==");
            return buildSuccess("save success", baseResult.getData());
        }
    }

    /**
     * 覆写报表数据
     *
     * @param requestModel 请求参数
     * @param responseModel 申报数据
     * @param currentMap 当前数据
     * @param newData 要覆写的数据
     * @param updateMap 更新数据
     * @param typeMap 字段对应实体
     * @param remarkMap 批注数据
     */
    private void overrideReportData(DeclareRequestModel requestModel, DeclareResponseModel responseModel, Map<String, String> currentMap, Map<String, String> newData, Map<String, String> updateMap, Map<String, EntityField> typeMap, Map<String, String> remarkMap) {
        // Works in two passes: cells of newData outside any dynamic row are overwritten in place,
        // then newData is regrouped into dynamic rows and each row is merged into the current
        // data, matched by identity columns when the row defines them.
        logger.info("==overrideReportData enter==");
        //获取动态行数据
        List<DynamicRowModel> dynRowList = responseModel.getDynRowList();
        //key rowno value DynamicRowModel
        Map<String, DynamicRowModel> dynRowMap = dynRowList.stream().collect(Collectors.toMap(k -> k.getDynRowNo(), v -> v, (v1, v2) -> v1));
        // Remarks are snapshotted before overrideCellData writes into remarkMap, so copied remarks
        // are read from the incoming values, not from entries written earlier in this pass.
        Map<String, String> remarkTempMap = new HashMap<>(100);
        if (remarkMap != null && EmptyCheckUtils.isNotEmpty(remarkMap)) {
            remarkTempMap.putAll(remarkMap);
        }
        for (Map.Entry<String, String> entry : newData.entrySet()) {
            //cellKey
            String cellKey = entry.getKey();
            //动态行单元格跳过，非动态分录原地覆写
            DynamicRowModel dynamicRowModel = DynamicRowService.matchDyn(dynRowMap, cellKey);
            // Cells that belong to a dynamic row are skipped here and handled by the row pass
            // below.
            if (dynamicRowModel != null) {
                continue;
            }

            String curCellValue = currentMap.get(cellKey);
            //拿到单元格对应的数据类型
            EntityField entityField = typeMap.get(cellKey);
            //覆盖数据
            overrideCellData(entry, cellKey, curCellValue, currentMap, updateMap, entityField, remarkMap, remarkTempMap);
        }
        //获取新数据的动态行数据
        List<DynamicRowModel> newDataDynRowList = DeclareServiceV3Enum.getMethod(DeclareServiceV3Enum.GET_DYNROWLISTDATA, requestModel, newData);
        // Each incoming dynamic row group is merged either by identity key or, when no identity
        // column is set, cell by cell on the key as given.
        for (DynamicRowModel newDataDynamicRowModel : newDataDynRowList) {
            String identitycolumn = newDataDynamicRowModel.getIdentitycolumn();
            //按照识别列匹配当前行，存在则覆盖，不存在的行只做记录
            if (StringUtil.isNotEmpty(identitycolumn)) {
                // Stored rows of the same group are indexed by identity key; e.g. identity columns
                // "a,b" with cell values X and Y give the key "X_Y".
                DynamicRowModel dynamicRowModel = dynRowMap.get(newDataDynamicRowModel.getDynRowNo());
                String[] identitycolumnColumns = identitycolumn.split(",");
                List<Map<String, String>> rowList = dynamicRowModel.getRowList();
                Map<String, Map<String, String>> rowDataMap = new HashMap<>(100);
                if (rowList != null) {
                    for (Map<String, String> rowMap : rowList) {
                        String rowKey = this.getRowKey(rowMap, identitycolumnColumns);
                        if (StringUtil.isNotBlank(rowKey)) {
                            rowDataMap.put(rowKey, rowMap);
                        }
                    }
                }
                List<Map<String, String>> newDataRowList = newDataDynamicRowModel.getRowList();
                if (newDataRowList == null) {
                    continue;
                }
                List<Map<String, String>> addRowList = new ArrayList<>(16);
                for (Map<String, String> newDataRowMap : newDataRowList) {
                    String rowKey = this.getRowKey(newDataRowMap, identitycolumnColumns);
                    // Incoming rows whose identity value is incomplete cannot be matched and are
                    // ignored.
                    if (StringUtil.isBlank(rowKey)) {
                        continue;
                    }
                    //更新值
                    Map<String, String> rowMap = rowDataMap.get(rowKey);
                    // Rows with no stored match are collected, but only their count is logged;
                    // they are not written into currentMap.
                    if (rowMap == null) {
                        addRowList.add(newDataRowMap);
                    } else {
                        //解析当前行的cellKey获取行号
                        DeclareCellKeyVo cellKeyVo = DeclareCellKeyService.getMembersByCellKey(rowMap.keySet().iterator().next());
                        int rowIndex = cellKeyVo.getIndex();
                        for (Map.Entry<String, String> entry : newDataRowMap.entrySet()) {
                            String newDataCellKey = entry.getKey();
                            String curCellKey = DynamicRowService.getNewKey(newDataCellKey, rowIndex);
                            String curCellValue = currentMap.get(curCellKey);
                            //拿到单元格对应的数据类型
                            EntityField entityField = typeMap.get(curCellKey);
                            overrideCellData(entry, curCellKey, curCellValue, currentMap, updateMap, entityField, remarkMap, remarkTempMap);
                        }
                    }
                }
                logger.info("==overrideReportData addRowList size:{}==", addRowList.size());
            } else {
                // Without identity columns the incoming cell keys are taken as the stored keys and
                // overwritten directly.
                logger.info("==overrideReportData identitycolumn is empty，dynrowno:{}==", newDataDynamicRowModel.getDynRowNo());
                List<Map<String, String>> newDataRowList = newDataDynamicRowModel.getRowList();
                if (newDataRowList == null) {
                    continue;
                }
                for (Map<String, String> newDataRowMap : newDataRowList) {
                    for (Map.Entry<String, String> entry : newDataRowMap.entrySet()) {
                        //获取当前数据
                        String curCellKey = entry.getKey();
                        String curCellValue = currentMap.get(curCellKey);
                        //拿到单元格对应的数据类型
                        EntityField entityField = typeMap.get(curCellKey);
                        //覆盖数据
                        overrideCellData(entry, curCellKey, curCellValue, currentMap, updateMap, entityField, remarkMap, remarkTempMap);
                    }
                }

            }
        }
    }

    /**
     * 覆写单格数据
     *
     * @param entry 键值对
     * @param curCellKey 单元格key
     * @param curCellValue 单元格值
     * @param currentMap 当前数据
     * @param updateMap 更新数据
     * @param entityField 字段映射对象
     * @param remarkMap 批注数据
     * @param remarkTempMap 批注数据
     */
    private static void overrideCellData(Map.Entry<String, String> entry, String curCellKey, String curCellValue, Map<String, String> currentMap, Map<String, String> updateMap, EntityField entityField, Map<String, String> remarkMap, Map<String, String> remarkTempMap) {
        //获取新数据
        String cellKey = entry.getKey();
        // cellKey is the incoming key, which differs from curCellKey when a dynamic-row cell was
        // re-indexed; remarks are looked up under cellKey.
        String cellValue = entry.getValue();
        //比较数据
        String currentValue = DataFormatUtils.dataFormatByFieldType(curCellValue, entityField);
        // Both values are normalized by field type first, so values that format the same compare
        // equal and are not counted as changes.
        String updateValue = DataFormatUtils.dataFormatByFieldType(cellValue, entityField);
        //比较数据是否相同，相同不写，不同写入并记录
        if (currentValue == null || updateValue == null) {
            //有值为空，不处理
        } else if (currentValue.equals(updateValue)) {
            //相同值不处理
        } else {
            //更新值
            updateMap.put(curCellKey, updateValue);
            // A changed cell is written to both maps; updateMap lists only the cells that differ,
            // and the save receives it.
            currentMap.put(curCellKey, updateValue);
        }
        // Remarks are copied whether or not the value changed: the remark and its "_modifytype"
        // entry move from the incoming key to the stored key.
        if (remarkMap != null) {
            if (remarkMap.containsKey(cellKey)) {
                //将新的批注key赋给覆盖之后的
                remarkMap.put(curCellKey, remarkTempMap.get(cellKey));
                remarkMap.put(curCellKey + "_" + "modifytype", remarkMap.get(cellKey + "_" + "modifytype"));
            }
        }
    }

    /**
     * 解析行key
     */
    private String getRowKey(Map<String, String> rowDataMap, String[] identitycolumnColumns) {
        // Returns "" when the row is empty, no column name is non-blank, or any identity cell is
        // blank; callers treat a blank key as "no key".
        if (EmptyCheckUtils.isEmpty(rowDataMap)) {
            return "";
        }
        List<String> columnList = Arrays.stream(identitycolumnColumns).filter(org.apache.commons.lang3.StringUtils::isNotBlank).collect(Collectors.toList());
        if (EmptyCheckUtils.isEmpty(columnList)) {
            return "";
        }
        // Row member and index are read from the first cell key, so all cells of the row are taken
        // to share them.
        String cellKey = rowDataMap.keySet().iterator().next();
        DeclareCellKeyVo cellKeyVo = DeclareCellKeyService.getMembersByCellKey(cellKey);
        StringBuilder identityColumnValue = new StringBuilder(100);
        for (String column : columnList) {
            // The identity cell key is rebuilt from row member, row index and column name joined
            // with "#".
            String newCellKey = DynamicRowService.getJoinKey("#", cellKeyVo.getRowMember(), cellKeyVo.getIndex(), column);
            String newCellValue = rowDataMap.get(newCellKey);
            if (StringUtil.isBlank(newCellValue)) {
                return "";
            }
            // Identity values are joined in column order with "_".
            if (identityColumnValue.length() > 0) {
                identityColumnValue.append("_");
            }
            identityColumnValue.append(newCellValue);
        }
        return identityColumnValue.toString();
    }

    /**
     * 获取主表
     */
    private DynamicObject queryMultiDeclareMain(DeclareRequestModel requestModel) {
        Long modelId = requestModel.getModelId();
        long orgId = requestModel.getOrgId();
        String skssqq = requestModel.getSkssqq();
        String skssqz = requestModel.getSkssqz();
        String templateType = requestModel.getTemplateType();
        // The main table is resolved from the model id, then queried by organisation, template
        // type, period and extension params.
        DeclareTable declareTable = MultiTableEnum.getDeclareTable(modelId);
        //申报主表
        String mainTable = declareTable.getMainTable();

        //查询申报主表
        return YbnsrService.queryMultiDeclareMain(mainTable, orgId, templateType, skssqq, skssqz, requestModel.getExtendParams());
    }

    /**
     * 查询数据
     */
    private DeclareResponseModel queryData(DeclareRequestModel requestModel) {
        // Stored data and dynamic rows are loaded first because the formula lookups below need the
        // dynamic row list.
        DeclareResponseModel responseModel = MultiDeclareReportCalculateService.queryDBData(requestModel, true, Collections.emptyMap());
        // 获取公式
        FormulaCollectionVo allFormulas = DeclareServiceV3Enum.getMethod(DeclareServiceV3Enum.GET_CAL_FORMULAS, requestModel, responseModel.getDynRowList());
        // 获得各填报类型对应的计算公式
        Map<String, FormulaVo> cellTypeFormulas = DeclareServiceV3Enum.getMethod(DeclareServiceV3Enum.GET_CELLTYPE_FORMULAS, requestModel, responseModel.getDynRowList());
        // A visitor-backed formula map is expanded into the full per-cell map for the loaded
        // dynamic rows before it is attached.
        if (cellTypeFormulas instanceof CellFormulaVisitor) {
            cellTypeFormulas = ((CellFormulaVisitor) cellTypeFormulas).getAllFormula(responseModel.getDynRowList());
        }
        allFormulas.setCelltypeFormulas(cellTypeFormulas);
        responseModel.setAllFormulas(allFormulas);
        return responseModel;
    }

    /**
     * 保存报表
     */
    @Override
    public BaseResult saveDeclareReport(DeclareRequestModel requestModel, DeclareResponseModel responseModel, Map<String, String> currMap, Map<String, String> newData, Map<String, EntityField> typeMap) {
        // The public overload saves with no changed-cell map and no remarks.
        return this.saveDeclareReport(requestModel, responseModel, currMap, newData, typeMap, null, null);
    }

    /**
     * 保存报表
     */
    private BaseResult saveDeclareReport(DeclareRequestModel requestModel, DeclareResponseModel responseModel, Map<String, String> currMap, Map<String, String> newData, Map<String, EntityField> typeMap, Map<String, String> updateMap, Map<String, String> remarkMap) {
        // Order: pre-save check, type conversion, main save, then adjustment and business-data
        // hooks only after a successful save.
        logger.info("==saveDeclareReport enter==");
        // The check runs on the display values; a 500 result is returned before anything is
        // converted or saved.
        BaseResult baseResult = TaxDeclareCheckFactory.createHandler(requestModel.getTemplateType()).beforeSaveCheck(null, newData, responseModel);
        if (500 == baseResult.getCode()) {
            return baseResult;
        }
        //数据按类型转换
        newData = DataFormatUtils.batchDataToDbTypeFormat(newData, typeMap);

        // The request model is passed twice, for two separate parameters of beforeSave.
        TaxDeclareSaveDataDto saveDataDto = DeclareReportHelpService.beforeSave(requestModel, requestModel, currMap, updateMap, remarkMap, newData, responseModel, typeMap, null, DeclareSaveSourceEnum.SERVER);

        // 保存
        BaseResult saveResultMap = MultiDataService.saveTaxDeclareData(saveDataDto);
        // The save counts as done only when the result and its data are non-null and the code is
        // OK.
        if (saveResultMap != null && saveResultMap.getData() != null && BaseResult.OK.equals(saveResultMap.getCode())) {
            Map<String, String> resultMap = (Map<String, String>) saveResultMap.getData();
            // 保存调整数据
            try {
                // Adjustment-data save failures are logged and swallowed so they do not turn a
                // completed save into a failure.
                DeclareRuleFetchService declareRuleFetchService = DeclareRuleFetchServiceFactory.createHandler(requestModel.getTemplateType());
                declareRuleFetchService.saveRuleFetchAdjustData(new DeclareRuleFetchDto(requestModel, null));
            } catch (Exception e) {
                logger.error("下钻数据保存失败：" + e.getMessage(), e);
            }
            // 保存业务数据
            Map<String, Object> requestMap = new HashMap<>(1);
            // Extension params go in first, so the fixed keys and then the business map override
            // same-named entries; "remarks" is set last.
            if (requestModel.getExtendParams() != null) {
                requestMap.putAll(requestModel.getExtendParams());
            }
            requestMap.put("orgId", requestModel.getOrgId());
            requestMap.put("skssqq", requestModel.getSkssqq());
            requestMap.put("skssqz", requestModel.getSkssqz());
            requestMap.put("templateType", requestModel.getTemplateType());
            requestMap.put("Id", requestModel.getId());
            requestMap.put("billNo", requestModel.getBillNo());
            requestMap.putAll(requestModel.getBusinessMap());
            requestMap.put("remarks", requestModel.getBusinessValue("remarks"));
            // A mutable Object-valued copy of the save result is shared by both business-data
            // hooks and returned as the success data.
            Map<String, Object> resultMap1 = new HashMap<>(resultMap);
            declareReportSaveService = DeclareReportSaveFactory.createHandler(requestModel.getTemplateType());
            if (declareReportSaveService != null) {
                declareReportSaveService.saveBusinessData(saveDataDto, requestMap, resultMap1);
            }
            // The extension helper runs after the template handler, and also when no template
            // handler exists.
            DeclareBizExtendHelper.saveBusinessData(requestMap, resultMap1);
            return BaseResult.ok(resultMap1);
        } else if (saveResultMap != null && !BaseResult.OK.equals(saveResultMap.getCode())) {
            baseResult.setCode(saveResultMap.getCode());
            baseResult.setMessage(saveResultMap.getMessage());
        }
        return baseResult;
    }

    /**
     * Failure results carry the string code "500", success results "200", matching declareReport's
     * direct calls.
     */
    private Map<String, Object> buildFail(String msg, Object data) {
        return ServiceResultUtils.returnResultHandler(false, "500", msg, data);
    }

    private Map<String, Object> buildSuccess(String msg, Object data) {
        return ServiceResultUtils.returnResultHandler(true, "200", msg, data);
    }

}
