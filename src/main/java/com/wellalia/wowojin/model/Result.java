package com.wellalia.wowojin.model;

/**
 * Outcome of a request or a check: success or failure, a reason for the user and an optional
 * payload whose type depends on the request.
 */
public class Result {
    public enum ReturnValue {
        SUCCESS, FAILURE
    }

    private ReturnValue returnValue;
    private String reason;
    private Object object;

    public Result(ReturnValue returnValue, String reason) {
        this(returnValue, reason, null);
    }

    public Result(ReturnValue returnValue, String reason, Object object) {
        this.returnValue = returnValue;
        this.reason = reason;
        this.object = object;
    }

    public boolean isSuccess() {
        return returnValue == ReturnValue.SUCCESS;
    }

    public String getReason() {
        return reason;
    }

    public Object getObject() {
        return object;
    }
}
