// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): helpers of declaration reports.
package kd.taxc.bdtaxr.business.multidideclare;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;

public class DeclareReportHelpService {
    /** The request's dimensions, by tpo's DeclareDimensionMService.getDeclareReportDimension. */
    public static DimensionCollectionVo getReportDimension(DeclareRequestModel requestModel) {
        BaseResult<?> result = (BaseResult<?>) DispatchServiceHelper.invokeBizService("taxc", "tpo", "DeclareDimensionMService",
                "getDeclareReportDimension", requestModel);
        return (DimensionCollectionVo) result.getData();
    }
}
