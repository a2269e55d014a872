// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): business extensions of declaration reports.
package kd.taxc.bdtaxr.business.subplugin.declare;

import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public class DeclareBizExtendHelper {
    /** Extra business parameters of the template type; none is registered here. */
    public static Map<String, String> buildBizParam(String templateType, DeclareRequestModel requestModel) {
        return null;
    }

    /** Runs the registered business-data savers; none is registered here. */
    public static void saveBusinessData(Map<String, Object> requestMap, Map<String, Object> resultMap) {
    }
}
