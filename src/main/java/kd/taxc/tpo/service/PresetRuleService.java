package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

/**
 * downloadRule is overloaded by arity. The four-argument form adds a period String to the same
 * arguments.
 */
public interface PresetRuleService {

    /**
     * 预置规则下载
     *
     */
    Map<String, Object> downloadRule(List<Long> orgList, Long modelId, String formDataFactory);


     /**
     * 预置规则下载（指定期间）
     *
     * @param orgList 组织列表
     * @param modelId     模型ID
     * @param formDataFactory 表单数据工厂
     * @param period 期间
     * @return 返回一个Map对象，其中包含预置的规则数据
     */
    Map<String, Object> downloadRule(List<Long> orgList, Long modelId, String formDataFactory,String period);

}
