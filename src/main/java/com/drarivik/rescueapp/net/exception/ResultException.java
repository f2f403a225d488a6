package com.drarivik.rescueapp.net.exception;

/**
 * A reply whose code is not 1, carrying the server's errMsg to BaseObserver.
 */
public class ResultException extends RuntimeException {
    private final String errMsg;

    public ResultException(String errMsg) {
        super(errMsg);
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
