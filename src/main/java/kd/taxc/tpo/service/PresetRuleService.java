package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

/**
 * downloadRule is overloaded by arity. The four-argument form adds a tax type String to the same
 * arguments.
 */
public interface PresetRuleService {

    /**
     * 预置规则下载
     *
     */
    Map<String, Object> downloadRule(List<Long> ruleList, Long org, String ruleType);


     /**
     * 预置规则下载（指定税种）
     *
     * @param ruleList 规则列表
     * @param org     组织ID
     * @param ruleType 规则类型
     * @param taxtype 税种
     * @return 返回一个Map对象，其中包含预置的规则数据
     */
    Map<String, Object> downloadRule(List<Long> ruleList, Long org, String ruleType,String taxtype);

}
