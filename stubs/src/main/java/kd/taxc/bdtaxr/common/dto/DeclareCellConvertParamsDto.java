// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): a cell's display text to turn into its stored value.
package kd.taxc.bdtaxr.common.dto;

public class DeclareCellConvertParamsDto {
    private Long templateId;
    private String cellKey;
    private String text;

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public String getCellKey() {
        return cellKey;
    }

    public void setCellKey(String cellKey) {
        this.cellKey = cellKey;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
