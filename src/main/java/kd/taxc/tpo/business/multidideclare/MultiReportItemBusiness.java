/*
 * Delegates report-item loading by sheet ids to MultiReportItemDao, keeping its sheet ordering and
 * its empty-array result.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class MultiReportItemBusiness {
    public static DynamicObject[] queryReportItemsBySheetIds(List<Long> sheetIds) {
        return MultiReportItemDao.getReportItemsBySheetIds(sheetIds);
    }
}
