/*
 * Forwards each dimension query of DeclareDimensionMService to a new
 * DeclareDimensionServiceV3Impl. Unlike the sibling routers, it has no legacy branch and never
 * inspects a template type.
 */
package kd.taxc.tpo.mservice.api.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;
import kd.taxc.tpo.mservice.api.DeclareDimensionMService;
import kd.taxc.tpo.service.multidimension.impl.DeclareDimensionServiceV3Impl;

/**
 * @Description 维度申报服务实现类
 */
public class DeclareDimensionMServiceImpl implements DeclareDimensionMService {
    /**
     * A fresh instance is built per call, so nothing is shared between the two queries.
     */
    public DeclareDimensionMService getService() {
        return new DeclareDimensionServiceV3Impl();
    }

    @Override
    public BaseResult<DimensionCollectionVo> getDeclareReportDimension(DeclareRequestModel requestModel) {
        return this.getService().getDeclareReportDimension(requestModel);
    }

    @Override
    public BaseResult<List<String>> getTemplateTypeNumberWithDimension(Map<String, Object> dimensionMap){
        return this.getService().getTemplateTypeNumberWithDimension(dimensionMap);
    }
}
