// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the cells and the Excel file of an old (model 2) declaration.
package kd.taxc.bdtaxr.common.taxdeclare.template;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;

public class TemplateShowUtils {
    /**
     * The cells of the tcvat_nsrxx declaration, in the sub-tables named by the sheets of its template (its stored one,
     * else the one configured for its org and period start); empty without one.
     */
    public static Map<String, String> queryData(String type, String sbbId, String separator) {
        DynamicObject main = BusinessDataServiceHelper.loadSingle(sbbId, NxxDeclareMainService.NSRXX);
        DynamicObject template = main == null ? null : TemplateUtilsOld.getTemplateObjectById(type, main.getString("templateid"));
        if (main != null && template == null) {
            template = TemplateUtilsOld.getTemplateObjectByConfig(type, main.getString("org"), (Date) main.get("skssqq"), (Date) main.get("skssqq"));
        }
        return template == null ? new HashMap<>() : kd.taxc.bdtaxr.common.refactor.template.TemplateShowUtils.queryData(template.getLong("id"), sbbId, separator);
    }

    public static String getDownResultExcelFile(DynamicObject template, List<String> hideSheets, Map<String, String> values, String fileName) {
        return kd.taxc.bdtaxr.common.refactor.template.TemplateShowUtils.getDownResultExcelFile(template, hideSheets, values, fileName);
    }
}
