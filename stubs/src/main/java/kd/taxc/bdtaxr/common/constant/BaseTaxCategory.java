// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): ids of the tax categories.
package kd.taxc.bdtaxr.common.constant;

public class BaseTaxCategory {
    public static final Long ZZS = 1L;
    public static final Long CSWHJSS = 2L;
    public static final Long JYFFJ = 3L;
    public static final Long DFJYFFJ = 4L;
}
