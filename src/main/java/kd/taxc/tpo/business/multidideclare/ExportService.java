/*
 * Builds .xlsx files of declaration values with Apache POI. Both public entry points end in
 * writeExcel, which first maps each template sheet (tpo_sheet rows of the template, in seq order)
 * to a workbook sheet. It then loads the report items of those sheets to learn each cell's type
 * and position, and turns the values into display text with MultiDataService.changeToShow. Finally
 * it writes each text at its cell and saves the workbook in the export folder. One entry point
 * starts from an empty workbook; the other starts from an .xlsx read from disk.
 */
package kd.taxc.tpo.business.multidideclare;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.fasterxml.jackson.core.type.TypeReference;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.domain.MultiEntityField;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;

/** Excel (.xlsx) export of declaration values: one sheet per template sheet, each report item's value shown by type at its position. */
public class ExportService {
    /** System property naming the folder exported files go to; default the temp folder. */
    public static final String EXPORT_DIR = "kd.export.dir";

    /** Writes the values into a new file named by the template's number; gives its path. */
    public static Object exportResultExcel(DynamicObject template, GetTemplateVo getTemplateVo, Map<String, String> values,
                                           Map<String, MultiEntityField> fields, Map<String, FormulaVo> cellTypes) {
        // With no source and no hidden sheets, every template sheet becomes a tab of a new
        // workbook. The file is named by the template number, or by its id when the number is
        // null.
        return writeExcel(null, template.getLong("id"), null, values, fields, cellTypes, Objects.toString(template.get("number"), template.getString("id")));
    }

    /** Fills a copy of the .xlsx at templateUrl with the values of the JSON data (cell key to value) of the template; gives the copy's path. */
    public static Object getbuildExcelPath(String templateUrl, Long templateId, Map<String, MultiEntityField> fields, Map<String, FormulaVo> cellTypes,
                                           String data) {
        // The JSON is parsed as a plain map and then converted to a map of String values, which is
        // the shape changeToShow takes.
        Map<String, String> values = SerializationUtils.MAPPER.convertValue(SerializationUtils.fromJsonString(data, Map.class),
                new TypeReference<Map<String, String>>() { });
        // Example: templateUrl ending in "vat.xlsx" with templateId 42 gives the file name
        // "vat_42". Only a trailing ".xlsx" is cut.
        return writeExcel(templateUrl, templateId, null, values, fields, cellTypes, new File(templateUrl).getName().replaceFirst("\\.xlsx$", "") + "_" + templateId);
    }

    /**
     * Writes each value of a report item of the template, shown by type (the fields, else the item's own; cell-type formulas for other
     * cells), at the item's position (a dynamic-row cell <dynrowno>#<index>#<column> index - 1 rows below its item's) in the sheet named
     * as the item's template sheet (its name, else number; created when absent) of the workbook at source (else a new one), the hidden
     * sheets (by number or name) left out; saves it as <fileName>.xlsx in the export folder and gives its path.
     */
    public static String writeExcel(String source, long templateId, List<String> hideSheets, Map<String, String> values,
                                    Map<String, ? extends EntityField> fields, Map<String, FormulaVo> cellTypes, String fileName) {
        List<String> hidden = hideSheets == null ? Collections.emptyList() : hideSheets;
        // The workbook is closed when this block ends, so it must be written to the file inside
        // the block.
        try (Workbook book = source == null ? new XSSFWorkbook() : open(source)) {
            Map<Long, Sheet> sheets = new HashMap<>();
            for (DynamicObject sheet : QueryServiceHelper.query("tpo_sheet", "id,number,name", new QFilter("template", "=", templateId).toArray(), "seq")) {
                String number = sheet.getString("number");
                String name = StringUtil.isBlank(sheet.getString("name")) ? number : sheet.getString("name");
                // Sheets named in hidden, by number or by name, are never mapped, so their items
                // and values are neither loaded nor written.
                if (!hidden.contains(number) && !hidden.contains(name)) {
                    // A tab is matched by name first, then by number. A template sheet with
                    // neither gets a new tab named by its name, or by its number when the name is
                    // blank. Two template sheets that resolve to the same tab share it.
                    Sheet excel = book.getSheet(name) != null ? book.getSheet(name) : book.getSheet(number);
                    sheets.put(sheet.getLong("id"), excel != null ? excel : book.createSheet(name));
                }
            }
            Map<String, DynamicObject> items = new HashMap<>();
            Map<String, EntityField> types = new HashMap<>();
            // Report items are loaded only from the mapped sheets, so the sheet of every item
            // found below is in the sheets map.
            for (DynamicObject item : MultiReportItemDao.getReportItemsBySheetIds(new ArrayList<>(sheets.keySet()))) {
                items.put(item.getString("number"), item);
                types.put(item.getString("number"), MultiDataService.toField(new EntityField(), item));
            }
            // Given fields override the types derived from the items, key by key; items without a
            // given field keep their own type.
            if (fields != null) {
                types.putAll(fields);
            }
            // A value whose key has no report item, even through its dynamic-row item key, is
            // dropped. So is a value whose item has no position.
            MultiDataService.changeToShow(values == null ? Collections.emptyMap() : values, cellTypes, types).forEach((key, text) -> {
                DynamicObject item = MultiDataService.byKey(items, key);
                // a dynamic-row cell <dynrowno>#<index>#<column> goes index - 1 rows below its item's position
                boolean dynRow = !items.containsKey(key);
                if (item != null && StringUtil.isNotBlank(item.getString("position"))) {
                    CellReference ref = new CellReference(item.getString("position"));
                    Sheet sheet = sheets.get(item.getLong("sheet.id"));
                    // Example: item D1#amt at position B5 and key D1#3#amt. CellReference gives
                    // zero-based row 4, and the offset is 3 - 1 = 2, so the text lands in
                    // zero-based row 6, shown as B7. The item's own key D1#amt writes to B5.
                    CellUtil.getCell(CellUtil.getRow(ref.getRow() + (dynRow ? Integer.parseInt(key.split("#")[1]) - 1 : 0), sheet), ref.getCol()).setCellValue(text);
                }
            });
            // The folder is the kd.export.dir system property, else java.io.tmpdir. mkdirs creates
            // missing folders, and an existing file of the same name is overwritten.
            File file = new File(System.getProperty(EXPORT_DIR, System.getProperty("java.io.tmpdir")), fileName + ".xlsx");
            file.getParentFile().mkdirs();
            try (OutputStream out = Files.newOutputStream(file.toPath())) {
                book.write(out);
            }
            return file.getPath();
        } catch (IOException e) {
            // Read and write failures surface as UncheckedIOException, so callers need no
            // checked-exception handling.
            throw new UncheckedIOException(e);
        }
    }

    private static Workbook open(String path) throws IOException {
        // XSSFWorkbook reads the whole stream while it is being built, so the stream can be closed
        // before the workbook is used.
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            return new XSSFWorkbook(in);
        }
    }
}
