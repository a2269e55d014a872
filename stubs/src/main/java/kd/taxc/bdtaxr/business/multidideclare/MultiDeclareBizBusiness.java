// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): template type facts for multi-period declarations.
package kd.taxc.bdtaxr.business.multidideclare;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class MultiDeclareBizBusiness {
    /** Template types whose declarations moved to model 3. */
    public static List<String> getModelUpdatedTemplateTypes() {
        return QueryServiceHelper.query("tpo_template_type", "id", new QFilter[]{new QFilter("modelupdated", "=", true)})
                .stream().map(r -> r.getString("id")).collect(Collectors.toList());
    }
}
