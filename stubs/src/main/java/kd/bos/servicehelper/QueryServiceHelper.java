// Stand-in for the platform (kd.bos): queries on the in-memory entity store.
package kd.bos.servicehelper;

import java.util.Iterator;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return DataStore.select(entityName, selectFields, filters, null);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBy) {
        return DataStore.select(entityName, selectFields, filters, orderBy);
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        return !DataStore.find(entityName, filters).isEmpty();
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection rows = DataStore.select(entityName, selectFields, filters, orderBy);
        return new DataSet() {
            public Iterator<Row> iterator() {
                Iterator<DynamicObject> it = rows.iterator();
                return new Iterator<Row>() {
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    public Row next() {
                        DynamicObject r = it.next();
                        return r::get;
                    }
                };
            }

            // Closing does nothing in this stub because the rows are already loaded into memory;
            // the platform's DataSet holds the query's resources until it is closed.
            public void close() {
            }
        };
    }
}
