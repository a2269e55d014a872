// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the checks run before a declaration is saved.
package kd.taxc.bdtaxr.common.refactor.declare.savecheck;

import java.util.HashMap;
import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

public class TaxDeclareCheckFactory {
    /** Checks the data of a declaration before it is saved. */
    public static class Handler {
        /**
         * OK, unless a cell that a calculation formula of the response fills holds a value that is not a number
         * (checked by tpo's DeclareDataMService.checkData): then a failure with its messages.
         */
        public BaseResult<Object> beforeSaveCheck(Object option, Map<String, String> data, DeclareResponseModel responseModel) {
            Map<String, Object> cells = new HashMap<>();
            Map<String, EntityField> types = new HashMap<>();
            EntityField number = new EntityField();
            number.setDatatype("decimal");
            if (data != null && responseModel != null && responseModel.getAllFormulas() != null && responseModel.getAllFormulas().getCalFormulas() != null) {
                responseModel.getAllFormulas().getCalFormulas().keySet().stream().filter(data::containsKey).forEach(key -> {
                    cells.put(key, data.get(key));
                    types.put(key, number);
                });
            }
            BaseResult<?> check = (BaseResult<?>) DispatchServiceHelper.invokeBizService("taxc", "tpo", "DeclareDataMService", "checkData", cells, null, types);
            String messages = String.valueOf(check.getData());
            return messages.isEmpty() ? BaseResult.ok(null) : BaseResult.fail(messages);
        }
    }

    private static final Handler DEFAULT = new Handler();

    /** The handler of the template type; no type has its own here, so every type gets the default. */
    public static Handler createHandler(String templateType) {
        return DEFAULT;
    }
}
