/*
 * Drives report declaration, override, drill-down and Excel export, and checks the results by
 * reading data back or opening the written workbooks. Q1, DIMS and the request texts are
 * pre-escaped because they are embedded as JSON strings inside the argument array, and removing
 * the backslashes gives plain JSON for direct calls. Before each test, setUp points kd.export.dir
 * at the test's own temporary folder, which is where exported files are expected.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.dataentity.serialization.SerializationUtils;

public class DeclareReportServicesTest extends ExampleData {
    private static final String Q1 = "\\\"templateType\\\":\\\"tcsl\\\",\\\"modelId\\\":2,\\\"skssqq\\\":\\\"2024-01-01\\\",\\\"skssqz\\\":\\\"2024-03-31\\\"";
    private static final String DIMS = "\\\"dimensions\\\":{\\\"dimensions\\\":[{\\\"key\\\":\\\"taxtype\\\",\\\"members\\\":[\\\"1\\\"]}]}";
    private static final String R202 = "{\"templateType\":\"tcsl\",\"id\":202,\"modelId\":2}";
    private static final String CALC = "{\"allFormulas\":{\"calFormulas\":{\"R1#C3\":{\"formula\":\"[R1#C1]*[R1#C2]\"}}}}";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty("kd.export.dir", dir.getRoot().getPath());
    }

    /**
     * Parses the raw reply, for calls whose message is checked rather than their data.
     */
    private static JsonNode result(String line) throws Exception {
        return SerializationUtils.MAPPER.readTree(ExampleData.call(line));
    }

    /**
     * Sends the request as a JSON string with a null third argument and returns the reply message.
     */
    private static String override(String request, String newData) throws Exception {
        return result("DeclareReportService.overrideDeclareReport [\"" + request + "\", " + newData + ", null]").get("message").asText();
    }

    /**
     * Row and column are zero-based, as in POI, and the workbook is closed after the read.
     */
    private static String cell(String path, String sheet, int row, int col) throws Exception {
        try (Workbook book = new XSSFWorkbook(new FileInputStream(path))) {
            return book.getSheet(sheet).getRow(row).getCell(col).getStringCellValue();
        }
    }

    @Test
    public void declareReportMakesAnIdCalculatesAndSaves() throws Exception {
        String request = "{\\\"templateType\\\":\\\"tcsl\\\",\\\"orgId\\\":2,\\\"modelId\\\":2,\\\"skssqq\\\":\\\"2024-07-01\\\",\\\"skssqz\\\":\\\"2024-09-30\\\"," + DIMS + "}";
        // Org 2 has no declaration for this quarter, so one is created, calculated and saved.
        assertEquals("save success", result("DeclareReportService.declareReport [\"" + request + "\"]").get("message").asText());
        JsonNode saved = data("DeclareDataMService.queryData [" + request.replace("\\", "") + "]");
        // Only the calculated cell R1#C3 is stored, at 0.00.
        assertEquals("{\"R1#C3\":\"0.00\"}", saved.get("data").toString());
        JsonNode shown = data("DeclareReportService.declareReport [\"{\\\"id\\\":202,\\\"orgId\\\":1," + Q1 + "," + DIMS + "}\"]");
        // For the existing id 202, the reply gives display values: the combo label, and the
        // basedata name under R2#C1_name.
        assertEquals("1500.00 正常申报 小微企业", shown.get("R1#C3").asText() + " " + shown.get("R2#C2").asText() + " " + shown.get("R2#C1_name").asText());
        // queryData of 202 now also returns R2#C1_name.
        assertEquals("小微企业", data("DeclareDataMService.queryData [" + R202 + "]").get("data").get("R2#C1_name").asText());
    }

    @Test
    public void saveDeclareReportStoresFormulaFilledTextAndValuesByType() throws Exception {
        // Replacing the closing braces adds a text formula for DR#1#C1 beside the R1#C3 formula.
        String calc = CALC.replace("}}}}", "},\"DR#1#C1\":{\"formula\":\"[R1#C3] > 0 ? '应税' : '免税'\"}}}}");
        data("DeclareReportService.saveDeclareReport [" + R202 + ", " + calc + ", {}, {\"R1#C3\":\"9.00\",\"DR#1#C1\":\"应税\",\"R2#C2\":\"更正申报\",\"R2#C1\":\"残疾人 就业\"}, "
                + "{\"DR#1#C1\":{\"datatype\":\"text\"},\"R2#C2\":{\"datatype\":\"combo\",\"comboitems\":\"1:正常申报;2:更正申报\"},\"R2#C1\":{\"datatype\":\"basedata\",\"basedata\":\"tpo_taxdeduction\"}}]");
        JsonNode saved = data("DeclareDataMService.queryData [" + R202 + "]").get("data");
        // Values are stored by type: text as is, the combo label as its key 2, and the basedata
        // name as its id 5003.
        assertEquals("9.00 应税 2 5003", saved.get("R1#C3").asText() + " " + saved.get("DR#1#C1").asText() + " " + saved.get("R2#C2").asText() + " " + saved.get("R2#C1").asText());
    }

    @Test
    public void overrideDeclareReportSavesChangedCellsAndMatchesDynamicRows() throws Exception {
        String request = "{\\\"orgId\\\":1," + Q1 + "}";
        // DR#9 is no stored row index. It is matched by its C1 value B区 to row 2.
        assertEquals("save success", override(request, "{\"R1#C1\":\"2000\",\"R2#C1\":\"5003\",\"R2#C2\":\"2\",\"DR#9#C1\":\"B区\",\"DR#9#C2\":\"450\"}"));
        JsonNode saved = data("DeclareDataMService.queryData [" + R202 + "]").get("data");
        // Changed cells are saved and 450 lands on DR#2#C2. The untouched DR#1#C2 stays 600.00,
        // and R1#C3 keeps 1500.00 although R1#C1 changed.
        assertEquals("2000.00 5003 2 600.00 450.00 1500.00", saved.get("R1#C1").asText() + " " + saved.get("R2#C1").asText() + " " + saved.get("R2#C2").asText()
                + " " + saved.get("DR#1#C2").asText() + " " + saved.get("DR#2#C2").asText() + " " + saved.get("R1#C3").asText());
        // The unmatched index 9 is never stored.
        assertEquals(false, saved.has("DR#9#C2"));
    }

    @Test
    public void overrideDeclareReportRefusals() throws Exception {
        // R1#C1 and the A区 row equal stored values, with 600.0 matching 600.00, and X matches no
        // row, so nothing is left to save.
        assertEquals("updateMap no data", override("{\\\"orgId\\\":1," + Q1 + "}", "{\"R1#C1\":\"1000\",\"DR#5#C1\":\"A区\",\"DR#5#C2\":\"600.0\",\"DR#6#C1\":\"X\"}"));
        // A blank request and an empty data map are both refused with the same message.
        assertEquals("params is null", override(" ", "{\"R1#C1\":\"1\"}"));
        assertEquals("params is null", override("{\\\"orgId\\\":1," + Q1 + "}", "{}"));
        // Org 2 has no declaration for Q1.
        assertEquals("report not exist", override("{\\\"orgId\\\":2," + Q1 + "}", "{\"R1#C1\":\"1\"}"));
    }

    @Test
    public void parseDrillDownTokensGivesFormulaAndItsCells() throws Exception {
        JsonNode tokens = data("DeclareDrillDownService.parseDrillDownTokens [" + R202 + ", {\"data\":{\"R1#C1\":\"8\",\"R1#C2\":\"2\",\"R1#C3\":\"16\"}}, "
                + "[\"R1#C3\",\"R1#C1\"], null, {}, null]");
        // The drill-down for R1#C3 lists its formula and the current values of the cells it names.
        assertEquals("{\"cellKey\":\"R1#C3\",\"value\":\"16\",\"formula\":\"[R1#C1]*[R1#C2]\",\"cells\":{\"R1#C1\":\"8\",\"R1#C2\":\"2\"}}", tokens.get("R1#C3").toString());
        // R1#C1 has no formula, so it names no cells.
        assertEquals("{}", tokens.get("R1#C1").get("cells").toString());
    }

    @Test
    public void exportResultExcelAndFillingAnExistingFile() throws Exception {
        // Exports template 301, numbered TCSL001, with its values formatted.
        String path = data("DeclareExportService.exportResultExcel [{\"id\":301,\"number\":\"TCSL001\"}, {}, {\"R1#C1\":\"1000\",\"R2#C2\":\"1\",\"DR#2#C1\":\"B区\"}, {}, {}]").asText();
        // Sheet 主表 row 1 col 1 holds R1#C1 and row 2 col 2 holds the combo label. Sheet 明细表 row 2
        // col 0 holds C1 of dynamic row 2.
        assertEquals("1000.00 正常申报 B区", cell(path, "主表", 1, 1) + " " + cell(path, "主表", 2, 2) + " " + cell(path, "明细表", 2, 0));
        // Fills the exported file with new data given as a JSON string, here R1#C2 = 1.5.
        String filled = data("DeclareExportService.getbuildExcelPath [\"" + path + "\", 301, {}, {}, \"{\\\"R1#C2\\\":1.5}\"]").asText();
        // The filled copy is named from the number and id, TCSL001_301.xlsx, inside the export
        // folder.
        assertEquals(new File(dir.getRoot(), "TCSL001_301.xlsx").getPath(), filled);
        // R1#C1 from the first file survives, and R1#C2 is formatted as 1.50.
        assertEquals("1000.00 1.50", cell(filled, "主表", 1, 1) + " " + cell(filled, "主表", 1, 2));
    }

    @Test
    public void exportUrlOfAnOldDeclarationAndOfAZeroDeclaration() throws Exception {
        String path = data("DeclareExportService.getExportUrlBySbbId [3001, null]").asText();
        // An old-model declaration still exports, to a file named by its descriptive names and the
        // period 2024-01.
        assertTrue(path.endsWith("增值税一般纳税人_总公司2024-01.xlsx"));
        assertEquals("500.00", cell(path, "主表", 2, 1));
        // Declaration 3004, given the name argument, exports 800.00 at row 1 col 1.
        assertEquals("800.00", cell(data("DeclareExportService.getExportUrlBySbbId [3004, \"name\"]").asText(), "主表", 1, 1));
        // An id with nothing to export gives null.
        assertTrue(data("DeclareExportService.getExportUrlBySbbId [7001, null]").isNull());
    }
}
