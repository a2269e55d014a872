// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): copies source bills into a target entity under the same id.
package kd.taxc.bdtaxr.business.taxdeclare.update;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DeleteServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;

public class BillSyncBusiness {
    /** A model 3 main table takes the fields by NSRXX_FIELD_MAP, any other target the fields as they are. */
    public static void saveSyncData(List<Object> ids, String sourceEntity, String targetEntity) {
        for (Object id : ids) {
            DynamicObject src = BusinessDataServiceHelper.loadSingle(id, sourceEntity);
            if (src == null) {
                throw new KDBizException(sourceEntity + " " + id + " not exist");
            }
            DynamicObject target = targetEntity.startsWith("tpo_declare_main") ? DeclareMainTableSyncBusiness.toModel3(src, targetEntity) : DataStore.copy(src);
            DynamicObject copy = new DynamicObject(targetEntity);
            target.getValues().forEach(copy::set);
            SaveServiceHelper.save(new DynamicObject[]{copy});
        }
    }

    public static void deleteSyncData(List<Object> ids, String sourceEntity, String targetEntity) {
        DeleteServiceHelper.delete(targetEntity, new QFilter[]{new QFilter("id", "in", ids)});
    }
}
