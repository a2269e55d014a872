// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): error codes of the tax cloud.
package kd.taxc.bdtaxr.common.errorcode;

import kd.bos.exception.ErrorCode;

public class TaxcErrorCode {
    public static final ErrorCode TAXC_FAILED_CODE = new ErrorCode("500", "操作失败");
}
