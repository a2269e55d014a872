/*
 * Exercises the declaration data services end to end by giving the inherited helpers a line that
 * names a service method and its JSON argument array, then reading the JSON reply. REQ identifies
 * declaration 202 on template 301. PERIOD is a request body without braces, so tests can wrap or
 * extend it. ROWS gives one dynamic row group DR with two rows, and TYPES maps cells to data
 * types. Several tests save and then read back through queryData, so their assertions depend on
 * the save path and the query path agreeing.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class DeclareDataServicesTest extends ExampleData {
    private static final String REQ = "{\"templateType\":\"tcsl\",\"id\":202,\"modelId\":2,\"templateId\":301}";
    private static final String PERIOD = "\"templateType\":\"tcsl\",\"orgId\":1,\"modelId\":2,\"skssqq\":\"2024-01-01\",\"skssqz\":\"2024-03-31\"";
    /**
     * Only column C2 is listed, yet its row indexes 1 and 2 drive expansion of every DR column,
     * which is why DR#1#C1 appears in the field types.
     */
    private static final String ROWS = "[{\"dynRowNo\":\"DR\",\"rowList\":[{\"DR#1#C2\":\"5\"},{\"DR#2#C2\":\"0\"}]}]";
    private static final String TYPES = "{\"R1#C1\":{\"datatype\":\"integer\"},\"R1#C3\":{\"datatype\":\"decimal\",\"scale\":2},"
            + "\"R2#C1\":{\"datatype\":\"basedata\",\"basedata\":\"tpo_taxdeduction\"}}";

    private static JsonNode parse(String text) throws Exception {
        return SerializationUtils.MAPPER.readTree(text);
    }

    @Test
    public void fieldTypesOfTheTemplateWithItsDynamicRows() throws Exception {
        JsonNode fields = data("DeclareDataMService.getFieldsTypeToShow [" + REQ + ", " + ROWS + "]");
        // Static cells come first, then each dynamic column is expanded once per row index in
        // ROWS, column by column: C1 for rows 1 and 2, then C2 for rows 1 and 2.
        assertEquals("[R1#C1, R1#C2, R1#C3, R2#C1, R2#C2, DR#1#C1, DR#2#C1, DR#1#C2, DR#2#C2]", fieldNames(fields));
        // With no dynamic rows, template 302 yields just three fields.
        assertEquals(3, data("DeclareDataMService.getFieldsTypeToShow [{\"templateType\":\"zzsybnsr\",\"templateId\":302}, []]").size());
    }

    @Test
    public void fieldTypesOfTheTemplateFittingThePeriod() throws Exception {
        // The period start skssqq decides which template version supplies the field keys.
        assertEquals("[tcvat_zb#1#xse, tcvat_zb#1#ynse, tcvat_zb#2#xse]", fieldNames(data("DeclareDataMService.getFieldsTypeToShowByVersion "
                + "[{\"templateType\":\"zzsybnsr\",\"templateId\":5302,\"skssqq\":\"2024-01-01\"}, []]")));
    }

    @Test
    public void allFieldTypesWithSheetsAndExpanded() throws Exception {
        // Dynamic columns stay unexpanded here as DR#C2, and each carries the sheet it belongs to.
        assertEquals("tcsl_dyn", data("DeclareDataMService.getAllFieldTypeToShow [301]").get("DR#C2").get("sheet").asText());
        // Output follows the input map order, so DR#C2 is replaced in place by its two expanded
        // cells before R1#C1.
        assertEquals("[DR#1#C2, DR#2#C2, R1#C1]", fieldNames(data("DeclareDataMService.getAllFieldsType [{\"DR#C2\":{},\"R1#C1\":{}}, " + ROWS + "]")));
    }

    @Test
    public void fieldTypesOfTheKeysOnly() throws Exception {
        // Keys absent from template 301, such as X#Y, are dropped. DR#7#C2 survives because it
        // matches dynamic column DR#C2 at an index that is in no stored row.
        assertEquals("[R1#C1, DR#7#C2]", fieldNames(data("DeclareDataMService.getFieldsTypeByKeyMap [301, {\"R1#C1\":\"\",\"DR#7#C2\":\"\",\"X#Y\":\"\"}]")));
    }

    @Test
    public void queryDataGivesCellsAndDynamicRows() throws Exception {
        JsonNode response = data("DeclareDataMService.queryData [" + REQ + "]");
        // The stored value comes back formatted with two decimals.
        assertEquals("1500.00", response.get("data").get("R1#C3").asText());
        // Dynamic cells are grouped per row, each row being its own object keyed by the indexed
        // cell name.
        assertEquals("[{\"DR#1#C1\":\"A区\",\"DR#1#C2\":\"600.00\"},{\"DR#2#C1\":\"B区\",\"DR#2#C2\":\"400.00\"}]", response.get("dynRowList").get(0).get("rowList").toString());
    }

    @Test
    public void unitedQueryDataOfTheMService() throws Exception {
        // The M-service reply nests one level deeper, hence data.data. It also adds a _name entry
        // giving the display name of basedata cell R2#C1.
        assertEquals("小微企业", data("DeclareDataMService.unitedQueryData [2, 202]").get("data").get("data").get("R2#C1_name").asText());
    }

    @Test
    public void calculateDataRunsFormulasInDependencyOrder() throws Exception {
        // R1#C3 is listed before R1#C2 although it needs R1#C2. TYPES.substring(1) drops the
        // opening brace of TYPES, so the R1#C2 type joins the same object.
        JsonNode response = data("DeclareDataMService.calculateData [" + REQ + ", {\"calFormulas\":{\"R1#C3\":{\"formula\":\"[R1#C2]*2\"},"
                + "\"R1#C2\":{\"formula\":\"[R1#C1]/3\"}}}, [], {\"R1#C2\":{\"datatype\":\"decimal\",\"scale\":2}," + TYPES.substring(1) + "]");
        // R1#C1 is 1000, so R1#C2 = 1000/3 at scale 2 = 333.33, and R1#C3 = 333.33*2 = 666.66,
        // showing that R1#C3 used the rounded R1#C2 computed first.
        assertEquals("333.33 666.66", response.get("data").get("R1#C2").asText() + " " + response.get("data").get("R1#C3").asText());
        // The reply echoes the formulas it ran under allFormulas.
        assertEquals("[R1#C2]*2", response.get("allFormulas").get("calFormulas").get("R1#C3").get("formula").asText());
    }

    @Test
    public void aFormulaThatCannotBeEvaluatedLeavesOnlyItsCellEmpty() throws Exception {
        // M8#K8 is not a cell of the data, so this division cannot be evaluated.
        JsonNode cells = data("DeclareDataService.calculateData [" + REQ + ", {\"calFormulas\":{\"M3#K1\":{\"formula\":\"[M1#K1]/[M8#K8]\"},"
                + "\"R1#C3\":{\"formula\":\"[R1#C1]*3\"}}}, [], " + TYPES + "]").get("data");
        // The failed cell reads as an empty string, hence the leading space, while R1#C3 = 1000*3
        // = 3000.00 is still computed.
        assertEquals(" 3000.00", cells.get("M3#K1").asText() + " " + cells.get("R1#C3").asText());
    }

    @Test
    public void savedDataIsReadBack() throws Exception {
        String request = "{\"templateType\":\"tcsl\",\"orgId\":2,\"modelId\":2,\"skssqq\":\"2024-04-01\",\"skssqz\":\"2024-06-30\",\"templateId\":301}";
        // The request has no id, so a new declaration is created with a bill number starting SBB.
        JsonNode ids = data("DeclareDataMService.saveTaxDeclareData [{\"requestModel\":" + request + ",\"data\":{\"R1#C1\":\"10\",\"DR#1#C2\":\"5\"}}]");
        assertTrue(ids.get("billno").asText().startsWith("SBB"));
        assertEquals("{\"R1#C1\":\"10\",\"DR#1#C2\":\"5\"}", data("DeclareDataMService.queryData [" + request + "]").get("data").toString());
        // The request holds a single opening brace, so replace inserts the new id as its first
        // member, and this second save targets the same declaration.
        data("DeclareDataMService.saveTaxDeclareData [{\"requestModel\":" + request.replace("{", "{\"id\":" + ids.get("id").asText() + ",") + ",\"data\":{\"R1#C1\":\"11\"}}]");
        JsonNode cells = data("DeclareDataMService.queryData [" + request + "]").get("data");
        // Only the sent cell changes: R1#C1 becomes 11, DR#1#C2 keeps 5, and there are still 2
        // cells.
        assertEquals("11 5 2", cells.get("R1#C1").asText() + " " + cells.get("DR#1#C2").asText() + " " + cells.size());
        // Reads the stored detail row of the dynamic cell straight from the table to check the
        // columns written beside its value.
        DynamicObject cell = DataStore.find("tpo_declare_detail_tsc", new QFilter("cellnumber", "=", "DR#1#C2").and("entryid", "=", ids.get("id").asLong()).toArray()).get(0);
        assertEquals("decimal 13 22 DR#1 1", String.join(" ", cell.getString("valuetype"), cell.getString("row"), cell.getString("column"), cell.getString("dynrowno"), cell.getString("index")));
    }

    @Test
    public void saveHisStoresCellsOfADeclaration() throws Exception {
        // Declaration 203 keeps its bill number SB003 when its cells are saved.
        assertEquals("SB003", data("DeclareDataMService.saveHisTaxDeclareData [203, {\"R1#C1\":\"900.00\"}]").get("billno").asText());
        // A request holding just id and modelId is enough for queryData.
        assertEquals("900.00", data("DeclareDataMService.queryData [{\"id\":203,\"modelId\":2}]").get("data").get("R1#C1").asText());
    }

    @Test
    public void checkDataAgainstFieldTypes() throws Exception {
        // An empty string means every typed cell passed. X has no entry in TYPES and raises no
        // message.
        assertEquals("", data("DeclareDataMService.checkData [{\"R1#C1\":\"12\",\"R2#C1\":\"5001\",\"X\":\"x\"}, null, " + TYPES + "]").asText());
        // Messages are joined by a newline: 1.5 is not an integer, and 3 is not a key of the combo
        // items 1:a;2:b.
        assertEquals("单元格R1#C1的值“1.5”不是有效的integer。\n单元格R2#C2的值“3”不是有效的combo。", data("DeclareDataMService.checkData [{\"R1#C1\":\"1.5\",\"R2#C2\":\"3\"}, "
                + "{\"R2#C2\":{\"cellType\":\"combo\",\"formula\":\"1:a;2:b\"}}, " + TYPES + "]").asText());
        // 2024 is a leap year, so 02-29 passes while 02-30 fails.
        assertEquals("单元格D1的值“2024-02-30”不是有效的date。", data("DeclareDataMService.checkData [{\"D1\":\"2024-02-30\",\"D2\":\"2024-02-29\"}, {}, "
                + "{\"D1\":{\"datatype\":\"date\"},\"D2\":{\"datatype\":\"date\"}}]").asText());
    }

    @Test
    public void changeToShowGivesDisplayStrings() throws Exception {
        // Each value becomes its display form: 3.456 rounds at scale 2 to 3.46, basedata id 5001
        // becomes its name, combo key 2 becomes b, and untyped Z passes unchanged.
        assertEquals("{\"R1#C3\":\"3.46\",\"R2#C1\":\"小微企业\",\"R2#C2\":\"b\",\"Z\":\"z\"}", data("DeclareDataMService.changeToShow [{\"R1#C3\":\"3.456\","
                + "\"R2#C1\":\"5001\",\"R2#C2\":\"2\",\"Z\":\"z\"}, {\"R2#C2\":{\"cellType\":\"combo\",\"formula\":\"1:a;2:b\"}}, " + TYPES + "]").toString());
    }

    @Test
    public void calCheckFormulasGivesTheFailures() throws Exception {
        // Rule 371 checks a static cell. Rule 9 uses the unexpanded dynamic column DR#C2, which is
        // checked once per row in ROWS.
        JsonNode failures = data("DeclareDataMService.calCheckFormulas [" + REQ + ", {\"R1#C3\":\"-1\",\"DR#1#C2\":\"5\",\"DR#2#C2\":\"0\"}, "
                + "{\"371\":[{\"formula\":\"[R1#C3]>=0\",\"description\":\"应纳税额不能为负\",\"checkType\":\"1\"}],\"9\":[{\"formula\":\"[DR#C2]>0\"}]}, {}, " + ROWS + "]");
        // R1#C3 is -1 and fails >=0. The failure carries the rule key, its description as message,
        // and its checkType.
        assertEquals("{\"key\":\"371\",\"message\":\"应纳税额不能为负\",\"checktype\":\"1\",\"formula\":\"[R1#C3]>=0\"}", failures.get(0).toString());
        assertEquals("[371, 9]", failures.findValuesAsText("key").toString());
        // DR#1#C2 = 5 passes and DR#2#C2 = 0 fails, so the reported formula is the one expanded
        // for row 2.
        assertEquals("[DR#2#C2]>0", failures.get(1).get("formula").asText());
    }

    @Test
    public void calStyleFormulasGivesStylesOfTrueFormulas() throws Exception {
        // 1500.00 > 1000 styles R1#C3 red. DR#C2 > 1 expands over the rows, and only DR#1#C2 = 5
        // is present in the data and true.
        assertEquals("{\"R1#C3\":\"red\",\"DR#1#C2\":\"bold\"}", data("DeclareDataMService.calStyleFormulas [" + REQ + ", {\"R1#C3\":\"1500.00\",\"DR#1#C2\":\"5\"}, {}, {}, "
                + ROWS + ", [{\"reportItem\":\"R1#C3\",\"formula\":\"[R1#C3]>1000\",\"style\":\"red\"},{\"reportItem\":\"DR#C2\",\"formula\":\"[DR#C2]>1\",\"style\":\"bold\"}]]").toString());
    }

    @Test
    public void historyIsThePreviousPeriodOfOrgAndType() throws Exception {
        // With no billno, the previous period of org 1 and type tcsl gives R1#C3 = 1200.00.
        assertEquals("1200.00", data("DeclareDataMService.queryHistoryData [{" + PERIOD + "}, {}]").get("data").get("R1#C3").asText());
        // Naming bill SB002 in the second argument yields empty data.
        assertEquals("{}", data("DeclareDataMService.queryHistoryData [{" + PERIOD + "}, {\"billno\":\"SB002\"}]").get("data").toString());
    }

    @Test
    public void taxBureauDataIsTheBureauCopy() throws Exception {
        // The bureau copy holds 1480.00 where declaration 202 holds 1500.00.
        assertEquals("1480.00", data("DeclareDataMService.queryTaxBureauData [{" + PERIOD + "}, null]").get("data").get("R1#C3").asText());
    }

    @Test
    public void declareDataByIdsOfModel2AndModel3() throws Exception {
        // A null model reads declaration 3001, whose keys take the tcvat_zb#row#name form, while
        // model 2 reads 202.
        assertEquals("130.00", data("DeclareDataService.queryDeclareDataByIds [null, [3001]]").get(0).get("data").get("tcvat_zb#1#ynse").asText());
        assertEquals("1500.00", data("DeclareDataService.queryDeclareDataByIds [2, [202]]").get(0).get("data").get("R1#C3").asText());
    }

    @Test
    public void unitedQueryDataRemapsTcnfepModel2AndReadsModel3() throws Exception {
        // With no model given, declaration 6001 is read and its cells come back under the dynamic
        // row group DR.
        JsonNode model2 = data("DeclareDataService.unitedQueryData [null, 6001]");
        assertEquals("{\"DR#1#C1\":\"印花税\",\"DR#1#C2\":\"50.00\",\"DR#2#C1\":\"水利建设基金\",\"DR#2#C2\":\"20.00\"}", model2.get("data").toString());
        assertEquals("DR", model2.get("dynRowList").get(0).get("dynRowNo").asText());
        // This service returns the raw basedata id 5001 where the M-service gives a name.
        assertEquals("5001", data("DeclareDataService.unitedQueryData [2, 202]").get("data").get("R2#C1").asText());
        assertTrue(data("DeclareDataService.unitedQueryData [null, 3001]").get("data").has("tcvat_zb#2#xse"));
    }

    @Test
    public void changeToShowDataByTemplateKeys() throws Exception {
        // Values are formatted through the keys of template 301: 1000 becomes 1000.00, combo key 1
        // becomes its label, and DR#2#C2 uses its column's type.
        assertEquals("{\"R1#C1\":\"1000.00\",\"R2#C2\":\"正常申报\",\"DR#2#C2\":\"4.00\"}",
                data("DeclareDataService.changeToShowData [301, {\"R1#C1\":\"1000\",\"R2#C2\":\"1\",\"DR#2#C2\":\"4\"}]").toString());
    }

    @Test
    public void batchQueryDeclareEntryGivesDetailRowsById() throws Exception {
        // The reply text is a JSON string whose value is itself JSON, so it is parsed twice.
        JsonNode entries = parse(parse(ExampleData.call("DeclareDataService.batchQueryDeclareEntry [[203, 9]]")).asText());
        assertEquals("[R1#C1, R1#C2, R1#C3]", entries.get("203").findValuesAsText("cellnumber").toString());
        // An id without detail rows maps to an empty list rather than being left out.
        assertEquals("[]", entries.get("9").toString());
    }

    @Test
    public void taxBureauDataOfARequestInJson() throws Exception {
        // This service takes the request as a JSON string, so the quotes in PERIOD are escaped
        // before it is embedded.
        assertEquals("1.48", data("DeclareDataService.queryTaxBureauData [\"{" + PERIOD.replace("\"", "\\\"") + "}\", {}]").get("data").get("R1#C2").asText());
    }

    @Test
    public void failuresOfMissingTemplateDeclarationOrData() throws Exception {
        // 6201 (tcsl, 2023) names no template and none fits its period.
        assertEquals("{\"success\":false,\"code\":\"500\",\"message\":\"unitedQueryData fail\",\"data\":null}", ExampleData.call("DeclareDataService.unitedQueryData [2, 6201]"));
        // The bad id 6201 is skipped and only 203 comes back.
        assertEquals(1, data("DeclareDataService.queryDeclareDataByIds [2, [6201, 203]]").size());
        // Without requestModel and data, the save is refused with a message.
        assertEquals("{\"code\":500,\"message\":\"申报数据或申报请求为空。\",\"data\":null}", ExampleData.call("DeclareDataMService.saveTaxDeclareData [{\"templateType\":\"tcsl\"}]"));
        // An empty data map is refused as well.
        assertEquals(500, parse(ExampleData.call("DeclareDataMService.saveTaxDeclareData [{\"requestModel\":{\"templateType\":\"tcsl\"},\"data\":{}}]")).get("code").asInt());
        // An unknown declaration id fails.
        assertEquals(500, parse(ExampleData.call("DeclareDataMService.saveHisTaxDeclareData [9999, {}]")).get("code").asInt());
    }

    @Test
    public void changeDataRecalculatesOnlyDependentsInOrder() throws Exception {
        // B depends on A, C on B, D on X, and E on A. C is listed before B.
        String formulas = "{\"allFormulas\":{\"calFormulas\":{\"C\":{\"formula\":\"[B]+1\"},\"B\":{\"formula\":\"[A]*2\"},\"D\":{\"formula\":\"[X]+1\"},"
                + "\"E\":{\"formula\":\"[A]+100\"}}}}";
        String current = "{\"A\":\"1\",\"B\":\"2\",\"C\":\"3\",\"D\":\"9\",\"E\":\"101\"}";
        // Changing A from 1 to 5 gives B = 5*2 = 10 and C = 10+1 = 11. D does not depend on A, and
        // E is left out while it appears in the fourth argument.
        assertEquals("{\"A\":\"5\",\"B\":\"10\",\"C\":\"11\"}", data("DeclareDataMService.changeData [" + formulas + ", {}, {\"A\":\"5\"}, {\"E\":\"\"}, " + current + ", {}]").toString());
        // A value equal to the current one changes nothing, so the reply is empty.
        assertEquals("{}", data("DeclareDataMService.changeData [" + formulas + ", {}, {\"A\":\"1\"}, {}, " + current + ", {}]").toString());
    }

    /**
     * Names come out in the node's iteration order, which the assertions compare against.
     */
    private static String fieldNames(JsonNode node) {
        List<String> names = new ArrayList<>();
        node.fieldNames().forEachRemaining(names::add);
        return names.toString();
    }
}
