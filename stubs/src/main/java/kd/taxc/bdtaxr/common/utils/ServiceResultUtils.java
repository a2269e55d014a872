// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the result map of a service call.
package kd.taxc.bdtaxr.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceResultUtils {
    public static Map<String, Object> returnResultHandler(Object data) {
        return returnResultHandler(true, "200", "", data);
    }

    public static Map<String, Object> returnResultHandler(boolean success, String code, String message, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", success);
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }
}
