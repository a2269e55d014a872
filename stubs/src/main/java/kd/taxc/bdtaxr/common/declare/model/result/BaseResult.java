// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the result of a declare service call.
package kd.taxc.bdtaxr.common.declare.model.result;

public class BaseResult<T> {
    public static final Integer OK = 200;
    public static final Integer FAIL = 500;

    private Integer code;
    private String message;
    private T data;

    public static <T> BaseResult<T> ok(T data) {
        BaseResult<T> result = new BaseResult<>();
        result.setCode(OK);
        result.setMessage("success");
        result.setData(data);
        return result;
    }

    public static <T> BaseResult<T> fail(String message) {
        BaseResult<T> result = new BaseResult<>();
        result.setCode(FAIL);
        result.setMessage(message);
        return result;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
