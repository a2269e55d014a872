/*
 * Reads and converts the cell values of one declaration. values finds the main row through
 * declaration and loads the template's report items into a map the caller supplies. It then reads
 * every stored cell through cells and keeps the keys that byKey matches to an item.
 * getDeclareCellValueStr reuses that filled item map to render each value for display.
 * convertDeclareCellTextToVal turns entered text back into stored values, template by template.
 * Nothing is kept between calls.
 */
package kd.taxc.tpo.service.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.declare.helper.DeclareServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.dto.DeclareCellConvertParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareCellDataParamsDto;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;
import kd.taxc.tpo.business.multidideclare.MultiDataService;
import kd.taxc.tpo.service.OldDeclareCellService;

/**
 * Cell values of one declaration: model 3 (MultiTableEnum main and detail tables) or model 2 (tcvat_nsrxx, its cells
 * in the sub-tables named by its template's sheets, keyed sub-table#seq#field). Only keys that are report items of
 * the declaration's template (a dynamic-row key a#index#b by its item a#b) are given; no key asks for all cells.
 */
public class OldDeclareCellServiceImpl implements OldDeclareCellService {

    @Override
    public Map<String, Object> getDeclareCellValue(DeclareCellDataParamsDto params) {
        // A throwaway item map is passed because only the string variant needs the items after the
        // call.
        return values(params, new HashMap<>());
    }

    @Override
    public Map<String, String> getDeclareCellValueStr(DeclareCellDataParamsDto params) {
        // values fills this map as a side effect, and display then reads each key's item from it,
        // so it must exist before the call.
        Map<String, DynamicObject> items = new HashMap<>();
        Map<String, String> result = new LinkedHashMap<>();
        // Items are never null here because values only keeps keys whose item was found. The
        // insertion order of values is carried over.
        values(params, items).forEach((key, value) -> result.put(key, display(MultiDataService.byKey(items, key), value)));
        return result;
    }

    @Override
    public Map<String, Object> convertDeclareCellTextToVal(Long orgId, List<DeclareCellConvertParamsDto> convertParamsDtos) {
        // Caches report items per template id, so several cells of one template load them only
        // once.
        Map<Long, Map<String, DynamicObject>> templates = new HashMap<>();
        Map<String, Object> result = new LinkedHashMap<>();
        for (DeclareCellConvertParamsDto param : convertParamsDtos) {
            DynamicObject item = MultiDataService.byKey(templates.computeIfAbsent(param.getTemplateId(), MultiDataService::reportItems), param.getCellKey());
            // Keys that are not report items of their template, such as X#Y in the tests, are left
            // out rather than mapped to null.
            if (item != null) {
                // toField fills a fresh EntityField from the item, and storedValue converts the
                // text for that field. A null result is still put under the key, as the tests show
                // for texts with no matching option.
                result.put(param.getCellKey(), MultiDataService.storedValue(MultiDataService.toField(new EntityField(), item), param.getText()));
            }
        }
        return result;
    }

    private static Map<String, Object> values(DeclareCellDataParamsDto params, Map<String, DynamicObject> items) {
        Map<String, Object> result = new LinkedHashMap<>();
        DynamicObject main = declaration(params);
        // With no declaration found, the result is empty and items stays unfilled, so the string
        // variant renders nothing.
        if (main == null) {
            return result;
        }
        items.putAll(MultiDataService.reportItems(main.getLong("templateid")));
        Map<String, Object> cells = cells(main);
        // A null or empty key list takes every stored cell key. A given list keeps its own order,
        // and a report-item key with no stored cell maps to null through cells.get.
        List<String> keys = params.getCellKeys() == null || params.getCellKeys().isEmpty() ? new ArrayList<>(cells.keySet()) : params.getCellKeys();
        for (String key : keys) {
            if (MultiDataService.byKey(items, key) != null) {
                result.put(key, cells.get(key));
            }
        }
        return result;
    }

    /** The declaration by id, else by org, template type and period (not the tax bureau's copy). */
    private static DynamicObject declaration(DeclareCellDataParamsDto params) {
        List<String> mains = new ArrayList<>();
        // Candidate main tables are tried in MultiTableEnum order with tcvat_nsrxx last, and the
        // first hit wins. A model 3 row therefore shadows a model 2 row with the same id or
        // period.
        Arrays.stream(MultiTableEnum.values()).forEach(m -> mains.add(m.getDeclareMainTable()));
        mains.add(NxxDeclareMainService.NSRXX);
        for (String entity : mains) {
            DynamicObject main;
            // With an sbbId, the org, template type and period in the params are ignored.
            if (params.getSbbId() != null) {
                main = BusinessDataServiceHelper.loadSingle(params.getSbbId(), entity);
            } else {
                // Model 2 keeps the template type in its type field and model 3 keeps it in
                // templatetype, so the field name follows the entity being tried.
                QFilter filter = new QFilter("org", "=", params.getOrgId())
                        .and(NxxDeclareMainService.NSRXX.equals(entity) ? "type" : "templatetype", "=", params.getTemplateType())
                        .and("skssqq", "=", params.getSkssqq()).and("skssqz", "=", params.getSkssqz())
                        .and("source", "!=", MultiDataService.BUREAU);
                main = BusinessDataServiceHelper.loadSingle(entity, "id,templateid", filter.toArray());
            }
            if (main != null) {
                return main;
            }
        }
        return null;
    }

    private static Map<String, Object> cells(DynamicObject main) {
        Map<String, Object> cells = new LinkedHashMap<>();
        // The entity name of the row that was found decides which storage model the cells are read
        // from.
        String entity = main.getDataEntityType().getName();
        if (NxxDeclareMainService.NSRXX.equals(entity)) {
            DeclareRequestModel request = new DeclareRequestModel();
            request.setId(main.getLong("id"));
            request.setTemplateId(main.getLong("templateid"));
            // Model 2 cells come whole from DeclareServiceHelper.queryData, given the declaration
            // id and template id.
            cells.putAll(DeclareServiceHelper.queryData(request).getData());
            return cells;
        }
        for (MultiTableEnum model : MultiTableEnum.values()) {
            if (model.getDeclareMainTable().equals(entity)) {
                // Model 3 detail rows are linked to the main row by entryid equal to its primary
                // key. A later row with the same cellnumber overwrites an earlier one.
                QFilter filter = new QFilter("entryid", "=", main.getPkValue());
                QueryServiceHelper.query(model.getDeclareDetailTabled(), "cellnumber,value", filter.toArray())
                        .forEach(d -> cells.put(d.getString("cellnumber"), d.get("value")));
            }
        }
        return cells;
    }

    private static String display(DynamicObject item, Object value) {
        String text = "";
        // Dates are formatted as yyyy-MM-dd and null becomes empty text before showValue renders
        // the text for the item's field. In the tests this turns option codes into their names.
        if (value instanceof Date) {
            text = new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
        } else if (value != null) {
            text = value.toString();
        }
        return MultiDataService.showValue(MultiDataService.toField(new EntityField(), item), text);
    }
}
