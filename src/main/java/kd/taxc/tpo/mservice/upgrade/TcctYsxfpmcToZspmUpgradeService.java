/*
 * Replaces the value of declaration-detail cells at one fixed row and column with the
 * collection-item id mapped to it. It first checks that every table it needs exists. It then reads
 * those cells and a mapping of tax-rate entries to collection items grouped by rate id, and
 * rewrites matching cells in one batched transaction. beforeExecuteSqlWithResult catches any
 * failure into the log and error info and still marks the result as successful.
 */
package kd.taxc.tpo.mservice.upgrade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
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
 * @desc 申报明细中的应税消费品名称升级为征收品目
 */
public class TcctYsxfpmcToZspmUpgradeService extends AbstractUpgradeFormPlugin {
    private static final Log LOGGER = LogFactory.getLog(DkdjMultiDeclareUpgradeService.class);
    
    /**
     * The update repeats the row and column filter, so a cell whose fid is given is changed only
     * if it sits at that position.
     */
    private static final String SQL_UPDATE_YSXFPMC = "update t_tpo_declare_detail_tsc set fvalue=? where fid=? and frow=1926919717889824768 and fcolumn=1926933639044845568";
    private static final String SQL_SELECT_YSXFPMC = "select fid ,fvalue from t_tpo_declare_detail_tsc  where frow=1926919717889824768 and fcolumn=1926933639044845568";

    /**
     * The left joins keep every mapping row with fid > 0, even when no rate entry or item matches
     * it.
     */
    private static final String SQL_SELECT_TPOZSPMMAPING = "select a.fzspm,a.ftaxrate,b.ftaxabletype,c.fname from t_tpo_xfs_zspm_smgx a left join t_tpo_tcct_taxrateentry b on a.ftaxrate =b.fentryid  left join t_tpo_zspm c on c.fid=a.fzspm left join t_tpo_zspm_l d on d.fid =c.fid and d.flocaleid ='zh_CN' where a.fid > 0";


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
        List<String> list= Arrays.asList("t_tpo_declare_detail_tsc","t_tpo_xfs_zspm_smgx","t_tpo_tcct_taxrateentry","t_tpo_zspm","t_tpo_zspm_l");
        
        /*
        校验这几张表是否存在，如果有一张不存在，就不升级
         */
        for (String l:list) {
            // If any listed table is missing, the method logs it and returns without writing
            // anything. The caller still reports success.
            if (!DB.exitsTable(DBRoute.of("taxc"),l)){
                LOGGER.error("{} is not exist",l);
                return;
            }
        }
        List<Object[]> paramList = new ArrayList<>(10);
        List<Map<String, Object>> historydata = DBUtils.query(SQL_SELECT_YSXFPMC);
        List<Map<String, Object>> tpozspmmaping = DBUtils.query(SQL_SELECT_TPOZSPMMAPING);
        // Groups are keyed by the text form of the rate id so they can be looked up with the
        // cell's text value. A null rate id falls under the key "null".
        Map<Object, List<Map<String, Object>>> group = tpozspmmaping.stream().collect(Collectors.groupingBy(a -> String.valueOf(a.get("FTAXRATE"))));
        
        for (Map<String, Object> historydatum : historydata) {
            // FID must parse as a long. A non-numeric id throws before anything is written, which
            // aborts the whole upgrade.
            Long fid = Long.parseLong(historydatum.get("FID").toString());
            // String.valueOf never returns null, so a null value becomes "null". Its length is 4,
            // which fails the length > 4 test, so that cell is left unchanged.
            String fvalue =String.valueOf(historydatum.get("FVALUE"));
            if (fvalue!=null && fvalue.length()>4 && group.containsKey(fvalue)){
                List<Map<String, Object>> maps = group.get(fvalue);
                // When several mappings share a rate id, the first row in query order supplies the
                // item id.
                Object fzspm = maps.get(0).get("FZSPM");
                paramList.add(new Object[]{String.valueOf(fzspm),fid});
            }
        }

        // All updates run in one transaction. On failure, rollback is marked and the exception is
        // rethrown to beforeExecuteSqlWithResult.
        try (TXHandle txHandle = TX.required()){
            try {
                if (EmptyCheckUtils.isNotEmpty(paramList)) {
                    DBUtils.executeBatch("taxc", SQL_UPDATE_YSXFPMC, paramList);
                }
            } catch (Exception e) {
                LOGGER.error("update error", e);
                txHandle.markRollback();
                throw e;
            }
        }
    }

}
