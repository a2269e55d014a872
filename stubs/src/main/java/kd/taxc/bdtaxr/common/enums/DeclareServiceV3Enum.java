// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the tpo M-service calls of version 3 declarations.
package kd.taxc.bdtaxr.common.enums;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;

public enum DeclareServiceV3Enum {
    GET_BASE_TEMPLATE("DeclareTemplateMService", "getBaseTemplate"),
    GET_DYNAMICROWLIST("DynamicRowMService", "getDynamicRowList"),
    GET_DYNROWLISTDATA("DynamicRowMService", "getDynRowListData"),
    GET_CAL_FORMULAS("DeclareFormulaMService", "getCalFormulas"),
    GET_CELLTYPE_FORMULAS("DeclareFormulaMService", "getCellTypeFormulas"),
    GET_CHECK_FORMULAS("DeclareFormulaMService", "getCheckFormulas");

    private final String service;
    private final String method;

    DeclareServiceV3Enum(String service, String method) {
        this.service = service;
        this.method = method;
    }

    /** Calls the constant's method of the tpo M service with the arguments and gives its BaseResult's data. */
    @SuppressWarnings("unchecked")
    public static <T> T getMethod(DeclareServiceV3Enum method, Object... args) {
        BaseResult<?> result = (BaseResult<?>) DispatchServiceHelper.invokeBizService("taxc", "tpo", method.service, method.method, args);
        return result == null ? null : (T) result.getData();
    }
}
