/*
 * Finds the rows of any entity whose dimension entries cover a requested set of dimension members,
 * and renders such a request as text for logs. Rows are loaded without a filter and tested in
 * memory by containsAll. containsAll reads each row's dimensionentry collection and, where the
 * entry has them, its dimensionsubentry rows.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;
import kd.taxc.bdtaxr.common.vo.DimensionVo;

public class DimensionMemberBusiness {
    /** Rows of the entity whose dimension entries hold every requested member. */
    public static List<DynamicObject> queryEntitiesContainedInDimension(String entityName, DimensionCollectionVo dimensions, String selectFields) {
        // A null filter loads every row of the entity, so the work grows with the size of the
        // table, not with the number of matches.
        return Arrays.stream(BusinessDataServiceHelper.load(entityName, selectFields, null))
                .filter(row -> containsAll(row, dimensions)).collect(Collectors.toList());
    }

    /**
     * Whether, for each requested dimension, the row's entries of that dimension type hold all its members
     * (an entry's memberid, or the memberids of its dimensionsubentry). No dimensions: true.
     */
    static boolean containsAll(DynamicObject row, DimensionCollectionVo dimensions) {
        if (dimensions == null || dimensions.isEmpty()) {
            return true;
        }
        for (DimensionVo dimension : dimensions.getDimensions()) {
            // Members are gathered from every entry of the dimension's type, so two entries can
            // together satisfy one dimension. Example: members [1, 2] are held when one entry has
            // memberid "1" and another entry has a sub-entry with memberid "2".
            Set<String> held = new HashSet<>();
            for (DynamicObject entry : row.getDynamicObjectCollection("dimensionentry")) {
                if (Objects.equals(dimension.getKey(), entry.getString("dimensiontype.number"))) {
                    held.add(entry.getString("memberid"));
                    // An entry whose type has no dimensionsubentry property contributes only its
                    // own memberid.
                    if (entry.containsProperty("dimensionsubentry")) {
                        entry.getDynamicObjectCollection("dimensionsubentry").forEach(sub -> held.add(sub.getString("memberid")));
                    }
                }
            }
            // Members are compared as strings, so a Long member 5 matches memberid "5". A
            // dimension with null members is not checked at all.
            if (dimension.getMembers() != null && !dimension.getMembers().stream().allMatch(m -> held.contains(String.valueOf(m)))) {
                return false;
            }
        }
        return true;
    }

    /** "key:member,member;..." for logs. */
    public static String getDimensionMembersShowName(DimensionCollectionVo dimensions) {
        if (dimensions == null || dimensions.isEmpty()) {
            return "";
        }
        // Example: key a with members [1, 2] and key b with null members give "a:1,2;b:".
        return dimensions.getDimensions().stream().map(d -> d.getKey() + ":" + (d.getMembers() == null ? ""
                : d.getMembers().stream().map(String::valueOf).collect(Collectors.joining(",")))).collect(Collectors.joining(";"));
    }
}
