// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): a dimension: its number, its entry type and its members.
package kd.taxc.bdtaxr.common.vo;

import java.util.List;

public class DimensionVo {
    private String key;
    private String type;
    private List<Object> members;

    public DimensionVo() {
    }

    public DimensionVo(String key, String type, List<Object> members) {
        this.key = key;
        this.type = type;
        this.members = members;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Object> getMembers() {
        return members;
    }

    public void setMembers(List<Object> members) {
        this.members = members;
    }
}
