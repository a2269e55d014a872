// Stand-in for the platform (kd.bos): string helpers.
package kd.bos.util;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
