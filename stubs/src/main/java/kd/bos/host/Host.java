// Stand-in for the platform (kd.bos): the host. Loads entity rows (JSON) and an SQL script, then runs
// call lines "<ServiceName>.<method> <JSON array of args>" from a file or stdin through the dispatcher.
package kd.bos.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.orm.DataStore;
import kd.bos.servicehelper.DispatchServiceHelper;

public class Host {
    public static void main(String[] args) throws Exception {
        Logger.getLogger("").setLevel(Level.parse(System.getProperty("kd.log.level", "OFF")));
        if (args.length > 0) {
            DataStore.load(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        }
        if (args.length > 1) {
            DB.executeScript(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        }
        BufferedReader in = args.length > 2 ? Files.newBufferedReader(Paths.get(args[2]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                System.out.println(call(line.trim()));
            }
        }
    }

    /** Runs one call line and gives the result as JSON, or the error message of a call that throws. */
    public static String call(String line) {
        ObjectMapper mapper = SerializationUtils.MAPPER;
        try {
            int space = line.indexOf(' ');
            String target = space < 0 ? line : line.substring(0, space);
            JsonNode argNodes = mapper.readTree(space < 0 ? "[]" : line.substring(space + 1));
            int dot = target.lastIndexOf('.');
            String service = target.substring(0, dot);
            String methodName = target.substring(dot + 1);
            IllegalArgumentException mismatch = null;
            // Of overloads with as many parameters, the first whose types the arguments convert to is called.
            for (Method method : DispatchServiceHelper.findMethods(DispatchServiceHelper.getService("taxc", "tpo", service), methodName, argNodes.size())) {
                Object[] params = new Object[argNodes.size()];
                try {
                    for (int i = 0; i < params.length; i++) {
                        params[i] = mapper.convertValue(argNodes.get(i), mapper.constructType(method.getGenericParameterTypes()[i]));
                    }
                } catch (IllegalArgumentException e) {
                    mismatch = e;
                    continue;
                }
                return mapper.writeValueAsString(DispatchServiceHelper.invokeBizService("taxc", "tpo", service, methodName, params));
            }
            throw mismatch;
        } catch (Exception e) {
            return "error: " + e.getMessage();
        }
    }
}
