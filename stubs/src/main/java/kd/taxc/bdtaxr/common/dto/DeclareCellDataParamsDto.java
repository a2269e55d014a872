// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): names a declaration (by id, or by org, template
// type and period) and the cells wanted from it (none: all).
package kd.taxc.bdtaxr.common.dto;

import java.util.List;

public class DeclareCellDataParamsDto {
    private Long sbbId;
    private Long orgId;
    private String templateType;
    private String skssqq;
    private String skssqz;
    private List<String> cellKeys;

    public Long getSbbId() {
        return sbbId;
    }

    public void setSbbId(Long sbbId) {
        this.sbbId = sbbId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getSkssqq() {
        return skssqq;
    }

    public void setSkssqq(String skssqq) {
        this.skssqq = skssqq;
    }

    public String getSkssqz() {
        return skssqz;
    }

    public void setSkssqz(String skssqz) {
        this.skssqz = skssqz;
    }

    public List<String> getCellKeys() {
        return cellKeys;
    }

    public void setCellKeys(List<String> cellKeys) {
        this.cellKeys = cellKeys;
    }
}
