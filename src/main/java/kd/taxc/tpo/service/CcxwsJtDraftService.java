package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

/**
 * <p> 财产行为税草稿相关接口 </p>
 */
public interface CcxwsJtDraftService {

    /**
     * 根据草稿编码获取计提方案
     *
     * @param billNos 草稿编码列表
     * @return 返回查询结果
     */
    Map<String, Object> getJtPlanByDraftNumber(List<String> billNos);
}
