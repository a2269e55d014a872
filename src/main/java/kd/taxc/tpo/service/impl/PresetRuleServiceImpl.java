/*
 * Downloads preset rules for one organisation by wrapping the org id in a single-element list for
 * RuleService and turning its message string into the standard result map.
 */
package kd.taxc.tpo.service.impl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.business.rule.RuleService;
import kd.taxc.tpo.service.PresetRuleService;

public class PresetRuleServiceImpl implements PresetRuleService {

    @Override
    public Map<String, Object> downloadRule(List<Long> ruleList, Long org, String ruleType) {
        String resultMsg = RuleService.downloadRule(ruleList, Collections.singletonList(org), ruleType);
        return ServiceResultUtils.returnResultHandler(resultMsg);
    }

    @Override
    public Map<String, Object> downloadRule(List<Long> ruleList, Long org, String ruleType,String taxtype) {
        // Same as the other overload, but also passes the tax type to RuleService.
        String resultMsg = RuleService.downloadRule(ruleList, Collections.singletonList(org), ruleType,taxtype);
        return ServiceResultUtils.returnResultHandler(resultMsg);
    }

}
