// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): a millisecond timer.
package kd.taxc.bdtaxr.common.utils;

public class LowTimer {
    private long start = System.nanoTime();

    public void reset() {
        start = System.nanoTime();
    }

    /** Milliseconds since creation or the last reset. */
    public long msValue() {
        return (System.nanoTime() - start) / 1_000_000L;
    }
}
