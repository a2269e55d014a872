/*
 * Checks the draft sum and the declare sum of MultiQueryDataSourceService against the example
 * data, comparing the whole result text. sum puts the request into a call line as one JSON string
 * argument, and ok and fail build the expected results, whose code is text. Some cases save a
 * declaration first, so the sum shows its effect.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import kd.bos.dataentity.serialization.SerializationUtils;

public class MultiQueryDataSourceServiceTest extends ExampleData {
    private static String sum(String method, String request) {
        // The request is serialized again, so it reaches the service as a JSON string with escaped
        // quotes, not as an object.
        return ExampleData.call("MultiQueryDataSourceService." + method + " [" + SerializationUtils.toJsonString(request) + "]");
    }

    private static String ok(String data) {
        return "{\"success\":true,\"code\":\"200\",\"message\":\"\",\"data\":" + data + "}";
    }

    private static String fail(String message) {
        return "{\"success\":false,\"code\":\"500\",\"message\":\"" + message + "\",\"data\":null}";
    }

    @Test
    public void draftSumAddsDecimalCellsOfTheOrgsDeclarationsInThePeriod() {
        // Over the quarter the R1#C2 cells add up to 300.75. In the next case a column id, even
        // given as text, stands in for a cell number.
        assertEquals(ok("300.75"), sum("queryDataSourceWithDraftSum",
                "{\"orgId\":[1],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-03-31\",\"templatetype\":\"ccxws\",\"cellNumber\":\"R1#C2\"}"));
        assertEquals(ok("100.50"), sum("queryDataSourceWithDraftSum",
                "{\"orgId\":[1],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-01-31\",\"templatetype\":\"ccxws\",\"selectColumnId\":\"22\"}"));
    }

    @Test
    public void declareSumWithFetchItemReadsTheMatchingDynamicRow() throws Exception {
        // The filter nests its further conditions in an and list. It is embedded as a JSON string,
        // so inside request its quotes carry backslashes.
        String where = "{\"property\":\"fetchitemtype\",\"cp\":\"=\",\"value\":\"tpo_col_member\",\"and\":["
                + "{\"property\":\"fetchitem\",\"cp\":\"in\",\"value\":[\"A\"]},"
                + "{\"property\":\"entryentity.row.number\",\"cp\":\"=\",\"value\":\"DR\"},"
                + "{\"property\":\"templatetype.number\",\"cp\":\"=\",\"value\":\"tcfc\"}]}";
        String request = "{\"orgId\":[1],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-03-31\",\"templatetype\":\"x\",\"selectColumnId\":22,\"whereQFilter\":"
                + SerializationUtils.toJsonString(where) + "}";
        assertEquals(ok("10"), sum("queryDataSourceWithDeclareSum", request));
        // The search text is written with escaped quotes to match that embedded form. An item that
        // no row holds gives 0, not a failure.
        assertEquals(ok("0"), sum("queryDataSourceWithDeclareSum", request.replace("[\\\"A\\\"]", "[\\\"Z\\\"]")));
        // a base-data fetch item: the rows whose cell holds the id of the tpo_taxdeduction row numbered 111111
        String baseData = request.replace("{\\\"property\\\":\\\"fetchitem\\\",\\\"cp\\\":\\\"in\\\",\\\"value\\\":[\\\"A\\\"]}",
                "{\\\"property\\\":\\\"fetchitem.number\\\",\\\"cp\\\":\\\"=\\\",\\\"value\\\":{\\\"baseDataName\\\":\\\"tpo_taxdeduction\\\",\\\"value\\\":\\\"111111\\\"}}");
        assertEquals(ok("20"), sum("queryDataSourceWithDeclareSum", baseData));
        // a row index matched in one declaration does not pick the same index of another one
        data("DeclareReportService.saveDeclareReport [{\"templateType\":\"tcsl\",\"orgId\":2,\"modelId\":2,\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-03-31\","
                + "\"dimensions\":{\"dimensions\":[{\"key\":\"taxtype\",\"members\":[\"1\"]}]}}, {}, {}, {\"DR#1#C1\":\"C区\",\"DR#1#C2\":\"70\"}, {}]");
        // Template type and item are swapped in the plain filter text before it is serialized, so
        // the whole embedded filter can be replaced in one step below.
        String tcslWhere = SerializationUtils.toJsonString(where.replace("tcfc", "tcsl").replace("[\"A\"]", "[\"A区\"]"));
        // Adding org 2 takes in the saved declaration, yet the sum stays 600.00, so its 70 is left
        // out.
        assertEquals(ok("600.00"), sum("queryDataSourceWithDeclareSum", request.replace("[1]", "[1,2]").replace(SerializationUtils.toJsonString(where), tcslWhere)));
    }

    @Test
    public void declareSumWithEntryConditionsAddsIntegerCells() throws Exception {
        String where = "{\"property\":\"entryentity.row.number\",\"cp\":\"=\",\"value\":\"DR\"}";
        // The request is left open after whereQFilter, so each case appends its own filter and the
        // closing brace.
        String request = "{\"orgId\":[1],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-03-31\",\"templatetype\":\"tcfc\",\"selectColumnId\":22,\"whereQFilter\":";
        assertEquals(ok("30"), sum("queryDataSourceWithDeclareSum", request + SerializationUtils.toJsonString(where) + "}"));
        // the row member id itself, and an operator other than equality
        assertEquals(ok("30"), sum("queryDataSourceWithDeclareSum", request + SerializationUtils.toJsonString("{\"property\":\"entryentity.row\",\"cp\":\"=\",\"value\":13}") + "}"));
        String tcsl = request.replace("tcfc", "tcsl");
        // With != on the tcsl template, the cells of rows other than DR add up to 2.98.
        assertEquals(ok("2.98"), sum("queryDataSourceWithDeclareSum", tcsl + SerializationUtils.toJsonString(where.replace("\"=\"", "\"!=\"")) + "}"));
        // a blank decimal cell adds nothing
        data("DeclareReportService.saveDeclareReport [{\"templateType\":\"tcsl\",\"id\":202,\"modelId\":2}, {}, {}, {\"R1#C2\":\"\"}, {}]");
        // The replacement swaps the column id and filter for a cell number and closes the object.
        // After R1#C2 of declaration 202 is blanked, the sum is 1.48.
        assertEquals(ok("1.48"), sum("queryDataSourceWithDeclareSum", tcsl.replace("\"selectColumnId\":22,\"whereQFilter\":", "\"cellNumber\":\"R1#C2\"}")));
    }

    @Test
    public void missingParamsFail() {
        // An empty request and an empty orgId list fail with the same message. Once orgs and
        // period are given, the last case still needs a column id or a cell number.
        assertEquals(fail("params cannot be null!"), sum("queryDataSourceWithDeclareSum", ""));
        assertEquals(fail("params cannot be null!"), sum("queryDataSourceWithDraftSum", "{\"orgId\":[],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-01-31\",\"templatetype\":\"ccxws\"}"));
        assertEquals(fail("either columnId or cellnumber must be input"), sum("queryDataSourceWithDraftSum",
                "{\"orgId\":[1],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-01-31\",\"templatetype\":\"ccxws\"}"));
    }
}
