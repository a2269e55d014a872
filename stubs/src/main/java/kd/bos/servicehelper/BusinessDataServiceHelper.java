// Stand-in for the platform (kd.bos): loads whole rows (copies) from the in-memory entity store.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject loadSingle(Object pk, String entityName) {
        DynamicObject row = DataStore.findById(entityName, pk);
        return row == null ? null : DataStore.copy(row);
    }

    public static DynamicObject loadSingle(String entityName, String selectFields, QFilter[] filters) {
        DynamicObject[] rows = load(entityName, selectFields, filters);
        return rows.length == 0 ? null : rows[0];
    }

    /**
     * selectFields is not read here, so every row comes back whole; the platform loads only the
     * listed fields.
     */
    public static DynamicObject[] load(String entityName, String selectFields, QFilter[] filters) {
        return DataStore.find(entityName, filters).stream().map(DataStore::copy).toArray(DynamicObject[]::new);
    }

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(entityName);
    }

    /** The store keeps no cache, so there is nothing to drop. */
    public static void removeCache(MainEntityType type) {
    }
}
