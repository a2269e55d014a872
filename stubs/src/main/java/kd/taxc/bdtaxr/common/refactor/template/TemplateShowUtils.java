// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the cells and the Excel file of a declaration.
package kd.taxc.bdtaxr.common.refactor.template;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.common.refactor.template.dynamic.DynamicRowService;
import kd.taxc.tpo.business.multidideclare.ExportService;

public class TemplateShowUtils {
    /** The cells <sub-table>#<seq>#<field> of the declaration in the sub-tables named by the template's sheets (separator is not used). */
    public static Map<String, String> queryData(long templateId, String sbbId, String separator) {
        return DynamicRowService.declareData(Collections.singletonMap("sbbid", Long.valueOf(sbbId)), new QFilter("template", "=", templateId));
    }

    /** The values written as tpo's ExportService writes them, the hidden sheets left out; gives the file's path. */
    public static String getDownResultExcelFile(DynamicObject template, List<String> hideSheets, Map<String, String> values, String fileName) {
        return ExportService.writeExcel(null, template.getLong("id"), hideSheets, values, null, null, fileName);
    }
}
