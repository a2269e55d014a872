// Stand-in for the platform (kd.bos): a database route; every route leads to the one database.
package kd.bos.db;

public class DBRoute {
    public static DBRoute of(String routeKey) {
        return new DBRoute();
    }
}
