// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): declare types and the model version each is built on.
package kd.taxc.bdtaxr.common.enums;

public enum TemplateEnum {
    QTSF_TYSBB("qtsf_tysbb", "1"),
    ZZSYBNSR("zzsybnsr", "2"),
    TCSL("tcsl", "2"),
    QYSDSND("qysdsnd", "3");

    private final String declareType;
    private final String version;

    TemplateEnum(String declareType, String version) {
        this.declareType = declareType;
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    /** The constant of the declare type, or null for an unknown type. */
    public static TemplateEnum getEnumByDeclareType(String declareType) {
        for (TemplateEnum e : values()) {
            if (e.declareType.equals(declareType)) {
                return e;
            }
        }
        return null;
    }
}
