// Stand-in for the platform (kd.bos): deletes rows from the in-memory entity store.
package kd.bos.servicehelper;

import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {
    public static int delete(String entityName, QFilter[] filters) {
        return DataStore.delete(entityName, filters);
    }
}
