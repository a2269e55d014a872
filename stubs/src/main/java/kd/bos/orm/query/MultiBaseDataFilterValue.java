// Stand-in for the platform (kd.bos): a filter value that names a base-data entity and a value of its field.
package kd.bos.orm.query;

public class MultiBaseDataFilterValue {
    private final String baseDataName;
    private final Object value;

    public MultiBaseDataFilterValue(String baseDataName, Object value) {
        this.baseDataName = baseDataName;
        this.value = value;
    }

    public String getBaseDataName() {
        return baseDataName;
    }

    public Object getValue() {
        return value;
    }
}
