// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): date parsing (the utils package's twin of util.date.DateUtils).
package kd.taxc.bdtaxr.common.utils.date;

import java.util.Date;

public class DateUtils {
    /** yyyy-MM-dd to a date; null for blank or bad input. */
    public static Date stringToDate(String s) {
        return kd.taxc.bdtaxr.common.util.date.DateUtils.stringToDate(s);
    }
}
