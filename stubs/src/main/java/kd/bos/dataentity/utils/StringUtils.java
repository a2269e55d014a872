// Stand-in for the platform (kd.bos): string helpers.
package kd.bos.dataentity.utils;

public class StringUtils {
    public static String join(Object[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(i == 0 ? "" : separator).append(array[i]);
        }
        return sb.toString();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
