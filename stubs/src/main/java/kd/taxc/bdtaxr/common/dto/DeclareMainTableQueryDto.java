// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the conditions of a declare main table query.
package kd.taxc.bdtaxr.common.dto;

import java.util.List;

public class DeclareMainTableQueryDto {
    private List<Long> orgIds;
    private String templateType;
    private String skssqq;
    private String skssqz;

    public List<Long> getOrgIds() {
        return orgIds;
    }

    public void setOrgIds(List<Long> orgIds) {
        this.orgIds = orgIds;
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
}
