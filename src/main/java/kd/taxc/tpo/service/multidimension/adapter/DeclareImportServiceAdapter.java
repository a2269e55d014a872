/*
 * Adapts the import service by loading the template record before delegating.
 */
package kd.taxc.tpo.service.multidimension.adapter;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;
import kd.taxc.tpo.mservice.api.DeclareImportMService;
import kd.taxc.tpo.service.DeclareImportService;

public class DeclareImportServiceAdapter implements DeclareImportMService {

    /**
     * Package-private and set only by the constructor.
     */
    DeclareImportService service = null;

    public DeclareImportServiceAdapter(DeclareImportService service) {
        this.service = service;
    }

    @Override
    public BaseResult<Map<String, EntityField>> queryTemplateField(String templateId, TemplateBuildOptions buildOptions) {
        // The string id is loaded as a tpo_template record and passed whole; buildOptions is not
        // used.
        DynamicObject templateObj = BusinessDataServiceHelper.loadSingle(templateId, "tpo_template");
        return service.queryTemplateField(templateObj);
    }

}
