/*
 * Moves stored withholding-declaration detail cells onto a layout with an extra "#1" level,
 * rewriting each cell's key, dynamic-row key and index in table t_tpo_declare_detail_tsc. update
 * builds a lookup from tax-class-code ids to collection-item ids, and updateDkdjEntry uses it to
 * turn the old item-code cells into new item cells. All changes are then written as one batch in
 * one transaction. Any error is caught by beforeExecuteSqlWithResult, which puts it into the log
 * and error info but still marks the result as successful.
 */
package kd.taxc.tpo.mservice.upgrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.taxc.bdtaxr.common.upgrade.AbstractUpgradeFormPlugin;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.util.db.DBUtils;

/**
 * @desc 代扣代缴新增多张申报表需求升级
 */
public class DkdjMultiDeclareUpgradeService extends AbstractUpgradeFormPlugin {
    private static final Log LOGGER = LogFactory.getLog(DkdjMultiDeclareUpgradeService.class);
    private static final String SQL_SELECT_TAXCLASSCODE = "select a.fid,b.fname from t_er_taxclasscode a inner join t_er_taxclasscode_l b on a.fid = b.fid where b.flocaleid ='zh_CN'";
    private static final String SQL_SELECT_TPOZSPM = "select a.fid,b.fname from t_tpo_zspm a inner join t_tpo_zspm_l b on a.fid = b.fid where b.flocaleid ='zh_CN'";

    private static final String SQL_SELECT_DKDJDRAFT = "select a.fid draftid,b.fid contractid,a.fssywfl,a.fneedpayzzs,b.fswzzcdzzs,a.fdkdjsbbid from t_tcnfep_withhold_remit a inner join t_tcnfep_contract_info b on a.fcontractid = b.fid where a.fneedpayzzs = '1' and b.fswzzcdzzs = '0' and fdkdjbasetype = 'tpo_declare_base'";
    
    /**
     * Reads only detail cells whose entry belongs to a main record with template type 'dkdj';
     * cells of other templates are never touched.
     */
    private static final String SQL_SELECT_DECLAREDETAILTSC_DKDJENTRY = "select fid,fcellnumber,fvalue,fvaluetype,fentryid,frow,fcolumn,fdynrowno,findex from t_tpo_declare_detail_tsc where fentryid in (select fid from t_tpo_declare_main_tsc where ftemplatetype = 'dkdj')";
	/**
	 * The placeholders take, in order, cell number, value, row, column, dynamic-row key, index and
	 * fid; every Object[] built in updateDkdjEntry follows this order.
	 */
	private static final String SQL_UPDATE_DECLAREDETAILTSC = "update t_tpo_declare_detail_tsc set fcellnumber = ?,fvalue = ?,frow = ?,fcolumn = ?,fdynrowno = ?,findex = ? where fid = ?";
	/**
	 * Fixed overrides added on top of the name-matched lookup. The keys are strings so they
	 * compare equal to text cell values, and the values are Long ids.
	 */
	private final Map<Object, Object> upgradeMaps = new HashMap<Object, Object>() {{
        put("304080299",1531186958716633157L);
        put("304020101",1531186958716633133L);
        put("3040802",1531186958716633159L);
        put("304050202",1531186958716509241L);
        put("868609046914026496",1531186958716633147L);
        put("2",1531186958716509228L);
        put("868609046930802688",1531186958716633147L);
    }};


    @Override
    protected IUpgradeService getService() {
        return this;
    }

    @Override
    protected Log getLogger() {
        return LOGGER;
    }


    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        String log = SUCCESS_INFO;
        String info = SUCCESS_INFO;

        addLog(INFO, "DATA UPGRADE START");
        long startTime = System.currentTimeMillis();

        try {
            update();
        } catch (Throwable t) {
            log = currentData + '\n' + ERROR_INFO + '\n';
            info = currentData + '\n' + getStackTraceMessage(t);
            LOGGER.info(ERROR_INFO, t);
        }

        addLog(INFO, String.format("DATA UPGRADE END,USE TIME(MS)：%S", System.currentTimeMillis() - startTime));

