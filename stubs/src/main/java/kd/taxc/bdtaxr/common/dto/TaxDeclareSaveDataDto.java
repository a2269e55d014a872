// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the data of a declaration save.
package kd.taxc.bdtaxr.common.dto;

public class TaxDeclareSaveDataDto {
    private String templateType;

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }
}
