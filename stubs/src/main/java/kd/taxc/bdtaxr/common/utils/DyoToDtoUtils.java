// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): rows to plain values.
package kd.taxc.bdtaxr.common.utils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public class DyoToDtoUtils {
    public static List<Long> dyoToLong(DynamicObject[] rows) {
        return Arrays.stream(rows).map(r -> r.getLong("id")).collect(Collectors.toList());
    }
}
