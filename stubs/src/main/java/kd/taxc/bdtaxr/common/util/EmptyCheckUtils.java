// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): null-safe emptiness checks.
package kd.taxc.bdtaxr.common.util;

import java.util.Collection;
import java.util.Map;

public class EmptyCheckUtils {
    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return m != null && !m.isEmpty();
    }

    public static boolean isNotEmpty(Object[] a) {
        return a != null && a.length > 0;
    }
}
