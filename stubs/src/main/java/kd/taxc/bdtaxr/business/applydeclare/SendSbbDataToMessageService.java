// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the template and declaration data sent to the tax state.
package kd.taxc.bdtaxr.business.applydeclare;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.DeclareCellDataParamsDto;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;

public class SendSbbDataToMessageService {

    /** The template (id, number, name, templatetype) with its sheets, each with its report items. */
    public String getTemplateInfos(Long templateId) {
        DynamicObject template = template(templateId);
        Map<String, Object> info = new LinkedHashMap<>();
        for (String field : new String[]{"id", "number", "name"}) {
            info.put(field, template.get(field));
        }
        info.put("templatetype", template.getString("templatetype"));
        List<Map<String, Object>> sheets = new ArrayList<>();
        for (DynamicObject sheet : sheets(templateId)) {
            Map<String, Object> s = new LinkedHashMap<>(sheet.getValues());
            s.put("items", QueryServiceHelper.query("tpo_report_item", "id,number,name,datatype,scale,position",
                    new QFilter("sheet", "=", sheet.get("id")).toArray()));
            sheets.add(s);
        }
        info.put("sheets", sheets);
        return SerializationUtils.toJsonString(info);
    }

    /** Sheet number to sheet name, in sheet order. */
    public Map<String, String> getAllNamesOfTables(Long templateId) {
        template(templateId);
        Map<String, String> names = new LinkedHashMap<>();
        sheets(templateId).forEach(s -> names.put(s.getString("number"), s.getString("name")));
        return names;
    }

    /** {"main": the declaration's main row, "data": its cells}; model 3 (MultiTableEnum) or model 2 (tcvat_nsrxx). */
    @SuppressWarnings("unchecked")
    public String getSbbAllDataForTsate(Long sbbId) {
        DynamicObject main = null;
        for (MultiTableEnum model : MultiTableEnum.values()) {
            main = main == null ? BusinessDataServiceHelper.loadSingle(sbbId, model.getDeclareMainTable()) : main;
        }
        main = main == null ? BusinessDataServiceHelper.loadSingle(sbbId, NxxDeclareMainService.NSRXX) : main;
        if (main == null) {
            throw new KDException("申报表不存在：" + sbbId);
        }
        DeclareCellDataParamsDto params = new DeclareCellDataParamsDto();
        params.setSbbId(sbbId);
        Map<String, Object> cells = (Map<String, Object>) DispatchServiceHelper.invokeBizService("taxc", "tpo",
                "DeclareCellService", "getDeclareCellValue", params);
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("main", main);
        all.put("data", cells.get("data"));
        return SerializationUtils.toJsonString(all);
    }

    private static DynamicObject template(Long templateId) {
        DynamicObject template = BusinessDataServiceHelper.loadSingle(templateId, "tpo_template");
        if (template == null) {
            throw new KDException("模板不存在：" + templateId);
        }
        return template;
    }

    private static DynamicObjectCollection sheets(Long templateId) {
        return QueryServiceHelper.query("tpo_sheet", "id,number,name,seq", new QFilter("template", "=", templateId).toArray(), "seq");
    }
}
