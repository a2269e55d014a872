// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): a template: id, number, name, type, its row values, and (parsed) its sheets and report items.
package kd.taxc.bdtaxr.common.vo;

import java.util.List;
import java.util.Map;

public class TemplateVo {
    private Long templateId;
    private String templateNumber;
    private String templateName;
    private String templateType;
    private Map<String, Object> template;
    private List<Map<String, Object>> sheets;
    private List<Map<String, Object>> reportItems;

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public String getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(String templateNumber) {
        this.templateNumber = templateNumber;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public Map<String, Object> getTemplate() {
        return template;
    }

    public void setTemplate(Map<String, Object> template) {
        this.template = template;
    }

    public List<Map<String, Object>> getSheets() {
        return sheets;
    }

    public void setSheets(List<Map<String, Object>> sheets) {
        this.sheets = sheets;
    }

    public List<Map<String, Object>> getReportItems() {
        return reportItems;
    }

    public void setReportItems(List<Map<String, Object>> reportItems) {
        this.reportItems = reportItems;
    }
}
