/*
 * Exports a filed declaration record as an Excel file and returns its download URL, or null when
 * nothing is exported. It loads the record and skips zero declarations. It then checks whether the
 * declaration type exists in bdtaxr_template_main, which decides whether the new or the old
 * template utilities handle the template, data and Excel steps. The resolved template, the cell
 * values and an optional list of hidden sheets from a per-type handler then go into the Excel
 * build.
 */
package kd.taxc.tpo.service.impl;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereporthide.DeclareReportHideFactory;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereporthide.service.DeclareReportHideService;
import kd.taxc.bdtaxr.common.constant.TemplateTypeConstant;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.refactor.template.TemplateShowUtils;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;
import kd.taxc.bdtaxr.common.taxdeclare.template.TemplateUtilsOld;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.tpo.service.OldDeclareExportService;

public class OldDeclareExportServiceImpl implements OldDeclareExportService {

    /**
     * Reassigned on every call, so it only holds the hide handler of the most recent export.
     */
    private DeclareReportHideService declareReportHideService;

    @Override
    public String getExportUrlBySbbId(Long sbbId, String fileName) {

        // sbbId is the record's key in tcvat_nsrxx; its org reference supplies the id for template
        // lookup and the name for the default file name.
        DynamicObject obj = BusinessDataServiceHelper.loadSingle(sbbId, "tcvat_nsrxx");
        DynamicObject org = obj.getDynamicObject("org");

        Long orgId=org.getLong("id");

        String type = obj.getString("type");
        String orgName = org.getString("name");
        // Zero declarations return null, with no file, except for the two listed types, which are
        // exported even when marked zero.
        if (!"qtsf_tysbb".equals(type) && !"qtsf_fsstysbb".equals(type)) {
            boolean zerodeclare = obj.getBoolean("zerodeclare");
            if (zerodeclare) {
                return null;
            }
        }
        QFilter qFilter = new QFilter("type", "=", type);
        boolean isNewTemplate = QueryServiceHelper.exists("bdtaxr_template_main", new QFilter[]{qFilter});
        if (StringUtils.isBlank(fileName)) {
            //默认为申报类型名称+“_”+组织名
            fileName = TemplateTypeConstant.getNsrtypemap().getOrDefault(type, type) + "_" + orgName;
        }

        Date date = (Date) obj.get("skssqq");
        Date endDate = (Date) obj.get("skssqz");
        DynamicObject template = null;
        // 如何有模板id,则先取模板id，获取不到再按通用模板获取
        String templateid = obj.getString("templateid");
        if (StringUtils.isNotEmpty(templateid)) {
            template = isNewTemplate ? TemplateUtils.getTemplateObjectById(type, templateid) : TemplateUtilsOld.getTemplateObjectById(type, templateid);
        }
        // If the stored template id is empty or finds nothing, the template is resolved from
        // configuration by type, org id and the period start, given for both date arguments.
        if (template == null) {
            template = isNewTemplate ? TemplateUtils.getTemplateObjectByConfig(type, org.getString("id"), date, date) : TemplateUtilsOld.getTemplateObjectByConfig(type, org.getString("id"), date, date);
        }

        if (template == null) {
            return null;
        }

        // The period start is appended as yyyy-MM with no separator, so a default name reads type
        // name, underscore, org name, then year-month.
        fileName+=DateUtils.format(date,"yyyy-MM");

        Map<String, String> valMap = isNewTemplate ? TemplateShowUtils.queryData(template.getLong("id"), String.valueOf(sbbId), "_") : kd.taxc.bdtaxr.common.taxdeclare.template.TemplateShowUtils.queryData(type, String.valueOf(sbbId), "_");

        List<String> hideSheets = null;
        declareReportHideService = DeclareReportHideFactory.createHandler(type);
        if(declareReportHideService!=null){
            DeclareRequestModel requestModel = new DeclareRequestModel();
            requestModel.setOrgId(orgId);
            // The stored template id takes precedence over the resolved template's id, in the same
            // order as the lookup above.
            requestModel.setTemplateId(StringUtils.isNotEmpty(templateid) ? Long.valueOf(templateid) : template.getLong("id"));
            requestModel.setTemplateType(type);
            requestModel.setSkssqq(DateUtils.format(date));
            requestModel.setSkssqz(DateUtils.format(endDate));
            hideSheets = declareReportHideService.hideSheets(requestModel);
        }

        String url;
        try {
            url = isNewTemplate ? TemplateShowUtils.getDownResultExcelFile(template, hideSheets, valMap, fileName) : kd.taxc.bdtaxr.common.taxdeclare.template.TemplateShowUtils.getDownResultExcelFile(template, hideSheets, valMap, fileName);
        } catch (Exception e) {
            // Any failure while building the file is rethrown as a business exception with an
            // empty code and the original exception's text.
            throw new KDBizException(e, new ErrorCode("", e.toString()));
        }
        return url;
    }

}
