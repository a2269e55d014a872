// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the dimensions of a declaration.
package kd.taxc.bdtaxr.common.vo;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class DimensionCollectionVo {
    private List<DimensionVo> dimensions;

    public DimensionCollectionVo() {
    }

    public DimensionCollectionVo(List<DimensionVo> dimensions) {
        this.dimensions = dimensions;
    }

    public List<DimensionVo> getDimensions() {
        return dimensions;
    }

    public void setDimensions(List<DimensionVo> dimensions) {
        this.dimensions = dimensions;
    }

    @JsonIgnore
    public boolean isEmpty() {
        return dimensions == null || dimensions.isEmpty();
    }
}
