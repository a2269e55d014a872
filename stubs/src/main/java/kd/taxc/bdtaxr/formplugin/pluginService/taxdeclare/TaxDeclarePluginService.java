// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): helpers of the declaration form.
package kd.taxc.bdtaxr.formplugin.pluginService.taxdeclare;

import kd.bos.exception.KDBizException;
import kd.bos.id.ID;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;

public class TaxDeclarePluginService {
    /** A new declaration id from the platform's id generator. */
    public static Long generateSBBId(Object option) {
        return ID.genLongId();
    }

    /** Aborts when the calculation gave no response or no formulas. */
    public static void checkResponse(DeclareRequestModel requestModel, DeclareResponseModel responseModel) {
        if (responseModel == null || responseModel.getAllFormulas() == null) {
            throw new KDBizException("declare report calculated no data: " + requestModel.getTemplateType());
        }
    }
}
