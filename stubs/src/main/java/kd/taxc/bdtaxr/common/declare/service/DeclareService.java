// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): its declare service (key "DeclareService"), JSON in and out.
package kd.taxc.bdtaxr.common.declare.service;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.taxc.bdtaxr.common.declare.helper.DeclareServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public class DeclareService {
    /** The JSON of DeclareServiceHelper.queryData for the JSON of a DeclareRequestModel. */
    public String queryData(String requestModel) {
        return SerializationUtils.toJsonString(DeclareServiceHelper.queryData(SerializationUtils.fromJsonString(requestModel, DeclareRequestModel.class)));
    }
}
