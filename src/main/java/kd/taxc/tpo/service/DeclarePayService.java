package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

/**
 * Both methods return a Map. setElectrictaxnoAndYspzno takes its input as a list of maps.
 */
public interface DeclarePayService {

    /**
     * 获取延期缴纳金额
     *
     * @param orgId 组织id
     * @return Map<String, Object> 返回查询结果
     */
    Map<String, Object> getDeferPayAmount(Long orgId);

    /**
     * 设置电子税票号码和应税凭证号
     */
    Map<String, Object> setElectrictaxnoAndYspzno(List<Map<String, Object>> val);

}
