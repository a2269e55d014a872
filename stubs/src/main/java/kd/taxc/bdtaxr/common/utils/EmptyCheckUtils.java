// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): null-safe emptiness checks.
package kd.taxc.bdtaxr.common.utils;

import java.util.Collection;
import java.util.Map;

public class EmptyCheckUtils {
    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
