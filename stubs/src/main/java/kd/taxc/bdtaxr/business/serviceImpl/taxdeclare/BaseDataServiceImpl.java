// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): base-data references of declaration cells.
package kd.taxc.bdtaxr.business.serviceImpl.taxdeclare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.service.taxdeclare.BaseDataService;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.tpo.business.multidideclare.MultiDataService;

public class BaseDataServiceImpl implements BaseDataService {
    /**
     * Cell types are the report items of the request's template (tpo's DeclareDataMService.getAllFieldTypeToShow; a
     * dynamic-row cell by its item); a key renamed by the request's reportItemsMappings by its 2.0 item.
     */
    @Override
    public void queryBaseDataRefProps(Map<String, String> data, List<DynamicRowModel> dynRows, DeclareRequestModel requestModel) {
        BaseResult<?> result = (BaseResult<?>) DispatchServiceHelper.invokeBizService("taxc", "tpo", "DeclareDataMService",
                "getAllFieldTypeToShow", requestModel.getTemplateId());
        @SuppressWarnings("unchecked")
        Map<String, Object> types = (Map<String, Object>) result.getData();
        Map<String, String> secondKeys = new HashMap<>();
        if (requestModel.getReportItemsMappings() != null) {
            requestModel.getReportItemsMappings().forEach((second, third) -> secondKeys.put(third, second));
        }
        List<Map<String, String>> maps = new ArrayList<>();
        maps.add(data);
        if (dynRows != null) {
            dynRows.stream().filter(dyn -> dyn.getRowList() != null).forEach(dyn -> maps.addAll(dyn.getRowList()));
        }
        for (Map<String, String> map : maps) {
            for (String key : new ArrayList<>(map.keySet())) {
                // the key's field, else that of its model 2 key
                Object field = MultiDataService.byKey(types, key);
                if (field == null) {
                    field = types.get(MultiDataService.byKey(secondKeys, key));
                }
                if (field instanceof EntityField && "basedata".equals(((EntityField) field).getDatatype())) {
                    putName(map, key, ((EntityField) field).getBasedata(), map.get(key));
                }
            }
        }
    }

    @Override
    public void queryBaseDataMulti(Map<String, String> showData, Map<String, String> data, List<DynamicRowModel> dynRows, DeclareRequestModel requestModel,
                                   Map<String, FormulaVo> cellTypeFormulas) {
        if (cellTypeFormulas != null && data != null) {
            cellTypeFormulas.forEach((key, vo) -> {
                if ("basedata".equals(vo.getCellType())) {
                    putName(showData, key, vo.getFormula(), data.get(key));
                }
            });
        }
    }

    private static void putName(Map<String, String> map, String key, String entity, String id) {
        DynamicObject row = id == null || id.isEmpty() ? null : QueryServiceHelper.queryOne(entity, "name", new QFilter("id", "=", id).toArray());
        if (row != null) {
            map.put(key + "_name", row.getString("name"));
        }
    }
}
