// Stand-in for the platform (kd.bos): the SQL database, H2 in memory unless -Dkd.db.url names another.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB {
    private static Connection connection;

    public static synchronized Connection getConnection() {
        try {
            if (connection == null || connection.isClosed()) {
                connection = DriverManager.getConnection(System.getProperty("kd.db.url", "jdbc:h2:mem:taxc;DB_CLOSE_DELAY=-1"),
                        System.getProperty("kd.db.user", "sa"), System.getProperty("kd.db.password", ""));
            }
            return connection;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * The route is ignored and every name is looked up on the one connection, unlike the platform,
     * where the route picks the database that is checked.
     */
    public static boolean exitsTable(DBRoute route, String tableName) {
        try {
            for (String name : new String[]{tableName, tableName.toUpperCase(), tableName.toLowerCase()}) {
                try (ResultSet rs = getConnection().getMetaData().getTables(null, null, name, null)) {
                    if (rs.next()) {
                        return true;
                    }
                }
            }
            return false;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Runs a script of statements separated by ';' at line ends. */
    public static void executeScript(String script) {
        try (Statement st = getConnection().createStatement()) {
            for (String sql : script.split(";\\s*(\\r?\\n|$)")) {
                if (!sql.trim().isEmpty()) {
                    st.execute(sql);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
