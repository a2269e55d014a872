/*
 * Template helpers that tell whether a template type is multi-dimensional and fetch the sheet ids
 * of a request's template through MultiTemplateBusiness.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public class MultiDiServiceUtils {
    /** A type is new (multi-dimensional) when its row exists and has at least one dimension entry. */
    public static boolean isNewTempalte(String templateType) {
        // A null type returns false without a query; otherwise a single dimension entry with a
        // non-null type is enough for the row to match.
        return templateType != null && QueryServiceHelper.exists("tpo_template_type",
                new QFilter("id", "=", templateType).and("dimensionentry.dimensiontype", "is not null", null).toArray());
    }

    /** Sheets of the request's template: its templateId when set, else the template that fits it. */
    public static List<Long> getTemplateSheetIds(DeclareRequestModel requestModel) {
        // The three trailing nulls are the same arguments the sheet lookup in
        // MultiDeclareMainService passes.
        return MultiTemplateBusiness.queryTemplateSheetIdsById(MultiTemplateBusiness.getTemplateId(requestModel), null, null, null);
    }
}
