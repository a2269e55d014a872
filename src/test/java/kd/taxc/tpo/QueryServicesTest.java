/*
 * Checks that draft numbers map to accrual plan ids and that deduction codes are matched,
 * comparing the host's answer text.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QueryServicesTest extends ExampleData {
    @Test
    public void draftNumbersGiveTheirAccrualPlans() {
        // A draft number with no plan, NONE here, is left out of the map.
        assertEquals("{\"success\":true,\"code\":\"200\",\"message\":\"\",\"data\":{\"CG001\":9001,\"CG003\":9003}}",
                ExampleData.call("CcxwsJtDraftService.getJtPlanByDraftNumber [[\"CG001\",\"CG003\",\"NONE\"]]"));
    }

    @Test
    public void deductionMatchesByNumberTailElseByJoinedText() {
        // These answers are bare JSON strings. A blank number falls back to the text, a text
        // containing a space finds nothing, and nulls give an empty string.
        assertEquals("\"5001\"", ExampleData.call("SqzlQueryService.matchQxyJmdmBasedataByStr [\"0001234567\", \"残疾人就业减免条款二\", 6]"));
        assertEquals("\"5003\"", ExampleData.call("SqzlQueryService.matchQxyJmdmBasedataByStr [\"\", \"残疾人就业减免条款二\", 6]"));
        assertEquals("\"\"", ExampleData.call("SqzlQueryService.matchQxyJmdmBasedataByStr [\"\", \"残疾人 就业减免条款二\", 6]"));
        assertEquals("\"\"", ExampleData.call("SqzlQueryService.matchQxyJmdmBasedataByStr [null, null, 6]"));
    }
}
