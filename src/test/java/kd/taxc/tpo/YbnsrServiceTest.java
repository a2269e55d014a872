/*
 * Exercises TpoYbnsrService on the example data: creating declarations once, looking them up by
 * period, number and main data, and reading and deleting their sub-tables. Ids of created
 * declarations are cut out of the answer text and fed to later calls, so the order of statements
 * inside a test matters. Some answers are quoted strings and others bare numbers, and the expected
 * texts keep that difference.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;

public class YbnsrServiceTest extends ExampleData {
    @Test
    public void createsDeclarationsOnceWhenCheckingExistence() throws Exception {
        String created = json("TpoYbnsrService.createYbnsr [\"1\", \"zzsybnsr\", \"2024-03-01\", \"2024-03-31\", \"1\", \"BS01\", true, null, 302]");
        // The greedy leading .* makes the pattern take the last "id":"digits" in the text; with no
        // match, replaceAll returns the text unchanged.
        String id = created.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        // With the check flag true and no bill number, the same period returns the declaration
        // just made, flagged exist true, with the text otherwise unchanged.
        assertEquals(created, json("TpoYbnsrService.createYbnsrNoBillNo [\"1\", \"zzsybnsr\", \"2024-03-01\", \"2024-03-31\", \"1\", true, null, 302]").replace("\"exist\":\"true\"", "\"exist\":\"false\""));
        // With the flag false, a second declaration is made for the same period, so the id
        // differs.
        assertNotEquals(id, json("TpoYbnsrService.createYbnsrSetMainDataId [\"1\", \"zzsybnsr\", \"2024-03-01\", \"2024-03-31\", \"1\", false, null, \"MD9\", 302]").replaceAll(".*\"id\":\"(\\d+)\".*", "$1"));
        // The number searched is SBB followed by the id.
        assertEquals(id, json("TpoYbnsrService.queryYbnsrWithIdBySbbno [\"SBB" + id + "\"]"));
        // January already holds declaration 3001 with bill number NSR001, which is returned as
        // existing.
        assertTrue(json("TpoYbnsrService.createYbnsrSetMainDataId [\"1\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\", \"1\", true, null, \"MD9\", 302]").contains("\"id\":\"3001\",\"billno\":\"NSR001\",\"exist\":\"true\""));

        String multi = json("TpoYbnsrService.createMultiCnDeclareMain [2, \"1\", \"1\", \"2024-04-01\", \"2024-06-30\", \"BS02\", \"tcsl\", true, null, 7]");
        String multiId = multi.replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        // The repeated call with one more argument returns the first call's text with every false
        // turned true: the declaration is found, not created again.
        assertEquals(multi.replace("false", "true"), json("TpoYbnsrService.createMultiCnDeclareMain [2, \"1\", \"1\", \"2024-04-01\", \"2024-06-30\", \"BS02\", \"tcsl\", true, null, 7, \"D1\"]"));
        assertEquals(multiId, json("TpoYbnsrService.queryMultiDeclareMain [\"1\", 2, \"tcsl\", \"2024-04-01\", \"2024-06-30\", null]"));
        // A filter object on the template number narrows the list to the new declaration.
        assertEquals("[" + multiId + "]", json("TpoYbnsrService.queryMultiDeclareMainList [\"1\", 2, \"tcsl\", \"2024-04-01\", null, {\"property\": \"templateid.number\", \"cp\": \"=\", \"value\": \"TCSL001\"}]"));
        // Here an extra map of subscription id stands in for the start date.
        assertEquals(multiId, json("TpoYbnsrService.queryMultiDeclareMainEx [\"1\", 2, \"tcsl\", null, \"2024-06-30\", {\"basesubscriptionid\": \"BS02\"}]"));
    }

    @Test
    public void orgInfo() throws Exception {
        assertEquals("{\"id\":\"1\",\"number\":\"ORG1\",\"name\":\"总公司\",\"taxtype\":\"zzsybnsr\"}", json("TpoYbnsrService.getOrgInfoById [1, \"zzsybnsr\"]"));
        // The extra map's level comes back as text in the answer.
        assertEquals("{\"id\":\"2\",\"number\":\"ORG2\",\"name\":\"分公司\",\"taxtype\":\"zzsybnsr\",\"level\":\"2\"}", json("TpoYbnsrService.getOrgInfoByIdWithEx [2, \"zzsybnsr\", {\"level\": 2}]"));
    }

    @Test
    public void declarationQueriesByPeriodPointNumberAndMainData() throws Exception {
        assertEquals("\"3002\"", json("TpoYbnsrService.queryYbnsrPreMonth [\"1\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\"]"));
        // The fifth argument 2 gives 3002 and 3 gives 3003. Org 2 has no such declaration and gets
        // an empty string.
        assertEquals("\"3002\"", json("TpoYbnsrService.queryYbnsrPre [\"1\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\", 2]"));
        assertEquals("\"3003\"", json("TpoYbnsrService.queryYbnsrPre [\"1\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\", 3]"));
        assertEquals("\"\"", json("TpoYbnsrService.queryYbnsrPre [\"2\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\", 1]"));
        // The period before the one holding the date comes back as its start and end joined by a
        // comma.
        assertEquals("\"2023-12-01,2023-12-31\"", json("TpoYbnsrService.queryYbnsrPreByDatePoint [\"1\", \"zzsybnsr\", \"2024-01-31\"]"));
        assertEquals("3001", json("TpoYbnsrService.queryYbnsrByDatePoint [\"1\", \"zzsybnsr\", \"2024-01-15\"]"));
        assertEquals("3001", json("TpoYbnsrService.queryYbnsrWithId [\"3001\"]"));
        assertEquals("\"3002\"", json("TpoYbnsrService.queryYbnsrPreYear [\"1\", \"zzsybnsr\", \"2024-01-31\", null]"));
        assertEquals("3002", json("TpoYbnsrService.queryYbnsrWithEx [\"1\", \"zzsybnsr\", \"2023-12-01\", \"2023-12-31\", {\"maindataid\": \"MD001\"}]"));
        assertEquals("3002", json("TpoYbnsrService.queryYbnsr [\"1\", \"zzsybnsr\", \"2024-01-01\", \"2024-01-31\", 1, false, null]"));
        assertEquals("3003", json("TpoYbnsrService.queryYbnsr [\"1\", \"zzsybnsr\", \"2023-01-01\", \"2023-12-31\", 0, true, {\"modelversion\": \"1\"}]"));
        assertEquals("3002", json("TpoYbnsrService.queryYbnsrByMainDataIdAndType [\"MD001\", \"zzsybnsr\", null]"));
        // Ids of another type, such as 202, are dropped.
        assertEquals("[3001,3002]", json("TpoYbnsrService.queryZzsSbb [[\"3001\", \"3002\", \"202\"], \"zzsybnsr\", null, null]"));
        assertEquals("[3002]", json("TpoYbnsrService.querySbbs [[\"3001\", \"3002\"], \"zzsybnsr\", \"1\", \"2023-12-01\", null]"));
        // A wrong type gives false, while a null org and null dates do not narrow the check.
        assertEquals("true", json("TpoYbnsrService.isExistsSbbs [[\"3001\"], [\"zzsybnsr\"], \"1\", \"2024-01-01\", \"2024-01-31\"]"));
        assertEquals("false", json("TpoYbnsrService.isExistsSbbs [[\"3001\"], [\"tcsl\"], \"1\", null, null]"));
        assertEquals("true", json("TpoYbnsrService.isExistsSbbs [[\"3001\"], [\"zzsybnsr\"], null, null, null]"));
        assertEquals("[12345]", json("TpoYbnsrService.querTcctTaxrateentry []"));
    }

    @Test
    public void periodsShiftByCalendarDaysAcrossSummerTime() throws Exception {
        // This zone switches to summer time at the end of March, inside the first quarter, so that
        // quarter holds a 23-hour day. The previous zone is restored in finally for the other
        // tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            String id = json("TpoYbnsrService.createYbnsr [\"1\", \"qtsf_tysbb\", \"2024-01-01\", \"2024-03-31\", \"1\", \"BS09\", true, null, 6301]").replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
            // The quarter just created is found as the one before the second quarter.
            assertEquals("\"" + id + "\"", json("TpoYbnsrService.queryYbnsrPre [\"1\", \"qtsf_tysbb\", \"2024-04-01\", \"2024-06-30\", 2]"));
            assertEquals(id, json("TpoYbnsrService.queryYbnsr [\"1\", \"qtsf_tysbb\", \"2024-04-01\", \"2024-06-30\", 3, false, null]"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void subTablesAreReadDeletedAndReset() throws Exception {
        // Only the start of the answer is compared.
        assertTrue(json("TpoYbnsrService.queryYbnsrTableByType [\"1\", \"zzsybnsr\", \"2024-01-31\", null]").startsWith("{\"tcvat_zb\":[{\"id\":3011,\"sbbid\":3001,\"seq\":1,\"xse\":\"1000.00\""));
        assertEquals("{\"tcvat_zb\":[{\"ynse\":\"130.00\"},{\"ynse\":\"65.00\"}]}", json("TpoYbnsrService.queryYbnsrTable [\"3001\", {\"tcvat_zb\": \"ynse\"}]"));
        // Resetting clears values, as xse turns null, but keeps both rows.
        assertEquals("true", json("TpoYbnsrService.resetYbnsrTable [\"3001\", \"zzsybnsr\"]"));
        assertEquals("{\"tcvat_zb\":[{\"xse\":null},{\"xse\":null}]}", json("TpoYbnsrService.queryYbnsrTable [\"3001\", {\"tcvat_zb\": \"xse\"}]"));
        // No row has seq 9, so nothing is deleted and false comes back. Seq 2 is then deleted and
        // seq 1 stays.
        assertEquals("false", json("TpoYbnsrService.deleteYbnsrTableByTableMap [\"3001\", \"zzsybnsr\", \"tcvat_zb\", null, {\"seq\": \"9\"}]"));
        assertEquals("true", json("TpoYbnsrService.deleteYbnsrTableByTableMap [\"3001\", \"zzsybnsr\", \"tcvat_zb\", null, {\"seq\": \"2\"}]"));
        assertEquals("{\"tcvat_zb\":[{\"seq\":\"1\"}]}", json("TpoYbnsrService.queryYbnsrTable [\"3001\", {\"tcvat_zb\": \"seq\"}]"));
        assertEquals("true", json("TpoYbnsrService.deleteYbnsrTable [\"3001\", \"zzsybnsr\", \"tcvat_zb\", null]"));
        // A second delete finds no rows and gives false, as does an unknown declaration id.
        assertEquals("false", json("TpoYbnsrService.deleteYbnsrTable [\"3001\", \"zzsybnsr\", \"tcvat_zb\", null]"));
        assertEquals("true", json("TpoYbnsrService.deleteYbnsrTableById [\"3001\"]"));
        assertEquals("false", json("TpoYbnsrService.deleteYbnsrTableById [\"9999\"]"));
    }
}
