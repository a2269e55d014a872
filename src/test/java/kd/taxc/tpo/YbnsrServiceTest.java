package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

public class YbnsrServiceTest {
    @Before
    public void setUp() {
        ExampleData.load();
    }

    private static String data(String line) {
        String out = ExampleData.call("TpoYbnsrService." + line);
        return out.substring(out.indexOf("\"data\":") + 7, out.length() - 1);
    }

    @Test
    public void createsDeclarationsOnceWhenCheckingExistence() {
        String created = data("createYbnsr [\"1\", \"zzsybnsr\", \"2024-03-01\", \"2024-03-31\", \"1\", \"BS01\", true, null, 302]");
        String id = created.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        assertEquals(created, data("createYbnsrNoBillNo [\"1\", \"zzsybnsr\", \"2024-03-01\", \"2024-03-31\", \"1\", true, null, 302]").replace("\"exist\":\"true\"", "\"exist\":\"false\""));
        assertNotEquals(id, data("createYbnsrSetMainDataId [\"1\", \"zzsybnsr\", \"2024-03-01\", \"2024-03-31\", \"1\", false, null, \"MD9\", 302]").replaceAll(".*\"id\":\"(\\d+)\".*", "$1"));
        assertEquals(id, data("queryYbnsrWithIdBySbbno [\"SBB" + id + "\"]"));
        assertTrue(data("createYbnsrSetMainDataId [\"1\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\", \"1\", true, null, \"MD9\", 302]").contains("\"id\":\"3001\",\"billno\":\"NSR001\",\"exist\":\"true\""));

        String multi = data("createMultiCnDeclareMain [2, \"1\", \"1\", \"2024-04-01\", \"2024-06-30\", \"BS02\", \"tcsl\", true, null, 7]");
        String multiId = multi.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        assertEquals(multi.replace("false", "true"), data("createMultiCnDeclareMain [2, \"1\", \"1\", \"2024-04-01\", \"2024-06-30\", \"BS02\", \"tcsl\", true, null, 7, \"D1\"]"));
        assertEquals(multiId, data("queryMultiDeclareMain [\"1\", 2, \"tcsl\", \"2024-04-01\", \"2024-06-30\", null]"));
        assertEquals("[" + multiId + "]", data("queryMultiDeclareMainList [\"1\", 2, \"tcsl\", \"2024-04-01\", null, {\"property\": \"templateid.number\", \"cp\": \"=\", \"value\": \"TCSL001\"}]"));
        assertEquals(multiId, data("queryMultiDeclareMainEx [\"1\", 2, \"tcsl\", null, \"2024-06-30\", {\"basesubscriptionid\": \"BS02\"}]"));
    }

    @Test
    public void orgInfo() {
        assertEquals("{\"id\":\"1\",\"number\":\"ORG1\",\"name\":\"总公司\",\"taxtype\":\"zzsybnsr\"}", data("getOrgInfoById [1, \"zzsybnsr\"]"));
        assertEquals("{\"id\":\"2\",\"number\":\"ORG2\",\"name\":\"分公司\",\"taxtype\":\"zzsybnsr\",\"level\":\"2\"}", data("getOrgInfoByIdWithEx [2, \"zzsybnsr\", {\"level\": 2}]"));
    }

