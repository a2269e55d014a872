/*
 * Exercises the main-table queries over model 2 and model 3 declarations, and the sync calls that
 * copy rows between models or remove them. The first argument of most calls selects a model, so
 * the same id can be found under one model and not another until a sync copies it. Syncs change
 * stored rows, so later calls within a test see the effect of earlier ones.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeclareMainServiceTest extends ExampleData {
    @Test
    public void queriesFindMainRowsOfModel2AndModel3() throws Exception {
        assertEquals("3001", json("DeclareMainService.queryDeclareMainId [null, {\"billno\": \"NSR001\"}]"));
        assertEquals("202", json("DeclareMainService.queryDeclareMainId [2, {\"billno\": \"SB002\"}]"));
        // With a null model only 3002 is found, and 202 is left out.
        assertEquals("[3002]", json("DeclareMainService.queryDeclareMainByIds [null, [3002, 202]]"));
        assertEquals("[202,204]", json("DeclareMainService.queryDeclareMainTable [2, {\"orgIds\": [1], \"templateType\": \"tcsl\", \"skssqq\": \"2024-01-01\", \"skssqz\": \"2024-03-31\"}]"));
        assertEquals("[3001,3002]", json("DeclareMainService.queryDeclareMainTable [null, {\"templateType\": \"zzsybnsr\", \"skssqq\": \"2023-12-01\"}]"));
        assertEquals("[103]", json("DeclareMainService.queryTsdTable [{\"orgIds\": [2]}]"));
        assertTrue(json("DeclareMainService.getModel2ToModel3FieldMap []").contains("\"type\":\"templatetype\""));
    }

    @Test
    public void modelVersionsPreferModel3AndRaiseModel1() throws Exception {
        // Before any sync, 3001 reports version 2 and 202 reports version 3.
        assertEquals("{\"3001\":\"2\",\"202\":\"3\"}", json("DeclareMainService.queryModelVersionByIds [[3001, 202]]"));
        // A type with no declarations maps to an empty string.
        assertEquals("{\"qtsf_tysbb\":\"2\",\"none\":\"\",\"zzsybnsr\":\"2\",\"tcsl\":\"3\"}", json("DeclareMainService.queryModelVersionByTypes [[\"zzsybnsr\", \"tcsl\", \"qtsf_tysbb\", \"none\"]]"));
        // A type listed twice makes the call fail with a duplicate-key error instead of returning
        // a map.
        assertTrue(ExampleData.call("DeclareMainService.queryModelVersionByTypes [[\"tcsl\", \"tcsl\"]]").startsWith("error: Duplicate key tcsl"));
        json("DeclareMainService.syncModel2DataToModel3 [[3001], \"save\"]");
        // Once 3001 is synced, its version reads 3.
        assertEquals("{\"3001\":\"3\"}", json("DeclareMainService.queryModelVersionByIds [[3001]]"));
    }

    @Test
    public void syncCopiesAndRemovesModel3Rows() throws Exception {
        // An empty id list syncs nothing and reports false.
        assertEquals("false", json("DeclareMainService.syncModel2DataToModel3 [[], \"save\"]"));
        assertEquals("true", json("DeclareMainService.syncModel2DataToModel3 [[3001], \"save\"]"));
        json("DeclareMainService.syncModel2DataToModel3 [[3001], \"save\"]");
        // Syncing twice still leaves a single model 2 row for 3001.
        assertEquals("[3001]", json("DeclareMainService.queryDeclareMainTable [2, {\"templateType\": \"zzsybnsr\"}]"));
        assertEquals("true", json("DeclareMainService.syncModel2DataToModel3 [[3001], \"delete\"]"));
        assertEquals("[]", json("DeclareMainService.queryDeclareMainByIds [2, [3001]]"));
    }

    @Test
    public void draftSyncMakesDeclarationsAndFailsOnAnUnknownDraft() throws Exception {
        assertEquals("true", json("DeclareMainService.syncDraftToDeclareData [[3101], \"save\"]"));
        assertEquals("[3101]", json("DeclareMainService.queryDeclareMainByIds [null, [3101]]"));
        // The draft, once synced, is found under both the null model and model 2.
        assertEquals("[3101]", json("DeclareMainService.queryDeclareMainByIds [2, [3101]]"));
        assertEquals("true", json("DeclareMainService.syncDraftToDeclareData [[3101], \"delete\"]"));
        assertEquals("[]", json("DeclareMainService.queryDeclareMainByIds [null, [3101]]"));
        // An unknown draft id reports false.
        assertEquals("false", json("DeclareMainService.syncDraftToDeclareData [[9999], \"save\"]"));

        // syncDraftData behaves alike, but its rows are found under model 1.
        assertEquals("true", json("DeclareMainService.syncDraftData [[3101], \"save\"]"));
        assertEquals("[3101]", json("DeclareMainService.queryDeclareMainByIds [1, [3101]]"));
        assertEquals("true", json("DeclareMainService.syncDraftData [[3101], \"delete\"]"));
        assertEquals("[]", json("DeclareMainService.queryDeclareMainByIds [1, [3101]]"));
        assertEquals("false", json("DeclareMainService.syncDraftData [[9999], \"save\"]"));
    }
}
