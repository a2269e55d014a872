/*
 * Checks how VoucherEnum splits old and new voucher types around code 11, and how it maps codes to
 * numbers, giving an empty string for an unknown code.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.taxc.tpo.enums.VoucherEnum;

public class VoucherEnumTest {
    @Test
    public void oldAndNewTypesSplitAtCodeElevenAndNumbersFollowCodes() {
        assertEquals(11, VoucherEnum.getOldType().size());
        assertEquals(VoucherEnum.TAX_CQZYSJ, VoucherEnum.getOldType().get(10));
        assertEquals(16, VoucherEnum.getNewType().size());
        // Integer.parseInt would throw on a code that is not a number, failing the test.
        assertTrue(VoucherEnum.getNewType().stream().allMatch(v -> Integer.parseInt(v.getCode()) > 11));
        assertEquals("002", VoucherEnum.getNumberByCode("2"));
        assertEquals("01001", VoucherEnum.getNumberByCode("12"));
        assertEquals("", VoucherEnum.getNumberByCode("99"));
    }
}
