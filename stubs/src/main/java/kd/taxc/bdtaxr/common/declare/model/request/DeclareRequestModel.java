// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the request of a declare service call.
package kd.taxc.bdtaxr.common.declare.model.request;

import java.util.HashMap;
import java.util.Map;

import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;

public class DeclareRequestModel {
    private Long id;
    private String templateType;
    private Long templateId;
    private String templateNumber;
    private Map<String, Object> baseTemplate;
    private Long modelId;
    private Long orgId;
    private String skssqq;
    private String skssqz;
    private DimensionCollectionVo dimensions;
    private Map<String, Object> extendParams;
    private Map<String, Object> ruleParamMap;
    private String operation;
    private String customEvent;
    private String billNo;
    private boolean refresh;
    private Map<String, String> reportItemsMappings;
    private Map<String, String> businessMap = new HashMap<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public String getTemplateNumber() {
        return templateNumber;
    }

    public void setTemplateNumber(String templateNumber) {
        this.templateNumber = templateNumber;
    }

    public Map<String, Object> getBaseTemplate() {
        return baseTemplate;
    }

    public void setBaseTemplate(Map<String, Object> baseTemplate) {
        this.baseTemplate = baseTemplate;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getSkssqq() {
        return skssqq;
    }

    public void setSkssqq(String skssqq) {
        this.skssqq = skssqq;
    }

    public String getSkssqz() {
        return skssqz;
    }

    public void setSkssqz(String skssqz) {
        this.skssqz = skssqz;
    }

    public DimensionCollectionVo getDimensions() {
        return dimensions;
    }

    public void setDimensions(DimensionCollectionVo dimensions) {
        this.dimensions = dimensions;
    }

    public Map<String, Object> getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(Map<String, Object> extendParams) {
        this.extendParams = extendParams;
    }

    public Map<String, Object> getRuleParamMap() {
        return ruleParamMap;
    }

    public void setRuleParamMap(Map<String, Object> ruleParamMap) {
        this.ruleParamMap = ruleParamMap;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getCustomEvent() {
        return customEvent;
    }

    public void setCustomEvent(String customEvent) {
        this.customEvent = customEvent;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public Map<String, String> getReportItemsMappings() {
        return reportItemsMappings;
    }

    public void setReportItemsMappings(Map<String, String> reportItemsMappings) {
        this.reportItemsMappings = reportItemsMappings;
    }

    /** Never null and mutable, also after JSON. */
    public Map<String, String> getBusinessMap() {
        return businessMap;
    }

    public void setBusinessMap(Map<String, String> businessMap) {
        this.businessMap = businessMap == null ? new HashMap<>() : new HashMap<>(businessMap);
    }

    public String getBusinessValue(String key) {
        return businessMap.get(key);
    }
}
