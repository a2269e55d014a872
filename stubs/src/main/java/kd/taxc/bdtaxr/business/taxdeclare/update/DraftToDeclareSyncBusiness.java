// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): makes declarations (tcvat_nsrxx) of drafts (tctb_draft_main).
package kd.taxc.bdtaxr.business.taxdeclare.update;

import java.util.List;

import kd.taxc.tpo.business.declare.NxxDeclareMainService;

public class DraftToDeclareSyncBusiness {
    public static void saveDraftToDeclareData(List<Object> ids) {
        BillSyncBusiness.saveSyncData(ids, "tctb_draft_main", NxxDeclareMainService.NSRXX);
    }

    public static void deleteDraftToDeclareData(List<Object> ids) {
        BillSyncBusiness.deleteSyncData(ids, "tctb_draft_main", NxxDeclareMainService.NSRXX);
    }
}
