// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): JSON text of objects.
package kd.taxc.bdtaxr.common.util.json;

import kd.bos.dataentity.serialization.SerializationUtils;

public class JsonUtil {
    public static String toJson(Object object) {
        return SerializationUtils.toJsonString(object);
    }
}
