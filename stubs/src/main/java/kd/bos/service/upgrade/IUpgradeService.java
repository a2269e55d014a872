// Stand-in for the platform (kd.bos): an upgrade task run before an upgrade's SQL.
package kd.bos.service.upgrade;

public interface IUpgradeService {
    UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName);
}
