// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the structure of a template: sheets, report items and dynamic rows.
package kd.taxc.bdtaxr.common.vo;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public class TemplateStructureVo {
    private Long templateId;
    private List<Map<String, Object>> sheets;
    private List<Map<String, Object>> reportItems;
    private List<DynamicRowModel> dynRowList;

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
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

    public List<DynamicRowModel> getDynRowList() {
        return dynRowList;
    }

    public void setDynRowList(List<DynamicRowModel> dynRowList) {
        this.dynRowList = dynRowList;
    }
}
