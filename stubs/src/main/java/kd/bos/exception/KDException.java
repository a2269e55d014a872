// Stand-in for the platform (kd.bos): the platform's unchecked exception.
package kd.bos.exception;

public class KDException extends RuntimeException {
    public KDException(String message) {
        super(message);
    }

    public KDException(Throwable cause, ErrorCode code, Object... args) {
        super(code.getMessage(), cause);
    }
}
