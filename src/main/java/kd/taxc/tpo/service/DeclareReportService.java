package kd.taxc.tpo.service;

import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

/**
 * <p>
 * 角色：申报表上报服务接口
 * 任务：定义申报表的上报服务接口
 * </p>
 */
public interface DeclareReportService {
    /**
     * 根据申报ID申报单据
     * @param declId
     * @return
     */
    Map<String, Object> declareReport(String declId);

    /**
     * 上报表单
     * @param declareRequestModel
     * @param declareResponseModel
     * @param fieldsValue
     * @param fieldsShow
     * @param fieldMap
     * @return
     */
    public BaseResult saveDeclareReport(DeclareRequestModel declareRequestModel, DeclareResponseModel declareResponseModel, Map<String, String> fieldsValue, Map<String, String> fieldsShow, Map<String, EntityField> fieldMap);



    /**
     * 单据自定义覆盖服务，用传入的结果覆盖原来单据的值
     *
     * @param declId 单据id
     * @param  calculateData   单据计算后的结果
     * @param  showData  单据展示后的结果
     * @return  java.util.Map<java.lang.String,java.lang.Object>
     */
    public Map<String, Object> overrideDeclareReport(String declId, Map<String, String> calculateData, Map<String, String> showData);
}