    @Test
    public void declarationQueriesByPeriodPointNumberAndMainData() {
        assertEquals("\"3002\"", data("queryYbnsrPreMonth [\"1\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\"]"));
        assertEquals("\"3002\"", data("queryYbnsrPre [\"1\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\", 2]"));
        assertEquals("\"3003\"", data("queryYbnsrPre [\"1\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\", 3]"));
        assertEquals("\"\"", data("queryYbnsrPre [\"2\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\", 1]"));
        assertEquals("\"2023-12-01,2023-12-31\"", data("queryYbnsrPreByDatePoint [\"1\", \"zzsybnsr\", \"2024-01-31\"]"));
        assertEquals("3001", data("queryYbnsrByDatePoint [\"1\", \"zzsybnsr\", \"2024-01-15\"]"));
        assertEquals("3001", data("queryYbnsrWithId [\"3001\"]"));
        assertEquals("\"3002\"", data("queryYbnsrPreYear [\"1\", \"zzsybnsr\", \"2024-01-31\", null]"));
        assertEquals("3002", data("queryYbnsrWithEx [\"1\", \"zzsybnsr\", \"2023-12-01\", \"2023-12-31\", {\"maindataid\": \"MD001\"}]"));
        assertEquals("3002", data("queryYbnsr [\"1\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\", 1, false, null]"));
        assertEquals("3003", data("queryYbnsr [\"1\", \"zzsybnsr\", \"2023-01-01\", \"2023-12-31\", 0, true, {\"modelversion\": \"1\"}]"));
        assertEquals("3002", data("queryYbnsrByMainDataIdAndType [\"MD001\", \"zzsybnsr\", null]"));
        assertEquals("[3001,3002]", data("queryZzsSbb [[\"3001\", \"3002\", \"202\"], \"zzsybnsr\", null, null]"));
        assertEquals("[3002]", data("querySbbs [[\"3001\", \"3002\"], \"zzsybnsr\", \"1\", \"2023-12-01\", null]"));
        assertEquals("true", data("isExistsSbbs [[\"3001\"], [\"zzsybnsr\"], \"1\", \"2024-01-01\", \"2024-01-31\"]"));
        assertEquals("false", data("isExistsSbbs [[\"3001\"], [\"tcsl\"], \"1\", null, null]"));
        assertEquals("true", data("isExistsSbbs [[\"3001\"], [\"zzsybnsr\"], null, null, null]"));
        assertEquals("[12345]", data("querTcctTaxrateentry []"));
    }

    @Test
    public void periodsShiftByCalendarDaysAcrossSummerTime() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            String id = data("createYbnsr [\"1\", \"qtsf_tysbb\", \"2024-01-01\", \"2024-03-31\", \"1\", \"BS09\", true, null, 6301]").replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
            assertEquals("\"" + id + "\"", data("queryYbnsrPre [\"1\", \"qtsf_tysbb\", \"2024-04-01\", \"2024-06-30\", 2]"));
            assertEquals(id, data("queryYbnsr [\"1\", \"qtsf_tysbb\", \"2024-04-01\", \"2024-06-30\", 3, false, null]"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void subTablesAreReadDeletedAndReset() {
        assertTrue(data("queryYbnsrTableByType [\"1\", \"zzsybnsr\", \"2024-01-31\", null]").startsWith("{\"tcvat_zb\":[{\"id\":3011,\"sbbid\":3001,\"seq\":1,\"xse\":\"1000.00\""));
        assertEquals("{\"tcvat_zb\":[{\"ynse\":\"130.00\"},{\"ynse\":\"65.00\"}]}", data("queryYbnsrTable [\"3001\", {\"tcvat_zb\": \"ynse\"}]"));
        assertEquals("true", data("resetYbnsrTable [\"3001\", \"zzsybnsr\"]"));
        assertEquals("{\"tcvat_zb\":[{\"xse\":null},{\"xse\":null}]}", data("queryYbnsrTable [\"3001\", {\"tcvat_zb\": \"xse\"}]"));
        assertEquals("false", data("deleteYbnsrTableByTableMap [\"3001\", \"zzsybnsr\", \"tcvat_zb\", null, {\"seq\": \"9\"}]"));
        assertEquals("true", data("deleteYbnsrTableByTableMap [\"3001\", \"zzsybnsr\", \"tcvat_zb\", null, {\"seq\": \"2\"}]"));
        assertEquals("{\"tcvat_zb\":[{\"seq\":\"1\"}]}", data("queryYbnsrTable [\"3001\", {\"tcvat_zb\": \"seq\"}]"));
        assertEquals("true", data("deleteYbnsrTable [\"3001\", \"zzsybnsr\", \"tcvat_zb\", null]"));
        assertEquals("false", data("deleteYbnsrTable [\"3001\", \"zzsybnsr\", \"tcvat_zb\", null]"));
        assertEquals("true", data("deleteYbnsrTableById [\"3001\"]"));
        assertEquals("false", data("deleteYbnsrTableById [\"9999\"]"));
    }
}
