// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the base of this module's upgrade tasks.
package kd.taxc.bdtaxr.common.upgrade;

import kd.bos.logging.Log;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.util.ExceptionUtils;

public abstract class AbstractUpgradeFormPlugin implements IUpgradeService {
    protected static final String SUCCESS_INFO = "DATA UPGRADE SUCCESSFUL!";
    protected static final String ERROR_INFO = "DATA UPGRADE FAILURE!";
    protected static final String INFO = "INFO";

    /** What the task is working on, for the failure log. */
    protected String currentData = "";
    protected final StringBuilder logs = new StringBuilder();

    protected abstract IUpgradeService getService();

    protected abstract Log getLogger();

    /** A run begins with its START entry, which drops the log of the run before. */
    protected void addLog(String level, String message) {
        if (message.endsWith("START")) {
            logs.setLength(0);
            currentData = "";
        }
        logs.append(level).append(": ").append(message).append('\n');
        getLogger().info(message);
    }

    protected String getStackTraceMessage(Throwable t) {
        return ExceptionUtils.getExceptionStackTraceMessage(t);
    }
}
