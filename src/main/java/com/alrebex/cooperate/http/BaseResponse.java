package com.alrebex.cooperate.http;

/**
 * The server's reply envelope {success, errCode, message, data}. Fields are filled by name from
 * the JSON reply.
 */
public class BaseResponse<T> {
    private boolean success;
    private int errCode;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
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
