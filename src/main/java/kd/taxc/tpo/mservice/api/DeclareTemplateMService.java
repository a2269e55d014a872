package kd.taxc.tpo.mservice.api;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.SheetCollectionVo;
import kd.taxc.bdtaxr.common.vo.CellSummaryVo;
import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;
import kd.taxc.bdtaxr.common.vo.TemplateStructureVo;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;
import kd.taxc.tpo.business.multidideclare.MultiDiServiceUtils;

/**
 * Template lookups. Several methods have default bodies, so implementations may leave them out.
 * Those defaults return empty results instead of failing.
 */
public interface DeclareTemplateMService {
    /**
     * 校验当前模板是否支持多维度录入
     *
     * @param templateType 当前申报模板类型
     * @return 校验结果
     */
    default BaseResult<Boolean> checkMultiDimensionSupport(String templateType) {
        // Unless overridden, the answer comes only from MultiDiServiceUtils.isNewTempalte for the
        // given template type.
        return BaseResult.ok(MultiDiServiceUtils.isNewTempalte(templateType));
    }

    /**
     * 查询申报上下文中的模板
     *
     * @param requestModel 申报请求模型
     * @return 模板结构
     */
    BaseResult<TemplateVo> getBaseTemplate(DeclareRequestModel requestModel);

    /**
     * 根据模型与模板编号查询模板
     *
     * @param modelId        模型ID
     * @param templateNumber 模板编号
     * @param options        查询选项
     * @return 模板结构
     */
    BaseResult<TemplateVo> getBaseTemplateByNumber(Long modelId, String templateNumber, TemplateBuildOptions options);

    /**
     * 解析模板
     *
     * @param getTemplateVo 查询参数
     * @return 模板结构
     */
    BaseResult<TemplateVo> parseTemplate(GetTemplateVo getTemplateVo);

    /**
     * 查询模板结构拓展信息
     *
     * @param templateId 模板ID
     * @param options    构建选项
     * @return 模板结构拓展
     */
    BaseResult<TemplateStructureVo> getTemplateStructrue(Long templateId, TemplateBuildOptions options);

    /**
     * 查询模板单元格打标信息
     *
     * @param templateId 模板ID
     * @param options    构建选项
     * @return 单元格打标结构
     */
    BaseResult<Map<Long, String>> queryContentTagMap(Long templateId, TemplateBuildOptions options);

    /**
     * 根据模板信息表ID查询模板内全部的sheet
     *
     * @param tempInfoId 模板信息表ID
     * @param options    构建选项
     * @return sheetId列表
     */
    BaseResult<List<Long>> queryTemplateSheetIdsById(Long tempInfoId, TemplateBuildOptions options);
    /**
     * 根据本期录入数据加载需要显示的内容
     * @param requestModel
     * @param currentData
     * @return
     */
    default BaseResult<SheetCollectionVo> loadTemplateSheetByCurrentData(DeclareRequestModel requestModel, Map<String, String> currentData) {
        // The default ignores both arguments and returns an empty SheetCollectionVo, never null.
        return BaseResult.ok(new SheetCollectionVo());
    }

    /**
     * 根据页面选择以及填写的内容 显示指定的全量树形
     * @param requestModel
     * @param responseModel
     * @param selectNode
     * @param sourceFrom
     * @param currentData
     * @return
     */
    default BaseResult<Map<String, Object>> loadTreeByCurrentData(DeclareRequestModel requestModel, DeclareResponseModel responseModel, String selectNode, String sourceFrom, Map<String, String> currentData) {
        // The default returns Collections.emptyMap(), which is immutable, so callers must not put
        // entries into it.
        return BaseResult.ok(Collections.emptyMap());
    }

    /**
     * 查询当前申报报表下所涉及模板项目
     *
     * @param requestModel
     * @return
     */
    BaseResult<List<Long>> queryReportItemsByTemplate(DeclareRequestModel requestModel);

    /**
     * 查询报表下所有模板ID
     *
     * @param reportModel
     * @return 所有模板ID
     */
    BaseResult<List<Long>> queryTemplateIdList(DeclareRequestModel reportModel);

    /**
     * 查询单元格汇总信息
     *
     * @param requestModel 申报请求模型
     */
    default BaseResult<Map<String, CellSummaryVo>> queryCellSummaryMap(DeclareRequestModel requestModel) {
        // Also an immutable empty map by default; an implementation must override this to supply
        // cell summaries.
        return BaseResult.ok(Collections.emptyMap());
    }
}
