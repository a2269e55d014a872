// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): cell key parsing.
package kd.taxc.bdtaxr.common.refactor.template.dynamic;

import kd.taxc.bdtaxr.common.vo.DeclareCellKeyVo;

public class DeclareCellKeyService {
    /** Members of {@code <row>#<column>} or of a dynamic-row key {@code <dynrowno>#<index>#<column>}. */
    public static DeclareCellKeyVo getMembersByCellKey(String cellKey) {
        String[] parts = cellKey.split("#");
        DeclareCellKeyVo vo = new DeclareCellKeyVo();
        vo.setRowMember(parts[0]);
        if (parts.length == 3 && parts[1].matches("\\d+")) {
            vo.setIndex(Integer.parseInt(parts[1]));
        }
        return vo;
    }
}
