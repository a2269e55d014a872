// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): random ids.
package kd.taxc.bdtaxr.common.util;

public class UUID {
    public static String randomUUID() {
        return java.util.UUID.randomUUID().toString();
    }
}
