// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the data of a declaration save: the request naming the
// declaration (id, or org, type and period; model) and its cell values.
package kd.taxc.bdtaxr.common.dto;

import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public class TaxDeclareSaveDataDto {
    private String templateType;
    private DeclareRequestModel requestModel;
    private Map<String, String> data;

    /** The template type given, else the request's. */
    public String getTemplateType() {
        return templateType == null && requestModel != null ? requestModel.getTemplateType() : templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public DeclareRequestModel getRequestModel() {
        return requestModel;
    }

    public void setRequestModel(DeclareRequestModel requestModel) {
        this.requestModel = requestModel;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
