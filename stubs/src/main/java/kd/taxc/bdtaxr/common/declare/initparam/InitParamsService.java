// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the initial parameters of a declaration by template type.
package kd.taxc.bdtaxr.common.declare.initparam;

import java.util.HashMap;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public class InitParamsService {
    /** Builds the business parameters of a request. */
    public static class InitParams {
        /** A mutable copy of the request's business parameters. */
        public Map<String, String> buildBizParam(DeclareRequestModel requestModel) {
            return new HashMap<>(requestModel.getBusinessMap());
        }
    }

    private static final InitParams DEFAULT = new InitParams();

    /** The builder of the template type; no type has its own here, so every type gets the default. */
    public static InitParams getInitParams(String templateType) {
        return DEFAULT;
    }
}
