// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the options of a template lookup.
package kd.taxc.bdtaxr.common.vo;

import java.util.Date;

public class TemplateBuildOptions {
    private String templateType;
    private DimensionCollectionVo dimensions;
    private Date startDate;
    private Date endDate;

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public DimensionCollectionVo getDimensions() {
        return dimensions;
    }

    public void setDimensions(DimensionCollectionVo dimensions) {
        this.dimensions = dimensions;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
