// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): keeps model 3 copies (same id) of tcvat_nsrxx declarations.
package kd.taxc.bdtaxr.business.taxdeclare.update;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.enums.tpo.ModelVersionEnum;
import kd.taxc.bdtaxr.common.upgrade.UpdConstant;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;

public class DeclareMainTableSyncBusiness {
    public static void saveModel3Data(List<Object> ids) {
        BillSyncBusiness.saveSyncData(ids, NxxDeclareMainService.NSRXX, MultiTableEnum.TSCOO1.getDeclareMainTable());
    }

    public static void deleteModel3Data(List<Object> ids) {
        BillSyncBusiness.deleteSyncData(ids, NxxDeclareMainService.NSRXX, MultiTableEnum.TSCOO1.getDeclareMainTable());
    }

    static DynamicObject toModel3(DynamicObject src, String targetEntity) {
        DynamicObject row = new DynamicObject(targetEntity);
        row.set("id", src.getPkValue());
        UpdConstant.NSRXX_FIELD_MAP.forEach((from, to) -> row.set(to, src.get(from) instanceof DynamicObject ? DataStore.copy(src.getDynamicObject(from)) : src.get(from)));
        DynamicObject type = new DynamicObject("tpo_template_type");
        type.set("id", src.getString("type"));
        type.set("number", src.getString("type"));
        row.set("templatetype", type);
        DynamicObject template = new DynamicObject("tpo_template");
        template.set("id", src.getLong("templateid"));
        row.set("templateid", template);
        row.set("modelversion", ModelVersionEnum.MODEL3.getVersion());
        row.set("source", "");
        return row;
    }
}