        logs.append(log);
        logs.append('\n');
        result.setLog(logs.toString());
        result.setSuccess(true);
        result.setEl("");
        result.setErrorInfo(info);
        return result;
    }

    private void update() {
        // Tax class codes are read through the "sys" route, while the collection items use the
        // default route of the one-argument query.
        List<Map<String, Object>> taxclasscodeDatas = DBUtils.query("sys", SQL_SELECT_TAXCLASSCODE);
        List<Map<String, Object>> tpozspmDatas = DBUtils.query(SQL_SELECT_TPOZSPM);
        // Keys are item names as text. If two items share a name, the merge function keeps the
        // first id read.
        Map<String, Object> tpozspmMap = tpozspmDatas.stream().collect(Collectors.toMap(a -> a.get("FNAME")+"", b -> b.get("FID"), (m,n) -> m));
        Map<Object, Object> taxclasscodeAndZspmMap = new HashMap<>(16);
        for (Map<String,Object> row: taxclasscodeDatas) {
            // The id is stored as a String so it compares equal to the text cell values that are
            // later looked up.
            Object ftaxclasscodeId = String.valueOf(row.get("FID"));
            Object ftaxclasscodeName = row.get("FNAME");
            if (tpozspmMap.get(String.valueOf(ftaxclasscodeName)) != null){
                taxclasscodeAndZspmMap.put(ftaxclasscodeId,tpozspmMap.get(String.valueOf(ftaxclasscodeName)));
            }
        }
        // putAll runs after the name matching, so a fixed entry replaces any name-derived entry
        // with the same key.
        taxclasscodeAndZspmMap.putAll(upgradeMaps);
        updateDkdjEntry(taxclasscodeAndZspmMap);

    }



	private void updateDkdjEntry(Map<Object, Object> taxclasscodeAndZspmMap) {
		List<Object[]> paramList = new ArrayList<>(10);
    	List<Map<String,Object>> updateDatas = DBUtils.query(SQL_SELECT_DECLAREDETAILTSC_DKDJENTRY);
    	if (EmptyCheckUtils.isNotEmpty(updateDatas)) {
	    	for (Map<String, Object> row : updateDatas) {
				String fcellnumber = (String) row.get("FCELLNUMBER");
				// Only cells of the two old grids are changed. For example,
				// "tcnfep_declare_entry_1#tcnfep_declare_entry_x" splits into two parts and joins
				// back as "tcnfep_declare_entry_1#1#tcnfep_declare_entry_x".
				if (fcellnumber.startsWith("tcnfep_declare_entry_1#tcnfep_declare_entry") || fcellnumber.startsWith("tcnfep_declare_dkdjde_1#tcnfep_declare_dkdjde")) {
					Object fid = row.get("FID");
					String[] itemStr = fcellnumber.split("#");
					String fcellnumberNew = StringUtils.join(itemStr, "#1#");
					Object fvalue = row.get("FVALUE");
					Object frow = row.get("FROW");
					Object fcolumn = row.get("FCOLUMN");
					Object fdynrowno = row.get("FDYNROWNO");
					Object findex = row.get("FINDEX");
					
					//tcnfep_declare_entry_1#tcnfep_declare_entry_zspm修改为
					//tcnfep_declare_entry_1#1#tcnfep_declare_entry_zspmnew
					if ("tcnfep_declare_entry_1#tcnfep_declare_entry_zspm".equals(fcellnumber)) {
						fcellnumberNew = "tcnfep_declare_entry_1#1#tcnfep_declare_entry_zspmnew";
						fcolumn = 2077812955159791616L;
						fdynrowno = "tcnfep_declare_entry_1#1";
						findex = 1;
						if (taxclasscodeAndZspmMap.get(fvalue) != null) {
							fvalue = String.valueOf(taxclasscodeAndZspmMap.get(fvalue));
							paramList.add(new Object[] { fcellnumberNew,fvalue,frow,fcolumn,fdynrowno,findex,fid });
						}
						else {
							fvalue = "0";
							paramList.add(new Object[] { fcellnumberNew,fvalue,frow,fcolumn,fdynrowno,findex,fid });
						}
						
					}
                    else if ("tcnfep_declare_dkdjde_1#tcnfep_declare_dkdjde_zspm".equals(fcellnumber)) {
                        fcellnumberNew = "tcnfep_declare_dkdjde_1#1#tcnfep_declare_dkdjde_zspmnew";
                        fcolumn = 2077818372246014976L;
                        fdynrowno = "tcnfep_declare_dkdjde_1#1";
                        findex = 1;
                        if (taxclasscodeAndZspmMap.get(fvalue) != null) {
                            fvalue = String.valueOf(taxclasscodeAndZspmMap.get(fvalue));
                            paramList.add(new Object[] { fcellnumberNew,fvalue,frow,fcolumn,fdynrowno,findex,fid });
                        }
                        else {
                            fvalue = "0";
                            paramList.add(new Object[] { fcellnumberNew,fvalue,frow,fcolumn,fdynrowno,findex,fid });
                        }
                    }
                    else if ("tcnfep_declare_entry_1#tcnfep_declare_entry_declaredate".equals(fcellnumber)) {
                        fcellnumberNew = "tcnfep_declare_entry_first#tcnfep_declare_entry_declaredate";
                        frow = 2078565518062744576L;
                        paramList.add(new Object[] { fcellnumberNew,fvalue,frow,fcolumn,fdynrowno,findex,fid });
                    }
					else {
						// Every other cell keeps its value. Its dynamic-row key becomes the grid
						// prefix plus "#1", e.g. "tcnfep_declare_entry_1#1", and its index becomes
						// 1.
						fdynrowno = itemStr[0] + "#1";
						findex = 1;
						paramList.add(new Object[] { fcellnumberNew,fvalue,frow,fcolumn,fdynrowno,findex,fid });
					}
				}
			}
    	}
        				
		// All updates run as one batch in one transaction. On failure the batch is rolled back and
		// the error is passed on, so the caller reports the failure.
		try (TXHandle txHandle = TX.required()){
			try {
				if (EmptyCheckUtils.isNotEmpty(paramList)) {
					DBUtils.executeBatch("taxc", SQL_UPDATE_DECLAREDETAILTSC, paramList);
				}
			} catch (Exception e) {
				LOGGER.error("update error", e);
				txHandle.markRollback();
				throw e;
			}
		}
	}

}
