/*
 * Returns the field definitions of one template for the given dimensions and date range, after
 * checking buildOptions, its dimensions and its start date. Every failure path logs a distinct
 * reason but returns the same localized failure message, so the log is the only place to tell them
 * apart. The end date is not checked and is passed on even when null.
 */
package kd.taxc.tpo.service.multidimension.impl;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;
import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;
import kd.taxc.tpo.business.multidideclare.DimensionMemberBusiness;
import kd.taxc.tpo.business.multidideclare.MultiDiTemplateImportBusiness;
import kd.taxc.tpo.mservice.api.DeclareImportMService;

public class DeclareImportServiceV3Impl implements DeclareImportMService {

    private static Log LOGGER = LogFactory.getLog(DeclareImportServiceV3Impl.class);

    @Override
    public BaseResult<Map<String, EntityField>> queryTemplateField(String templateId, TemplateBuildOptions buildOptions) {
        if(buildOptions == null){
            LOGGER.error("BuildOptions is null.");
            // The failure message is loaded by resource key DeclareImportServiceV3Impl_0 from the
            // taxc-tpo-mservice resources and reused on every failure path.
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。",
                    "DeclareImportServiceV3Impl_0", "taxc-tpo-mservice"));
        }
        DimensionCollectionVo dimensions = buildOptions.getDimensions();
        Date startDate = buildOptions.getStartDate();
        Date endDate = buildOptions.getEndDate();
        if(dimensions == null){
            LOGGER.error("DimensionCollectionVo is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。",
                    "DeclareImportServiceV3Impl_0", "taxc-tpo-mservice"));
        }
        if(startDate == null){
            LOGGER.error("StartDate is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。",
                    "DeclareImportServiceV3Impl_0", "taxc-tpo-mservice"));
        }
        // The log call sits inside the try, so an exception from formatting the dates or reading
        // dimension member names also ends in the failure result.
        try {
            LOGGER.info("Start to query template field. templateId: {},startDate: {},endDate: {} " +
                            "Dimensions: {}", templateId, DateUtils.format(startDate), DateUtils.format(endDate),
                    DimensionMemberBusiness.getDimensionMembersShowName(dimensions));
            // Long.valueOf throws NumberFormatException for a null or non-numeric templateId such
            // as "abc", and the catch below turns that into a failed result.
            Map<String, EntityField> templateFieldMap = MultiDiTemplateImportBusiness.queryTemplateField(Long.valueOf(templateId),
                    dimensions, startDate, endDate);
            return BaseResult.ok(templateFieldMap);
        } catch (Exception e) {
            LOGGER.error("Error querying template field. ", e);
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。",
                    "DeclareImportServiceV3Impl_0", "taxc-tpo-mservice"));
        }
    }
}
