// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): template type lookups.
package kd.taxc.bdtaxr.business.tpo;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;

public class TemplateTypeBusiness {
    public static boolean isNewTemplate(String templateType) {
        BaseResult<?> result = (BaseResult<?>) DispatchServiceHelper.invokeBizService("taxc", "tpo", "DeclareTemplateMService",
                "checkMultiDimensionSupport", templateType);
        return Boolean.TRUE.equals(result.getData());
    }

    public static boolean isBigDataTemplate(String templateType) {
        return QueryServiceHelper.exists("tpo_template_type", new QFilter("id", "=", templateType).and("bigdata", "=", true).toArray());
    }
}
