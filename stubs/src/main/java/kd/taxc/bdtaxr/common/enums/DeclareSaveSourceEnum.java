// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): where a declaration save comes from.
package kd.taxc.bdtaxr.common.enums;

public enum DeclareSaveSourceEnum {
    SERVER
}
