// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): date parsing and formatting.
package kd.taxc.bdtaxr.common.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /** Parses yyyy-MM-dd (a longer value keeps its date part); null for blank or bad input. */
    public static Date stringToDate(String s) {
        if (s == null || s.trim().length() < 10) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s.trim().substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date stringToDate2(String s) {
        return stringToDate(s);
    }

    /** yyyy-MM-dd, or null for null. */
    public static String format(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /** The date in the pattern, or null for null. */
    public static String format(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }
}
