// Stand-in for the platform (kd.bos): a transaction; the outermost handle commits or rolls back on close.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.DB;

public class TXHandle implements AutoCloseable {
    private static int depth;
    private static boolean rollback;

    TXHandle() {
        try {
            if (depth++ == 0) {
                rollback = false;
                DB.getConnection().setAutoCommit(false);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        if (--depth > 0) {
            return;
        }
        Connection c = DB.getConnection();
        try {
            if (rollback) {
                c.rollback();
            } else {
                c.commit();
            }
            c.setAutoCommit(true);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
