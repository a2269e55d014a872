package kd.taxc.tpo.service;

import java.util.Date;
import java.util.Map;

/**
 * 汇算清缴取数service（企业所得税）
 */
public interface TccitDeclareDataService {

    /**
     * <p> 获取汇算清缴的应纳税所得额和应纳税额 </p>
     */
    Map<String, Object> getTaxAndProfitAmount(Long orgId, Date startDate, Date endDate);
}
