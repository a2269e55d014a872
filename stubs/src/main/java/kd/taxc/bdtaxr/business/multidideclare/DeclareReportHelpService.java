// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): helpers of declaration reports.
package kd.taxc.bdtaxr.business.multidideclare;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.enums.DeclareSaveSourceEnum;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;

public class DeclareReportHelpService {
    /** The request's dimensions, by tpo's DeclareDimensionMService.getDeclareReportDimension. */
    public static DimensionCollectionVo getReportDimension(DeclareRequestModel requestModel) {
        BaseResult<?> result = (BaseResult<?>) DispatchServiceHelper.invokeBizService("taxc", "tpo", "DeclareDimensionMService",
                "getDeclareReportDimension", requestModel);
        return (DimensionCollectionVo) result.getData();
    }

    /** The field type of each cell of the request's template, by tpo's DeclareDataMService.getFieldsTypeToShow. */
    @SuppressWarnings("unchecked")
    public static Map<String, EntityField> getEntityFields(DeclareRequestModel requestModel, List<DynamicRowModel> dynRows) {
        BaseResult<?> result = (BaseResult<?>) DispatchServiceHelper.invokeBizService("taxc", "tpo", "DeclareDataMService",
                "getFieldsTypeToShow", requestModel, dynRows);
        return (Map<String, EntityField>) result.getData();
    }

    /** The save of the request's declaration: the new data, only the changed cells (updateMap's keys) when a change map is given. */
    public static TaxDeclareSaveDataDto beforeSave(DeclareRequestModel requestModel, DeclareRequestModel baseRequestModel, Map<String, String> currMap,
                                                   Map<String, String> updateMap, Map<String, String> remarkMap, Map<String, String> newData,
                                                   DeclareResponseModel responseModel, Map<String, EntityField> types, Object option,
                                                   DeclareSaveSourceEnum source) {
        TaxDeclareSaveDataDto dto = new TaxDeclareSaveDataDto();
        dto.setRequestModel(requestModel);
        dto.setTemplateType(requestModel.getTemplateType());
        dto.setData(updateMap == null ? newData : newData.entrySet().stream().filter(e -> updateMap.containsKey(e.getKey()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
        return dto;
    }
}
