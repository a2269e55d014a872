/*
 * Forwards template-field queries for data import to DeclareImportServiceV3Impl when
 * MultiDiServiceUtils.isNewTempalte accepts the template type. Otherwise they go to a
 * DeclareImportServiceAdapter built around a new DeclareImportServiceImpl, and results come back
 * unchanged.
 */
package kd.taxc.tpo.mservice.api.impl;

import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;
import kd.taxc.tpo.business.multidideclare.MultiDiServiceUtils;
import kd.taxc.tpo.mservice.api.DeclareImportMService;
import kd.taxc.tpo.service.impl.DeclareImportServiceImpl;
import kd.taxc.tpo.service.multidimension.adapter.DeclareImportServiceAdapter;
import kd.taxc.tpo.service.multidimension.impl.DeclareImportServiceV3Impl;

/**
 * description: 申报数据导入相关方法，多维度适配
 */
public class DeclareImportMServiceImpl implements DeclareImportMService {
    /**
     * This is called once per query and never cached, so each query gets a newly built delegate.
     */
    public DeclareImportMService getService(String templateType) {
        return MultiDiServiceUtils.isNewTempalte(templateType) ? new DeclareImportServiceV3Impl() : new DeclareImportServiceAdapter(new DeclareImportServiceImpl());
    }

    @Override
    public BaseResult<Map<String, EntityField>> queryTemplateField(String templateId, TemplateBuildOptions buildOptions) {
        // The type comes from buildOptions, so buildOptions must not be null. templateId plays no
        // part in routing.
        return this.getService(buildOptions.getTemplateType()).queryTemplateField(templateId, buildOptions);
    }
}
