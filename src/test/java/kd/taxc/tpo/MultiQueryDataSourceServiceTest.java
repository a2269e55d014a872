package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import kd.bos.dataentity.serialization.SerializationUtils;

public class MultiQueryDataSourceServiceTest extends ExampleData {
    private static String sum(String method, String request) {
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
        assertEquals(ok("300.75"), sum("queryDataSourceWithDraftSum",
                "{\"orgId\":[1],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-03-31\",\"templatetype\":\"ccxws\",\"cellNumber\":\"R1#C2\"}"));
        assertEquals(ok("100.50"), sum("queryDataSourceWithDraftSum",
                "{\"orgId\":[1],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-01-31\",\"templatetype\":\"ccxws\",\"selectColumnId\":\"22\"}"));
    }

    @Test
    public void declareSumWithFetchItemReadsTheMatchingDynamicRow() {
        String where = "{\"property\":\"fetchitemtype\",\"cp\":\"=\",\"value\":\"tpo_col_member\",\"and\":["
                + "{\"property\":\"fetchitem\",\"cp\":\"in\",\"value\":[\"A\"]},"
                + "{\"property\":\"entryentity.row.number\",\"cp\":\"=\",\"value\":\"DR\"},"
                + "{\"property\":\"templatetype.number\",\"cp\":\"=\",\"value\":\"tcfc\"}]}";
        String request = "{\"orgId\":[1],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-03-31\",\"templatetype\":\"x\",\"selectColumnId\":22,\"whereQFilter\":"
                + SerializationUtils.toJsonString(where) + "}";
        assertEquals(ok("10"), sum("queryDataSourceWithDeclareSum", request));
        assertEquals(ok("0"), sum("queryDataSourceWithDeclareSum", request.replace("[\\\"A\\\"]", "[\\\"Z\\\"]")));
        // a base-data fetch item: the rows whose cell holds the id of the tpo_taxdeduction row numbered 111111
        String baseData = request.replace("{\\\"property\\\":\\\"fetchitem\\\",\\\"cp\\\":\\\"in\\\",\\\"value\\\":[\\\"A\\\"]}",
                "{\\\"property\\\":\\\"fetchitem.number\\\",\\\"cp\\\":\\\"=\\\",\\\"value\\\":{\\\"baseDataName\\\":\\\"tpo_taxdeduction\\\",\\\"value\\\":\\\"111111\\\"}}");
        assertEquals(ok("20"), sum("queryDataSourceWithDeclareSum", baseData));
    }

    @Test
    public void declareSumWithEntryConditionsAddsIntegerCells() {
        String where = "{\"property\":\"entryentity.row.number\",\"cp\":\"=\",\"value\":\"DR\"}";
        assertEquals(ok("30"), sum("queryDataSourceWithDeclareSum", "{\"orgId\":[1],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-03-31\","
                + "\"templatetype\":\"tcfc\",\"selectColumnId\":22,\"whereQFilter\":" + SerializationUtils.toJsonString(where) + "}"));
    }

    @Test
    public void missingParamsFail() {
        assertEquals(fail("params cannot be null!"), sum("queryDataSourceWithDeclareSum", ""));
        assertEquals(fail("params cannot be null!"), sum("queryDataSourceWithDraftSum", "{\"orgId\":[],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-01-31\",\"templatetype\":\"ccxws\"}"));
        assertEquals(fail("either columnId or cellnumber must be input"), sum("queryDataSourceWithDraftSum",
                "{\"orgId\":[1],\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-01-31\",\"templatetype\":\"ccxws\"}"));
    }
}
