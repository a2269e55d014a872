/*
 * Exercises the declaration services through ExampleData.call, which takes a service method name
 * with JSON arguments and returns the JSON response. The answers are checked against the fixed
 * example data of ExampleData. The tests cover base data references, preset rule download,
 * SendSbbDataForTsateService output, sync mappings, and reading and converting declaration cells.
 * Some tests first change the example data in DataStore and then assert on the new answers.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.taxc.tpo.business.declare.DeclareSyncConfBusinessService;
import kd.taxc.tpo.business.multidideclare.MultiBaseDataService;

public class BaseDataRuleSyncCellServicesTest extends ExampleData {
    /**
     * The common success wrapper up to the data field. Each expected value appends its data and
     * the closing brace.
     */
    private static final String OK = "{\"success\":true,\"code\":\"200\",\"message\":\"\",\"data\":";
    /**
     * The org, template type and period fields shared by the cell lookups. They have no braces, so
     * each test can append more keys.
     */
    private static final String PERIOD = "\"orgId\":1,\"templateType\":\"tcsl\",\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-03-31\"";

    @Test
    public void baseDataReferences() {
        // checkReference gives one answer for the whole list and is true while 4001 is referenced.
        // checkSingleReference answers per id.
        assertEquals(OK + "true}", ExampleData.call("DeclareBaseDataService.checkReference [\"tpo_rule_fetch\",[4001,4003]]"));
        assertEquals(OK + "{\"4001\":true,\"4003\":false}}", ExampleData.call("DeclareBaseDataService.checkSingleReference [\"tpo_rule_fetch\",[4001,4003]]"));
        assertEquals(OK + "{\"tpo_sheet\":true,\"tpo_rule_fetch\":false}}",
                ExampleData.call("DeclareBaseDataService.checkReferenceBatch [{\"tpo_sheet\":[311],\"tpo_rule_fetch\":[4003]}]"));
        assertEquals(OK + "2}", ExampleData.call("DeclareBaseDataService.queryModelIdByNumber [\"TSCOO1\"]"));
    }

    @Test
    public void presetRuleDownloadCopiesOncePerOrg() {
        // Copies are counted per org. Repeating the same call adds nothing, and the call for org 1
        // finds one copy already there.
        assertEquals(OK + "\"预置规则下载完成：新增2条，已存在0条。\"}", ExampleData.call("PresetRuleService.downloadRule [[4001,4003],2,\"fetch\"]"));
        assertEquals(OK + "\"预置规则下载完成：新增0条，已存在2条。\"}", ExampleData.call("PresetRuleService.downloadRule [[4001,4003],2,\"fetch\"]"));
        assertEquals(OK + "\"预置规则下载完成：新增0条，已存在1条。\"}", ExampleData.call("PresetRuleService.downloadRule [[4001,4003],1,\"fetch\",\"1\"]"));
        // Three rows carry a preset rule after the downloads, and the copy of 4003 belongs to org
        // 2.
        assertEquals(3, DataStore.find("tpo_rule_fetch", new QFilter("presetrule", "is not null", null).toArray()).size());
        assertEquals("2", DataStore.find("tpo_rule_fetch", new QFilter("presetrule", "=", 4003L).toArray()).get(0).getString("org"));
        assertTrue(MultiBaseDataService.checkReference("tpo_rule_fetch", Collections.singletonList(4003L)));
        // An unknown rule type still returns the success wrapper, with a message as its data.
        assertEquals(OK + "\"未知的规则类型：nope\"}", ExampleData.call("PresetRuleService.downloadRule [[4001],1,\"nope\"]"));
    }

    @Test
    public void dataForTaxState() {
        String info = ExampleData.call("SendSbbDataForTsateService.getTemplateInfos [301]");
        // The template info is JSON text inside the data field, so its quotes appear escaped here.
        assertTrue(info, info.contains("\\\"number\\\":\\\"tcsl_dyn\\\"") && info.contains("\\\"number\\\":\\\"DR#C2\\\""));
        assertEquals(OK + "{\"tcsl_main\":\"主表\",\"tcsl_dyn\":\"明细表\"}}", ExampleData.call("SendSbbDataForTsateService.getAllNamesOfTables [301]"));
        assertEquals(OK + "{\"qysds_main\":\"主表\",\"qysds_b\":\"附表二\",\"qysds_a\":\"附表一\"}}", ExampleData.call("SendSbbDataForTsateService.getAllNamesOfTables [303]"));
        String data = ExampleData.call("SendSbbDataForTsateService.getSbbAllDataForTsate [3001]");
        // Model 2 cells come keyed sub-table#seq#field, with amounts as two-decimal text.
        assertTrue(data, data.contains("\\\"billno\\\":\\\"NSR001\\\"") && data.contains("\\\"tcvat_zb#2#xse\\\":\\\"500.00\\\""));
        // An unknown id gives a failure wrapper with code 500 and null data.
        assertEquals("{\"success\":false,\"code\":\"500\",\"message\":\"申报表不存在：9999\",\"data\":null}",
                ExampleData.call("SendSbbDataForTsateService.getSbbAllDataForTsate [9999]"));
    }

    @Test
    public void syncConfiguration() {
        // This service uses a different wrapper, with a numeric code and a success message.
        assertEquals("{\"code\":200,\"message\":\"success\",\"data\":\"1\"}", ExampleData.call("DeclareSyncConfService.getSyncTypeBytemplateType [\"zzsybnsr\"]"));
        // A key with no mapping, such as x, is left out of the answer.
        assertEquals("{\"code\":200,\"message\":\"success\",\"data\":{\"tcvat_zb#1#xse\":\"R1#C1\"}}",
                ExampleData.call("DeclareSyncConfService.getReportItemsMappingBySecondVersion [[\"tcvat_zb#1#xse\",\"x\"]]"));
        assertEquals("{\"code\":200,\"message\":\"success\",\"data\":{\"R1#C3\":\"tcvat_zb#1#ynse\"}}",
                ExampleData.call("DeclareSyncConfService.getReportItemsMappingByThirdVersion [[\"R1#C3\"]]"));
    }

    @Test
    public void declareCells() {
        // X#Y is not a report item of the template, so every result below leaves it out.
        String keys = ",\"cellKeys\":[\"R1#C2\",\"R2#C1\",\"R2#C2\",\"DR#2#C2\",\"X#Y\"]}]";
        assertEquals(OK + "{\"R1#C2\":\"1.50\",\"R2#C1\":\"5001\",\"R2#C2\":\"1\",\"DR#2#C2\":\"400.00\"}}",
                ExampleData.call("DeclareCellService.getDeclareCellValue [{" + PERIOD + keys));
        // Same keys as the raw lookup, but R2#C1 and R2#C2 are shown by their option names while
        // amounts keep two decimals.
        assertEquals(OK + "{\"R1#C2\":\"1.50\",\"R2#C1\":\"小微企业\",\"R2#C2\":\"正常申报\",\"DR#2#C2\":\"400.00\"}}",
                ExampleData.call("DeclareCellService.getDeclareCellValueStr [{" + PERIOD + keys));
        // Option text is converted back to codes, and the unknown key X#Y is dropped.
        assertEquals(OK + "{\"R2#C2\":\"2\",\"R2#C1\":\"5003\"}}", ExampleData.call("DeclareCellService.convertDeclareCellTextToVal [1,["
                + "{\"templateId\":301,\"cellKey\":\"R2#C2\",\"text\":\"更正申报\"},{\"templateId\":301,\"cellKey\":\"R2#C1\",\"text\":\"111111\"},"
                + "{\"templateId\":301,\"cellKey\":\"X#Y\",\"text\":\"1\"}]]"));
    }

    @Test
    public void reportItemAndDynamicRowReferencesFollowRulesAndDeclarations() {
        // 5332 is read by a check rule; 335, 343 and 6331 are declared in model 3, model 2 and a model 2 dynamic row; 5331 and 6341 are neither
        assertEquals(OK + "{\"5332\":true,\"335\":true,\"343\":true,\"6331\":true,\"5331\":false,\"6341\":false}}",
                ExampleData.call("DeclareBaseDataService.checkSingleReference [\"tpo_report_item\",[5332,335,343,6331,5331,6341]]"));
        assertEquals(OK + "{\"351\":true,\"6351\":true}}", ExampleData.call("DeclareBaseDataService.checkSingleReference [\"bdtaxr_template_dynrow\",[351,6351]]"));
        // An entity the check doesn't handle gives a reply starting with error: instead of a
        // wrapper.
        assertTrue(ExampleData.call("DeclareBaseDataService.checkReference [\"bos_org\",[1]]").startsWith("error: "));
    }

    @Test
    public void cellLookupsByModelPeriodAndText() {
        // A model 2 lookup by org, type and period in which only tcvat_zb#1#ynse comes back.
        assertEquals(OK + "{\"tcvat_zb#1#ynse\":\"130.00\"}}", ExampleData.call("DeclareCellService.getDeclareCellValue [{\"orgId\":1,"
                + "\"templateType\":\"zzsybnsr\",\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-01-31\",\"cellKeys\":[\"tcvat_zb#1#ynse\",\"tcvat_zb#3#xse\"]}]"));
        // Stored values are changed in DataStore before the lookup. The display rounds 600.005 to
        // 600.01 and shows 9999 unchanged.
        DataStore.findById("tpo_declare_detail_tsc", 2027L).set("value", "600.005");
        DataStore.findById("tpo_declare_detail_tsc", 2024L).set("value", "9999");
        assertEquals(OK + "{\"DR#1#C2\":\"600.01\",\"R2#C1\":\"9999\"}}",
                ExampleData.call("DeclareCellService.getDeclareCellValueStr [{\"sbbId\":202,\"cellKeys\":[\"DR#1#C2\",\"R2#C1\"]}]"));
        DataStore.delete("tpo_declare_main_tsc", new QFilter("id", "=", 202L).toArray());
        // With main row 202 removed, the period lookup returns an empty map.
        assertEquals(OK + "{}}", ExampleData.call("DeclareCellService.getDeclareCellValue [{" + PERIOD + "}]"));
        // Texts that match no option convert to null, yet their keys stay in the result.
        assertEquals(OK + "{\"R2#C2\":null,\"R2#C1\":null}}", ExampleData.call("DeclareCellService.convertDeclareCellTextToVal [1,["
                + "{\"templateId\":301,\"cellKey\":\"R2#C2\",\"text\":\"x\"},{\"templateId\":301,\"cellKey\":\"R2#C1\",\"text\":\"y\"}]]"));
        // The mapping is empty for template 301 and has two entries for template 302.
        assertEquals("{}", DeclareSyncConfBusinessService.getReportItemsMappingByTemplate2Id(301L).toString());
        assertEquals("{tcvat_zb#1#xse=R1#C1, tcvat_zb#1#ynse=R1#C3}", DeclareSyncConfBusinessService.getReportItemsMappingByTemplate2Id(302L).toString());
    }
}
