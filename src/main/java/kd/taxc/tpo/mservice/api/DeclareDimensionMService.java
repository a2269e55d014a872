/*
 * Service contract for the dimensions a declaration template needs entered, and for template type
 * numbers that have dimensions.
 */
package kd.taxc.tpo.mservice.api;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;

public interface DeclareDimensionMService {
    /**
     * 获取申报模板对应需要录入的维度及录入类型
     * @param requestModel
     * @return
     */
    BaseResult<DimensionCollectionVo> getDeclareReportDimension(DeclareRequestModel requestModel);

    /**
     * Takes a loosely typed parameter map and returns the template type numbers as strings.
     */
    BaseResult<List<String>> getTemplateTypeNumberWithDimension(Map<String, Object> paramMap);

}
