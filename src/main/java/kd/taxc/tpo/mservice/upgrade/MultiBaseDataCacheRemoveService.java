/*
 * Clears cached business data for a fixed list of template-related entity types as an upgrade
 * step. Unlike the data upgrades, it reports success only when every removal completes.
 */
package kd.taxc.tpo.mservice.upgrade;

import java.util.Arrays;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.ExceptionUtils;

/**
 * 清除模板相关基础资料缓存的升级任务
 */
public class MultiBaseDataCacheRemoveService implements IUpgradeService {

	private static final Log logger = LogFactory.getLog(MultiBaseDataCacheRemoveService.class);
    protected static final String SUCCESS_INFO = "MULTIBASEDATACACHEREMOVE UPGRADE SUCCESSFUL!";
    protected static final String ERROR_INFO = "MULTIBASEDATACACHEREMOVE UPGRADE FAILURE!!!!";
    /**
     * Each name must resolve through EntityMetadataCache; the removal order follows this array.
     */
    protected static String[] multiBaseDataEntitys = new String[]{"tpo_multi_template", "tpo_template_type", "tpo_sheet", "tpo_template", "tpo_report_item", "tpo_row_member", "tpo_col_member", "tpo_rowcol_mapping", "tpo_rule_fetch", "tpo_rule_check", "tpo_rule_style", "tpo_template_rule_fetch", "tpo_template_rule_check", "tpo_template_rule_style", "bdtaxr_template_dynrow"};
	
	@Override
	public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
		 UpgradeResult result = new UpgradeResult();
	        boolean success = true;
	        String log = SUCCESS_INFO;
	        String info = SUCCESS_INFO;
	        
	        try {
	            upgrade();
	        } catch (Exception ex) {
	        	success = false;
	        	log = ERROR_INFO;
	        	info = ExceptionUtils.getExceptionStackTraceMessage(ex);
	            logger.error(ERROR_INFO, ExceptionUtils.getExceptionStackTraceMessage(ex));
	        }
	        result.setLog(log);
	        result.setSuccess(success);
	        result.setEl("");
	        result.setErrorInfo(info);
	        return result;
	}
	
    private void upgrade(){
    	// The removals run one after another, so an exception on one entity stops those that
    	// follow it.
    	Arrays.stream(multiBaseDataEntitys)
    			.forEach(v -> BusinessDataServiceHelper.removeCache(EntityMetadataCache.getDataEntityType(v)));
    }


}
