package kd.taxc.tpo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.host.Host;
import kd.bos.orm.DataStore;
import kd.taxc.bdtaxr.common.util.db.DBUtils;

/** Loads the host's example data afresh and runs call lines as the host does. */
public final class ExampleData {
    static {
        java.util.logging.Logger.getLogger("").setLevel(java.util.logging.Level.OFF);
    }

    private ExampleData() {
    }

    public static void load() {
        try {
            DataStore.clear();
            DB.executeScript("drop all objects");
            DataStore.load(read("stubs/example/data.json"));
            DB.executeScript(read("stubs/example/data.sql"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public static String call(String line) {
        return Host.call(line);
    }

    public static List<Map<String, Object>> sql(String sql) {
        return DBUtils.query(sql);
    }
}
