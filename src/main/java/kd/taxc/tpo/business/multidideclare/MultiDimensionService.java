/*
 * Resolves the dimensions a declaration report is built on. It reads the dimension entries of the
 * request's tpo_template_type record and pairs each one with either the members the request picked
 * or the members configured on that entry.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;
import kd.taxc.bdtaxr.common.vo.DimensionVo;

public class MultiDimensionService {
    /**
     * One DimensionVo per dimension entry of the request's template type: the dimension number, the entry type
     * (its business object) and the allowed members, or the request's own chosen members where it gives them.
     */
    public static DimensionCollectionVo getDeclareReportDimension(DeclareRequestModel requestModel) {
        List<DimensionVo> result = new ArrayList<>();
        DynamicObject type = BusinessDataServiceHelper.loadSingle(requestModel.getTemplateType(), "tpo_template_type");
        // An unknown template type yields an empty collection rather than null, so callers can
        // iterate the result directly.
        if (type == null) {
            return new DimensionCollectionVo(result);
        }
        Map<String, List<Object>> chosen = new HashMap<>();
        if (requestModel.getDimensions() != null && !requestModel.getDimensions().isEmpty()) {
            // Only dimensions with at least one member count as a choice. A dimension sent with an
            // empty member list falls back to the configured members below.
            requestModel.getDimensions().getDimensions().stream().filter(d -> d.getMembers() != null && !d.getMembers().isEmpty())
                    .forEach(d -> chosen.put(d.getKey(), d.getMembers()));
        }
        for (DynamicObject entry : type.getDynamicObjectCollection("dimensionentry")) {
            String key = entry.getString("dimensiontype.number");
            // The loop runs over the type's entries, so a requested key the type does not list is
            // dropped. Example: configured members A, B and C, with the request choosing only B,
            // give [B].
            List<Object> members = chosen.containsKey(key) ? chosen.get(key) : entry.getDynamicObjectCollection("dimensionsubentry")
                    .stream().map(sub -> (Object) sub.getString("memberid")).collect(Collectors.toList());
            result.add(new DimensionVo(key, entry.getString("dimensiontype.bizobject.number"), members));
        }
        return new DimensionCollectionVo(result);
    }
}
