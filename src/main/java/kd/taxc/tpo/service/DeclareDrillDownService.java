/*
 * Declares one operation that works from a declaration's request and response models plus its
 * template, returning a BaseResult.
 */
package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.vo.TemplateVo;

/**
 * <p>
 * 角色：申报表钻取服务接口
 * 任务：申报表列表取数后，提供钻取service
 * </p>
 */
public interface DeclareDrillDownService {

    /**
     * Drill cell tokens arrive as a list, while their values and fields come as String-keyed maps.
     */
    BaseResult parseDrillDownTokens(DeclareRequestModel declareRequestModel, DeclareResponseModel declareResponseModel, List<String> drillCellTokens, Map<String, String> drillCellValues, Map<String, EntityField> drillCellFields, TemplateVo templateVo);
}
