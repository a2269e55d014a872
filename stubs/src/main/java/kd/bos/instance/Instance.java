// Stand-in for the platform (kd.bos): app and cluster names from system properties.
package kd.bos.instance;

public class Instance {
    public static String getAppName() {
        return System.getProperty("appName", "taxc-tpo");
    }

    public static String getClusterName() {
        return System.getProperty("clusterName", "local");
    }
}
