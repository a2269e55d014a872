/*
 * Parses drill-down tokens for declaration report cells by passing the request, response, cell
 * keys, current values, field types and template unchanged to MultiDrillDownService. The resulting
 * map of DrillDownToken, keyed by String, is wrapped in BaseResult.ok.
 */
package kd.taxc.tpo.service.impl;

import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.taxdeclare.extensionpoint.declarereport.service.DeclareReportService;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.vo.DrillDownToken;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.tpo.business.multidideclare.MultiDrillDownService;
import kd.taxc.tpo.service.DeclareDrillDownService;

/**
 * @description：申报表下钻实现类
 */
public class DeclareDrillDownServiceImpl implements DeclareDrillDownService {

    private static Log logger = LogFactory.getLog(DeclareDrillDownServiceImpl.class);
    private static DeclareReportService declareReportService;

    @Override
    public BaseResult parseDrillDownTokens(DeclareRequestModel requestModel, DeclareResponseModel responseModel, List<String> cellKeys, Map<String, String> currentMap, Map<String, EntityField> typeMap, TemplateVo templateVo) {
        // The parsing is a static call, so this instance keeps no state between calls, and
        // whatever map comes back, empty or not, is wrapped unchanged.
        Map<String, DrillDownToken> result = MultiDrillDownService.parseDrillDownTokens(requestModel, responseModel, cellKeys, currentMap, typeMap, templateVo);
        return BaseResult.ok(result);
    }
}
