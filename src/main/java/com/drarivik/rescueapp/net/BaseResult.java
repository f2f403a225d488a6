/*
 * Holds the code, messages and data object of a JSON API reply and can only be built through two
 * factories. One reads a parsed reply; the other wraps a thrown error with code CODE_NET_ERR and
 * the error's message.
 */
package com.drarivik.rescueapp.net;

import org.json.JSONObject;

public class BaseResult {
    //正常返回码
    public static final int CODE_OK = 1;
    //异常返回码
    public static final int CODE_NET_ERR = -10;

    public int code;

    /**
     * 信息，成功会返回“操作成功”
     */
    public String msg;
    /**
     * 错误信息
     */
    public String errMsg;
    /**
     * 数据对象，业务数据
     */
    public JSONObject data;


    public static BaseResult create(JSONObject jsonObject) {
        BaseResult baseResult = new BaseResult();
        // optInt yields 0 when code is absent, so such a reply fails isOk. msg is never read from
        // the JSON and stays null.
        baseResult.code = jsonObject.optInt("code");
        baseResult.errMsg = jsonObject.optString("errMsg");
        baseResult.data = jsonObject.optJSONObject("data");
        return baseResult;
    }


    /**
     * e.getMessage() may be null, so errMsg can be null for network errors.
     */
    public static BaseResult create(Throwable e) {
        BaseResult baseResult = new BaseResult();
        baseResult.code = CODE_NET_ERR;
        baseResult.errMsg = e.getMessage();
        return baseResult;
    }


    private BaseResult() {

    }

    public boolean isOk() {
        return code == CODE_OK;
    }

    public String getErrMsg() {
        return errMsg;
    }


}
