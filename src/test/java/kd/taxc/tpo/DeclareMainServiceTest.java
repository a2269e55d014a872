package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class DeclareMainServiceTest {
    @Before
    public void setUp() {
        ExampleData.load();
    }

    private static String data(String line) {
        String out = ExampleData.call("DeclareMainService." + line);
        return out.substring(out.indexOf("\"data\":") + 7, out.length() - 1);
    }

    @Test
    public void queriesFindMainRowsOfModel2AndModel3() {
        assertEquals("3001", data("queryDeclareMainId [null, {\"billno\": \"NSR001\"}]"));
        assertEquals("202", data("queryDeclareMainId [2, {\"billno\": \"SB002\"}]"));
        assertEquals("[3002]", data("queryDeclareMainByIds [null, [3002, 202]]"));
        assertEquals("[202,204]", data("queryDeclareMainTable [2, {\"orgIds\": [1], \"templateType\": \"tcsl\", \"skssqq\": \"2024-01-01\", \"skssqz\": \"2024-03-31\"}]"));
        assertEquals("[3001,3002]", data("queryDeclareMainTable [null, {\"templateType\": \"zzsybnsr\", \"skssqq\": \"2023-12-01\"}]"));
        assertEquals("[103]", data("queryTsdTable [{\"orgIds\": [2]}]"));
        assertTrue(data("getModel2ToModel3FieldMap []").contains("\"type\":\"templatetype\""));
    }

    @Test
    public void modelVersionsPreferModel3AndRaiseModel1() {
        assertEquals("{\"3001\":\"2\",\"202\":\"3\"}", data("queryModelVersionByIds [[3001, 202]]"));
        assertEquals("{\"qtsf_tysbb\":\"2\",\"none\":\"\",\"zzsybnsr\":\"2\",\"tcsl\":\"3\"}", data("queryModelVersionByTypes [[\"zzsybnsr\", \"tcsl\", \"qtsf_tysbb\", \"none\"]]"));
        assertTrue(ExampleData.call("DeclareMainService.queryModelVersionByTypes [[\"tcsl\", \"tcsl\"]]").startsWith("error: Duplicate key tcsl"));
        data("syncModel2DataToModel3 [[3001], \"save\"]");
        assertEquals("{\"3001\":\"3\"}", data("queryModelVersionByIds [[3001]]"));
    }

    @Test
    public void syncCopiesAndRemovesModel3Rows() {
        assertEquals("false", data("syncModel2DataToModel3 [[], \"save\"]"));
        assertEquals("true", data("syncModel2DataToModel3 [[3001], \"save\"]"));
        data("syncModel2DataToModel3 [[3001], \"save\"]");
        assertEquals("[3001]", data("queryDeclareMainTable [2, {\"templateType\": \"zzsybnsr\"}]"));
        assertEquals("true", data("syncModel2DataToModel3 [[3001], \"delete\"]"));
        assertEquals("[]", data("queryDeclareMainByIds [2, [3001]]"));
    }

    @Test
    public void draftSyncMakesDeclarationsAndFailsOnAnUnknownDraft() {
        assertEquals("true", data("syncDraftToDeclareData [[3101], \"save\"]"));
        assertEquals("[3101]", data("queryDeclareMainByIds [null, [3101]]"));
        assertEquals("[3101]", data("queryDeclareMainByIds [2, [3101]]"));
        assertEquals("true", data("syncDraftToDeclareData [[3101], \"delete\"]"));
        assertEquals("[]", data("queryDeclareMainByIds [null, [3101]]"));
        assertEquals("false", data("syncDraftToDeclareData [[9999], \"save\"]"));

        assertEquals("true", data("syncDraftData [[3101], \"save\"]"));
        assertEquals("[3101]", data("queryDeclareMainByIds [1, [3101]]"));
        assertEquals("true", data("syncDraftData [[3101], \"delete\"]"));
        assertEquals("[]", data("queryDeclareMainByIds [1, [3101]]"));
        assertEquals("false", data("syncDraftData [[9999], \"save\"]"));
    }
}
