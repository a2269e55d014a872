/*
 * Loads the detail rows of TSCOO1 declarations in one query and groups them by declaration id. The
 * map is seeded from the requested ids, so every id appears in request order, even with no rows.
 * Each query row is then appended to the list of its entryid.
 */
package kd.taxc.tpo.business.declare;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;

/**
 * 3.0 申报表明细（MultiTableEnum.TSCOO1 的明细表）的查询
 */
public class DeclareEntryService {

    /** Each declaration id to its detail rows (entryid, cellnumber, value, valuetype, row, column, dynrowno, index). */
    public Map<Long, List<Map<String, Object>>> batchQueryDeclareEntry(List<Long> sbbIds) {
        Map<Long, List<Map<String, Object>>> entries = new LinkedHashMap<>();
        // Seeding first means every row found below has a list ready, because the query only
        // returns entryids from this list. A duplicate id keeps its first position and gets a
        // single list.
        sbbIds.forEach(id -> entries.put(id, new ArrayList<>()));
        for (DynamicObject row : QueryServiceHelper.query(MultiTableEnum.TSCOO1.getDeclareDetailTabled(),
                "entryid,cellnumber,value,valuetype,row,column,dynrowno,index", new QFilter("entryid", "in", sbbIds).toArray())) {
            entries.get(row.getLong("entryid")).add(row.getValues());
        }
        return entries;
    }
}
