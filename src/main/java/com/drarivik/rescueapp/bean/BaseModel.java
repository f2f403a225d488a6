package com.drarivik.rescueapp.bean;

/**
 * Base of the Retrofit results, the server's {code, errMsg, data} envelope. code 1 is success;
 * msg is the text shown on success.
 */
public class BaseModel {
    public int code;
    public String errMsg;
    public String msg;
}
