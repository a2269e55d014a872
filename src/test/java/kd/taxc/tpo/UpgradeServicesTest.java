/*
 * Runs data upgrade services through the host and reads rows of t_tpo_declare_detail_tsc back by
 * fid. cell takes the first row of its query, whose column names come back in upper case, and text
 * joins six columns with bars. After a successful run, each test reloads the example data and then
 * adds a check constraint or drops a table, so the same service meets a failing or missing step.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import kd.bos.db.DB;

public class UpgradeServicesTest extends ExampleData {
    private static final String RUN = " [\"1.0\", \"1\", \"taxc\", \"upgrade.sql\"]";

    private static Map<String, Object> cell(long fid) {
        // get(0) throws when no row has the fid.
        return ExampleData.sql("select fcellnumber, fvalue, frow, fcolumn, fdynrowno, findex from t_tpo_declare_detail_tsc where fid = " + fid).get(0);
    }

    private static String text(long fid) {
        Map<String, Object> c = cell(fid);
        // String concatenation writes a null column as null, which the expected texts rely on.
        return c.get("FCELLNUMBER") + "|" + c.get("FVALUE") + "|" + c.get("FROW") + "|" + c.get("FCOLUMN") + "|" + c.get("FDYNROWNO") + "|" + c.get("FINDEX");
    }

    @Test
    public void dkdjUpgradeRewritesEachKindOfCell() {
        assertTrue(ExampleData.call("DkdjMultiDeclareUpgradeService.beforeExecuteSqlWithResult" + RUN).contains("\"success\":true"));
        // a fixed pair wins, a name match maps, an unmapped code becomes "0"
        assertEquals("tcnfep_declare_entry_1#1#tcnfep_declare_entry_zspmnew|1531186958716633157|5|2077812955159791616|tcnfep_declare_entry_1#1|1", text(11));
        assertEquals("200", cell(12).get("FVALUE"));
        assertEquals("0", cell(13).get("FVALUE"));
        assertEquals("tcnfep_declare_dkdjde_1#1#tcnfep_declare_dkdjde_zspmnew|1531186958716509228|7|2077818372246014976|tcnfep_declare_dkdjde_1#1|1", text(14));
        // A cell outside any dynamic row gets a new number, row and column, but its dynamic row
        // and index stay null.
        assertEquals("tcnfep_declare_entry_first#tcnfep_declare_entry_declaredate|2024-03-15|2078565518062744576|9|null|null", text(15));
        assertEquals("tcnfep_declare_entry_1#1#tcnfep_declare_entry_amount|88.00|5|10|tcnfep_declare_entry_1#1|1", text(16));
        // other prefixes and other declarations stay
        assertEquals("other_1#other_amount|1.00|5|10|null|null", text(17));
        assertEquals("tcnfep_declare_entry_1#tcnfep_declare_entry_zspm", cell(24).get("FCELLNUMBER"));
        assertTrue(ExampleData.call("MultiBaseDataCacheRemoveService.beforeExecuteSqlWithResult" + RUN).contains("\"success\":true"));

        // a failing batch update is rolled back and reported
        ExampleData.load();
        // The constraint rejects any dynamic row number starting with tcnfep, which is what the
        // rewrite of cell 11 would write.
        DB.executeScript("alter table t_tpo_declare_detail_tsc add constraint one_row check (fdynrowno is null or fdynrowno not like 'tcnfep%')");
        assertTrue(ExampleData.call("DkdjMultiDeclareUpgradeService.beforeExecuteSqlWithResult" + RUN).contains("DATA UPGRADE FAILURE!"));
        // Cell 11 keeps its old number, so nothing of the batch stayed.
        assertEquals("tcnfep_declare_entry_1#tcnfep_declare_entry_zspm", cell(11).get("FCELLNUMBER"));
    }

    @Test
    public void tcctUpgradeTurnsRateEntryIdsIntoZspmAndStopsOnAMissingTable() {
        ExampleData.call("TcctYsxfpmcToZspmUpgradeService.beforeExecuteSqlWithResult" + RUN);
        assertEquals("300", cell(21).get("FVALUE"));
        assertEquals("123", cell(22).get("FVALUE"));
        assertEquals("55555", cell(23).get("FVALUE"));
        assertEquals("12345", cell(24).get("FVALUE"));

        ExampleData.load();
        // Without this table the service still reports success, and cell 21 keeps 12345.
        DB.executeScript("drop table t_tpo_zspm_l");
        assertTrue(ExampleData.call("TcctYsxfpmcToZspmUpgradeService.beforeExecuteSqlWithResult" + RUN).contains("\"success\":true"));
        assertEquals("12345", cell(21).get("FVALUE"));

        ExampleData.load();
        // The constraint forbids 300, the value the first run gave cell 21, so the update fails
        // and cell 21 keeps 12345.
        DB.executeScript("alter table t_tpo_declare_detail_tsc add constraint no_300 check (fvalue <> '300')");
        assertTrue(ExampleData.call("TcctYsxfpmcToZspmUpgradeService.beforeExecuteSqlWithResult" + RUN).contains("DATA UPGRADE FAILURE!"));
        assertEquals("12345", cell(21).get("FVALUE"));
    }
}
