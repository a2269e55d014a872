// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the checks run before a declaration is saved.
package kd.taxc.bdtaxr.common.refactor.declare.savecheck;

import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;

public class TaxDeclareCheckFactory {
    /** Checks the data of a declaration before it is saved. */
    public static class Handler {
        /** The template type's own checks; the default has none and answers OK. */
        public BaseResult<Object> beforeSaveCheck(Object option, Map<String, String> data, DeclareResponseModel responseModel) {
            return BaseResult.ok(null);
        }
    }

    private static final Handler DEFAULT = new Handler();

    /** The handler of the template type; no type has its own here, so every type gets the default. */
    public static Handler createHandler(String templateType) {
        return DEFAULT;
    }
}
