// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the drill-down adjustment data of a saved declaration.
package kd.taxc.bdtaxr.common.dto;

import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public class DeclareRuleFetchDto {
    private final DeclareRequestModel requestModel;
    private final Map<String, String> adjustData;

    public DeclareRuleFetchDto(DeclareRequestModel requestModel, Map<String, String> adjustData) {
        this.requestModel = requestModel;
        this.adjustData = adjustData;
    }
}
