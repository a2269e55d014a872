// Stand-in for the platform (kd.bos): opens a transaction on the one database.
package kd.bos.db.tx;

public class TX {
    public static TXHandle required() {
        return new TXHandle();
    }
}
