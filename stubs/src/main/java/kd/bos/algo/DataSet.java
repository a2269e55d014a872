// Stand-in for the platform (kd.bos): a closable sequence of rows.
package kd.bos.algo;

public interface DataSet extends Iterable<Row>, AutoCloseable {
    @Override
    void close();
}
