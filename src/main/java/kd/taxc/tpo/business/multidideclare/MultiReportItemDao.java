/*
 * Loads tpo_report_item rows for the given sheets and reorders them to follow the caller's sheet
 * list.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class MultiReportItemDao {
    /**
     * These are the fields loaded per item. The formula, import, tag and summary readers all take
     * their values from this set.
     */
    private static final String FIELDS = "id,number,name,sheet,row,column,datatype,scale,basedata,comboitems,contenttag,summary,position";

    /** The tpo_report_item rows of the sheets, in the order of the sheets; never null. */
    public static DynamicObject[] getReportItemsBySheetIds(List<Long> sheetIds) {
        if (sheetIds == null || sheetIds.isEmpty()) {
            return new DynamicObject[0];
        }
        DynamicObject[] items = BusinessDataServiceHelper.load("tpo_report_item", FIELDS, new QFilter("sheet", "in", sheetIds).toArray());
        // Arrays.sort on objects is stable, so items of one sheet keep their load order. Example:
        // sheets [7, 3] put every item of sheet 7 before those of sheet 3.
        Arrays.sort(items, Comparator.comparingInt(item -> sheetIds.indexOf(item.getLong("sheet.id"))));
        return items;
    }
}
