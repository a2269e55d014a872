/*
 * Resolves dimension data for declaration reports. One method passes the request to
 * MultiDimensionService. The other turns a flat dimension map into a DimensionCollectionVo and
 * returns the numbers of the tpo_template_type records that DimensionMemberBusiness finds
 * contained in those dimensions.
 */
package kd.taxc.tpo.service.multidimension.impl;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;
import kd.taxc.bdtaxr.common.vo.DimensionVo;
import kd.taxc.tpo.business.multidideclare.DimensionMemberBusiness;
import kd.taxc.tpo.business.multidideclare.MultiDimensionService;
import kd.taxc.tpo.mservice.api.DeclareDimensionMService;

public class DeclareDimensionServiceV3Impl implements DeclareDimensionMService {

    @Override
    public BaseResult<DimensionCollectionVo> getDeclareReportDimension(DeclareRequestModel requestModel) {
        return BaseResult.ok(MultiDimensionService.getDeclareReportDimension(requestModel));
    }

    @Override
    public BaseResult<List<String>> getTemplateTypeNumberWithDimension(Map<String, Object> dimensionMap) {
        // Each entry becomes one DimensionVo holding its key, an empty string and a one-element
        // member list. For example, {a=1, b=2} yields two DimensionVo with members [1] and [2],
        // and an empty map yields an empty list.
        List<DimensionVo> dimensionVoList = dimensionMap.entrySet().stream().map(p -> new DimensionVo(p.getKey(), "", Collections.singletonList(p.getValue()))).collect(Collectors.toList());
        List<DynamicObject> templateTypeObjects = DimensionMemberBusiness.queryEntitiesContainedInDimension("tpo_template_type",
                new DimensionCollectionVo(dimensionVoList), "id,number,name,enable,status,dimensionentry,dimensionentry.dimensiontype,dimensionentry.dimensiontype.id,dimensionentry.dimensiontype.number,dimensionentry.dimensiontype.name,dimensionentry.dimensiontype.bizobject,dimensionentry.dimensiontype.bizobject.id," +
                        "dimensionentry.dimensiontype.bizobject.number,dimensionentry.dimensiontype.bizobject.name,dimensionsubentry,dimensionsubentry.memberid");
        // Only the number field is returned, in query order, with duplicates kept.
        return BaseResult.ok(templateTypeObjects.stream().map(p -> p.getString("number")).collect(Collectors.toList()));
    }
}
