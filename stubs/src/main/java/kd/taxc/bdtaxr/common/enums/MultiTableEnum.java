// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the model 3 declare models and their tables.
package kd.taxc.bdtaxr.common.enums;

import kd.taxc.bdtaxr.common.dto.DeclareTable;

public enum MultiTableEnum {
    TSD001(1L, "TSD001", "tpo_declare_main_tsd", "tpo_declare_detail_tsd"),
    TSCOO1(2L, "TSCOO1", "tpo_declare_main_tsc", "tpo_declare_detail_tsc");

    private final Long modelId;
    private final String number;
    private final String declareMainTable;
    private final String declareDetailTable;

    MultiTableEnum(Long modelId, String number, String declareMainTable, String declareDetailTable) {
        this.modelId = modelId;
        this.number = number;
        this.declareMainTable = declareMainTable;
        this.declareDetailTable = declareDetailTable;
    }

    public Long getModelId() {
        return modelId;
    }

    public String getNumber() {
        return number;
    }

    public String getDeclareMainTable() {
        return declareMainTable;
    }

    public String getDeclareDetailTabled() {
        return declareDetailTable;
    }

    /** The tables of the model with this id, or null for an unknown id. */
    public static DeclareTable getDeclareTable(Long modelId) {
        for (MultiTableEnum e : values()) {
            if (e.modelId.equals(modelId)) {
                return new DeclareTable(e.declareMainTable, e.declareDetailTable);
            }
        }
        return null;
    }
}
