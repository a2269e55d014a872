/*
 * Resets the in-memory data store and the database to the example data, and lets subclasses send
 * text call lines to the host and read the JSON it returns. JUnit runs load before each test of a
 * subclass. call passes a line to the host, data and json parse its answer, and sql reads tables
 * directly.
 */
package kd.taxc.tpo;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Before;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.host.Host;
import kd.bos.orm.DataStore;
import kd.taxc.bdtaxr.common.util.db.DBUtils;

/** Loads the host's example data afresh (before each test of a subclass) and runs call lines as the host does. */
public class ExampleData {
    static {
        // Turning the root logger off once, when the class loads, silences java.util.logging
        // output for every test.
        Logger.getLogger("").setLevel(Level.OFF);
    }

    @Before
    public void loadExampleData() {
        load();
    }

    public static void load() {
        try {
            // The store is cleared and every database object is dropped first, so the script's
            // tables start empty and a change made by one test never reaches the next.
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

    /** The data of the call's result, whose code must be 200. */
    public static JsonNode data(String line) throws Exception {
        JsonNode result = SerializationUtils.MAPPER.readTree(call(line));
        // The call line is the assertion message, so a failing check names its call; a code given
        // as the text "200" also reads as 200.
        assertEquals(line, 200, result.get("code").asInt());
        return result.get("data");
    }

    /** The data of the call's result as JSON text, whatever its code. */
    public static String json(String line) throws Exception {
        return SerializationUtils.MAPPER.readTree(call(line)).get("data").toString();
    }

    public static List<Map<String, Object>> sql(String sql) {
        return DBUtils.query(sql);
    }
}
