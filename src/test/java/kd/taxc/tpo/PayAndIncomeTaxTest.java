/*
 * Checks deferred payment amounts, the writing of tax numbers onto declaration rows and the
 * reading of an annual income tax return, comparing the whole result text. DeclareMainService
 * answers with code 000000 and message success, unlike the other services.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayAndIncomeTaxTest extends ExampleData {
    @Test
    public void deferredPaymentSumsTaggedCellsAndTaxNumbersAreWrittenOnMainRows() {
        assertEquals("{\"success\":true,\"code\":\"200\",\"message\":\"\",\"data\":25000.00}", ExampleData.call("DeclarePayService.getDeferPayAmount [1]"));
        assertEquals("{\"success\":true,\"code\":\"200\",\"message\":\"\",\"data\":0}", ExampleData.call("DeclarePayService.getDeferPayAmount [2]"));
        // Only updated ids come back: 202 is listed, while the entry for 9 carries no numbers and
        // is not.
        assertEquals("{\"success\":true,\"code\":\"200\",\"message\":\"\",\"data\":[202]}",
                ExampleData.call("DeclarePayService.setElectrictaxnoAndYspzno [[{\"id\": 202, \"electrictaxno\": \"E1\", \"yspzno\": \"Y1\"}, {\"id\": 9}]]"));
        // This lookup finds 202 only because the call before wrote E1 and Y1 onto it.
        assertEquals("{\"success\":true,\"code\":\"000000\",\"message\":\"success\",\"data\":202}",
                ExampleData.call("DeclareMainService.queryDeclareMainId [2, {\"electrictaxno\": \"E1\", \"yspzno\": \"Y1\"}]"));
    }

    @Test
    public void annualReturnGivesTaxableIncomeAndTaxPayableOfThePeriod() {
        assertEquals("{\"success\":true,\"code\":\"200\",\"message\":\"\",\"data\":{\"taxableincome\":500000.00,\"taxpayable\":125000.00}}",
                ExampleData.call("TccitDeclareDataService.getTaxAndProfitAmount [1, \"2023-01-01\", \"2023-12-31\"]"));
        // Starting the period a year earlier adds 300000.00 of income and 75000.00 of tax.
        assertEquals("{\"success\":true,\"code\":\"200\",\"message\":\"\",\"data\":{\"taxableincome\":800000.00,\"taxpayable\":200000.00}}",
                ExampleData.call("TccitDeclareDataService.getTaxAndProfitAmount [1, \"2022-01-01\", \"2023-12-31\"]"));
    }
}
