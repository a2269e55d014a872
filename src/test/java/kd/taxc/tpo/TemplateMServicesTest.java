/*
 * Checks the template, dimension, import and dynamic-row services on new templates (tcsl, tcbig)
 * and old ones (zzsybnsr), all over the example data. NEW_REQ gives type, period and dimensions,
 * NEW_OPTS gives a start date with dimensions, and OLD_REQ names an old template id. data asserts
 * code 200, so answers with another code, such as FAIL, go through call and are compared as whole
 * text.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.dataentity.serialization.SerializationUtils;

public class TemplateMServicesTest extends ExampleData {
    /**
     * A fragment without braces, so it can be spliced into several request objects. Its taxtype
     * member 1 is what finds template 301.
     */
    private static final String DIMS = "\"dimensions\":{\"dimensions\":[{\"key\":\"taxtype\",\"members\":[\"1\"]}]}";
    private static final String NEW_REQ = "{\"templateType\":\"tcsl\",\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-03-31\"," + DIMS + "}";
    private static final String NEW_OPTS = "{\"templateType\":\"tcsl\",\"startDate\":\"2024-02-01\"," + DIMS + "}";
    private static final String OLD_REQ = "{\"templateType\":\"zzsybnsr\",\"templateId\":302}";
    /**
     * Here the code is a number, unlike the text codes of the sum services.
     */
    private static final String FAIL = "{\"code\":500,\"message\":\"模版接口调用发生异常。\",\"data\":null}";

    @Test
    public void baseTemplateFitsTypePeriodAndDimensionsOrNumber() throws Exception {
        assertEquals(301, data("DeclareTemplateMService.getBaseTemplate [" + NEW_REQ + "]").get("templateId").asInt());
        // Member 2 finds no template and gives null data with code 200, not a failure.
        assertTrue(data("DeclareTemplateMService.getBaseTemplate [" + NEW_REQ.replace("[\"1\"]", "[\"2\"]") + "]").isNull());
        assertEquals("ZZS001", data("DeclareTemplateMService.getBaseTemplate [{\"templateType\":\"zzsybnsr\",\"orgId\":1,\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-01-31\"}]").get("templateNumber").asText());
        // A start date alone, in 2018, picks template 5302 rather than 302.
        assertEquals(5302, data("DeclareTemplateMService.getBaseTemplate [{\"templateType\":\"zzsybnsr\",\"orgId\":1,\"skssqq\":\"2018-03-01\"}]").get("templateId").asInt());
        // The lookup by number takes the options, and the template found ends on 2099-12-31.
        JsonNode byNumber = data("DeclareTemplateMService.getBaseTemplateByNumber [1, \"TCSL001\", " + NEW_OPTS + "]");
        assertEquals("tcsl", byNumber.get("templateType").asText());
        assertEquals("2099-12-31", byNumber.get("template").get("enddate").asText());
        assertEquals(5302, data("DeclareTemplateMService.getBaseTemplateByNumber [1, \"ZZS2018\", {\"templateType\":\"zzsybnsr\"}]").get("templateId").asInt());
    }

    @Test
    public void templateParseStructureTagsAndSheets() throws Exception {
        // parseTemplate wants the request wrapped in requestModel. Sheets and report items are
        // read by position, so their order matters.
        JsonNode parsed = data("DeclareTemplateMService.parseTemplate [{\"requestModel\":" + NEW_REQ + "}]");
        assertEquals("tcsl_dyn", parsed.get("sheets").get(1).get("number").asText());
        assertEquals("DR#C2", parsed.get("reportItems").get(6).get("number").asText());
        JsonNode structure = data("DeclareTemplateMService.getTemplateStructrue [301, " + NEW_OPTS + "]");
        // The seven items match the ids 331 to 337 listed by queryReportItemsByTemplate.
        assertEquals(7, structure.get("reportItems").size());
        // Each dynamic row set names its identity column, with rows and items left null.
        assertEquals("[{\"dynRowNo\":\"DR\",\"modeltype\":\"3\",\"identitycolumn\":\"C1\",\"rowList\":null,\"reportItems\":null}]", structure.get("dynRowList").toString());
        // The tag map is keyed by report item id as text, and 333 is the R1#C3 item.
        assertEquals("{\"333\":\"ynse\"}", json("DeclareTemplateMService.queryContentTagMap [301, " + NEW_OPTS + "]"));
        assertEquals("[311,312]", json("DeclareTemplateMService.queryTemplateSheetIdsById [301, " + NEW_OPTS + "]"));
        // The second sheet of the loaded template is 312, the last of the sheet ids above.
        assertEquals(312, data("DeclareTemplateMService.loadTemplateSheetByCurrentData [" + NEW_REQ + ", {}]").get("sheets").get(1).get("id").asInt());
        // With no node named, the first sheet is selected; naming tcsl_dyn in the third place
        // selects that sheet instead.
        assertEquals("{\"nodes\":[{\"id\":\"tcsl_main\",\"name\":\"主表\"},{\"id\":\"tcsl_dyn\",\"name\":\"明细表\"}],\"selectNode\":\"tcsl_main\"}",
                json("DeclareTemplateMService.loadTreeByCurrentData [" + NEW_REQ + ", null, null, null, {}]"));
        assertEquals("tcsl_dyn", data("DeclareTemplateMService.loadTreeByCurrentData [" + NEW_REQ + ", null, \"tcsl_dyn\", null, {}]").get("selectNode").asText());
    }

    @Test
    public void reportItemsTemplateIdsAndSummaries() throws Exception {
        assertEquals("[331,332,333,334,335,336,337]", json("DeclareTemplateMService.queryReportItemsByTemplate [" + NEW_REQ + "]"));
        assertEquals("[301]", json("DeclareTemplateMService.queryTemplateIdList [{\"templateType\":\"tcsl\"}]"));
        // Only R1#C3 has a summary, keyed by its cell number.
        assertEquals("{\"R1#C3\":{\"id\":333,\"number\":\"R1#C3\",\"name\":\"应纳税额\"}}", json("DeclareTemplateMService.queryCellSummaryMap [" + NEW_REQ + "]"));
    }

    @Test
    public void oldTemplatesGoThroughTheAdapter() throws Exception {
        // Old templates cannot list sheet ids, and the adapter answers with code 500 and its own
        // message.
        assertEquals("{\"code\":500,\"message\":\"old declareModel does not support this API.\",\"data\":null}",
                ExampleData.call("DeclareTemplateMService.queryTemplateSheetIdsById [302, {\"templateType\":\"zzsybnsr\"}]"));
        // For these list and map queries an old request gets empty results, not a failure, while
        // the tag map and structure still work.
        assertEquals("[]", json("DeclareTemplateMService.queryReportItemsByTemplate [" + OLD_REQ + "]"));
        assertEquals("[]", json("DeclareTemplateMService.queryTemplateIdList [" + OLD_REQ + "]"));
        assertEquals("{}", json("DeclareTemplateMService.queryCellSummaryMap [" + OLD_REQ + "]"));
        assertEquals("{\"342\":\"ynse\"}", json("DeclareTemplateMService.queryContentTagMap [302, {\"templateType\":\"zzsybnsr\"}]"));
        assertEquals(3, data("DeclareTemplateMService.getTemplateStructrue [302, {\"templateType\":\"zzsybnsr\"}]").get("reportItems").size());
        // Only tcsl supports multiple dimensions here; an old, unknown or null type gives false.
        assertEquals("true", json("DeclareTemplateMService.checkMultiDimensionSupport [\"tcsl\"]"));
        assertEquals("false", json("DeclareTemplateMService.checkMultiDimensionSupport [\"zzsybnsr\"]"));
        assertEquals("false", json("DeclareTemplateMService.checkMultiDimensionSupport [\"nosuch\"]"));
        assertEquals("false", json("DeclareTemplateMService.checkMultiDimensionSupport [null]"));
    }

    @Test
    public void blankNumberAndTypeFindNoTemplate() throws Exception {
        // Blank or null numbers, ids and types give null data with code 200.
        assertTrue(data("DeclareTemplateService.getBaseTemplateByNumber [null, \"\"]").isNull());
        assertTrue(data("DeclareTemplateService.getTemplateStructrue [null, null]").isNull());
        assertTrue(data("DeclareTemplateMService.getBaseTemplate [{\"templateType\":\"\",\"skssqq\":\"2024-06-01\"}]").isNull());
    }

    @Test
    public void declareTemplateServiceLooksUpOldTemplates() throws Exception {
        // The old service takes positional values, and a 2018 period gives 5302, as the start date
        // did for the new service.
        assertEquals(5302, data("DeclareTemplateService.getBaseTemplate [null, \"zzsybnsr\", \"1\", \"2018-06-01\", \"2018-06-30\"]").get("templateId").asInt());
        assertEquals(302, data("DeclareTemplateService.getBaseTemplateByNumber [null, \"ZZS001\"]").get("templateId").asInt());
        // Old report item numbers join sheet, row and field with #.
        assertEquals("tcvat_zb#2#xse", data("DeclareTemplateService.parseTemplate [{\"requestModel\":" + OLD_REQ + "}]").get("reportItems").get(2).get("number").asText());
        assertEquals("tcvat_zb", data("DeclareTemplateService.getTemplateStructrue [302, null]").get("sheets").get(0).get("number").asText());
        assertEquals("{\"342\":\"ynse\"}", json("DeclareTemplateService.queryContentTagMap [302, null]"));
    }

    @Test
    public void dimensionsOfTypeAndTypesHoldingMembers() throws Exception {
        // With only the type given, the dimension lists every member of taxtype. The request with
        // its period and member 1 narrows it to that member.
        assertEquals("{\"dimensions\":[{\"key\":\"taxtype\",\"type\":\"bd_taxcategory\",\"members\":[\"1\",\"2\"]}]}",
                json("DeclareDimensionMService.getDeclareReportDimension [{\"templateType\":\"tcsl\"}]"));
        assertEquals("[\"1\"]", data("DeclareDimensionMService.getDeclareReportDimension [" + NEW_REQ + "]").get("dimensions").get(0).get("members").toString());
        // Member 1 is held by tcsl and tcbig, and member 2 by tcsl alone.
        assertEquals("[\"tcsl\",\"tcbig\"]", json("DeclareDimensionMService.getTemplateTypeNumberWithDimension [{\"taxtype\":\"1\"}]"));
        assertEquals("[\"tcsl\"]", json("DeclareDimensionMService.getTemplateTypeNumberWithDimension [{\"taxtype\":\"2\"}]"));
    }

    @Test
    public void templateFieldsOfNewAndOldTemplates() throws Exception {
        // The template id goes in as text, and fields are keyed by cell number, seven of them for
        // template 301.
        JsonNode fields = data("DeclareImportMService.queryTemplateField [\"301\", " + NEW_OPTS + "]");
        assertEquals("{\"number\":\"R2#C1\",\"name\":\"减免性质\",\"datatype\":\"basedata\",\"scale\":0,\"basedata\":\"tpo_taxdeduction\",\"comboitems\":null}", fields.get("R2#C1").toString());
        assertEquals(7, fields.size());
        // Field names of the old template come in sheet#row#field form.
        assertEquals("[\"tcvat_zb#1#xse\",\"tcvat_zb#1#ynse\",\"tcvat_zb#2#xse\"]", SerializationUtils.toJsonString(
                data("DeclareImportMService.queryTemplateField [\"302\", {\"templateType\":\"zzsybnsr\"}]").fieldNames()));
        // An unknown template id gives code 500 with a message of its own, not FAIL.
        assertEquals("{\"code\":500,\"message\":\"模板不存在。\",\"data\":null}", ExampleData.call("DeclareImportMService.queryTemplateField [\"999\", {\"templateType\":\"zzsybnsr\"}]"));
    }

    @Test
    public void v3ChecksGiveTheFailureResult() throws Exception {
        // Each case leaves out something the new templates need (end date and dimensions, a start
        // date, dimensions, a numeric id), and each gives FAIL.
        assertEquals(FAIL, ExampleData.call("DeclareTemplateMService.getBaseTemplate [{\"templateType\":\"tcsl\",\"skssqq\":\"2024-01-01\"}]"));
        assertEquals(FAIL, ExampleData.call("DeclareTemplateMService.getBaseTemplate [" + NEW_REQ.replace("2024-01-01", "") + "]"));
        assertEquals(FAIL, ExampleData.call("DeclareTemplateMService.getTemplateStructrue [301, {\"templateType\":\"tcsl\",\"startDate\":\"2024-02-01\"}]"));
        assertEquals(FAIL, ExampleData.call("DeclareTemplateMService.queryContentTagMap [301, {\"templateType\":\"tcsl\"," + DIMS + "}]"));
        assertEquals(FAIL, ExampleData.call("DeclareImportMService.queryTemplateField [\"301\", {\"templateType\":\"tcsl\",\"startDate\":\"2024-02-01\"}]"));
        assertEquals(FAIL, ExampleData.call("DeclareImportMService.queryTemplateField [\"x\", " + NEW_OPTS + "]"));
        assertEquals(FAIL, ExampleData.call("DeclareTemplateMService.queryTemplateSheetIdsById [301, {\"templateType\":\"tcsl\"}]"));
    }

    @Test
    public void dynamicRowsOfNewTemplates() throws Exception {
        // With period and dimensions, tcbig's set lists its report items; with only a template id
        // they stay null.
        assertEquals("[\"DR#C1\",\"DR#C2\"]", data("DynamicRowMService.getDynRowSetList [{\"templateType\":\"tcbig\",\"skssqq\":\"2024-01-01\"," + DIMS + "}]").get(0).get("reportItems").toString());
        assertTrue(data("DynamicRowMService.getDynRowSetList [{\"templateType\":\"tcsl\",\"templateId\":301}]").get(0).get("reportItems").isNull());
        // Declaration 202's rows come back as one map per row, keyed dynamic row#index#column.
        assertEquals("[{\"DR#1#C1\":\"A区\",\"DR#1#C2\":\"600.00\"},{\"DR#2#C1\":\"B区\",\"DR#2#C2\":\"400.00\"}]",
                data("DynamicRowMService.getDynamicRowList [{\"templateType\":\"tcsl\",\"templateId\":301,\"id\":202,\"modelId\":2}]").get(0).get("rowList").toString());
        // Only the dynamic-row cells of the given data are kept, so R1#C1 is dropped, and rows
        // come out in index order, 1 before 3.
        assertEquals("[{\"DR#1#C2\":\"5\"},{\"DR#3#C1\":\"b\"}]", data("DynamicRowMService.getDynRowListData [" + NEW_REQ
                + ", {\"DR#3#C1\":\"b\",\"DR#1#C2\":\"5\",\"R1#C1\":\"9\"}]").get(0).get("rowList").toString());
        assertEquals("[\"DR\"]", json("DynamicRowMService.getDynRowNoList [" + NEW_REQ + "]"));
        // Check type 1 gives the DR formula keyed by dynamic row number; type 2 has none.
        String formulas = json("DynamicRowMService.getDynCheckFormulas [{\"templateType\":\"tcbig\",\"templateId\":5301}, \"1\"]");
        assertEquals("{\"DR\":[{\"dynRowNo\":\"DR\",\"formula\":\"[DR#C2]>0\",\"checktype\":\"1\",\"description\":\"金额须大于0\"}]}", formulas);
        assertEquals("{}", json("DynamicRowMService.getDynCheckFormulas [{\"templateType\":\"tcbig\",\"templateId\":5301}, \"2\"]"));
        // Worked through [DR#C2]>0: row 1 holds 3 and passes, row 2 is blank and row 3 holds -1,
        // so indices 2 and 3 fail. R1#C1 is not a dynamic-row cell.
        assertEquals("[\"2\",\"3\"]", SerializationUtils.toJsonString(data("DynamicRowMService.calDynCheckFormulas [{\"requestModel\":{\"templateType\":\"tcbig\"},\"formulas\":"
                + formulas + ",\"data\":{\"DR#1#C2\":\"3\",\"DR#2#C2\":\"\",\"DR#3#C2\":\"-1\",\"R1#C1\":\"0\"}}]").findValuesAsText("index")));
    }

    @Test
    public void dynamicRowsOfOldTemplates() throws Exception {
        // The old request carries the declaration id and, in businessMap, the main data id.
        String req = "{\"templateType\":\"zzsybnsr\",\"templateId\":5302,\"id\":5201,\"businessMap\":{\"maindataid\":\"7\"}}";
        assertEquals("xmmc", data("DynamicRowMService.getDynRowSetList [" + req + "]").get(0).get("identitycolumn").asText());
        assertEquals("[{\"tcvat_fb#1#je\":\"100.00\",\"tcvat_fb#1#xmmc\":\"甲\"},{\"tcvat_fb#2#je\":\"-5.00\",\"tcvat_fb#2#xmmc\":\"乙\"}]",
                data("DynamicRowMService.getDynamicRowList [" + req + "]").get(0).get("rowList").toString());
        // Only tcvat_fb cells are kept, and the tcvat_zb cell is dropped.
        assertEquals("[{\"tcvat_fb#1#je\":\"3\"}]", data("DynamicRowMService.getDynRowListData [" + req + ", {\"tcvat_fb#1#je\":\"3\",\"tcvat_zb#1#xse\":\"1\"}]").get(0).get("rowList").toString());
        assertEquals("[\"tcvat_fb\"]", json("DynamicRowMService.getDynRowNoList [" + req + "]"));
        // A null check type gives all formulas. Checking them leaves only row 2, where -5.00 fails
        // >=0, and the failure comes back with a lower-case dynrowno and a text index.
        String formulas = json("DynamicRowMService.getDynCheckFormulas [" + req + ", null]");
        assertEquals("[{\"dynrowno\":\"tcvat_fb\",\"index\":\"2\",\"formula\":\"[tcvat_fb#je]>=0\",\"description\":\"金额不能为负\"}]", json("DynamicRowMService.calDynCheckFormulas [{\"requestModel\":"
                + req + ",\"formulas\":" + formulas + ",\"data\":{\"tcvat_fb#1#je\":\"100.00\",\"tcvat_fb#2#je\":\"-5.00\"}}]"));
    }
}
