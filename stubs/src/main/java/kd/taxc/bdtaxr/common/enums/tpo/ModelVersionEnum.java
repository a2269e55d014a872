// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the declare model versions.
package kd.taxc.bdtaxr.common.enums.tpo;

public enum ModelVersionEnum {
    MODEL1("1"), MODEL2("2"), MODEL3("3");

    private final String version;

    ModelVersionEnum(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
