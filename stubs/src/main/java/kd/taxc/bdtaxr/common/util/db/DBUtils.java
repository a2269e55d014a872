// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): plain SQL on the platform database; row keys are upper case.
package kd.taxc.bdtaxr.common.util.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;

public class DBUtils {
    public static List<Map<String, Object>> query(String sql) {
        return query("taxc", sql);
    }

    public static List<Map<String, Object>> query(String routeKey, String sql) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement ps = DB.getConnection().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static int[] executeBatch(String routeKey, String sql, List<Object[]> params) {
        try (PreparedStatement ps = DB.getConnection().prepareStatement(sql)) {
            for (Object[] row : params) {
                for (int i = 0; i < row.length; i++) {
                    ps.setObject(i + 1, row[i]);
                }
                ps.addBatch();
            }
            return ps.executeBatch();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
