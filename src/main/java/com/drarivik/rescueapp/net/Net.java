/*
 * Static table of endpoint strings. The WebSocket, API and file-server bases come from JVM system
 * properties, with built-in defaults, and each endpoint is a base joined to a fixed path. The
 * joins run once, in static initializers in declaration order. Setting rescue.url or
 * rescue.fileUrl after the class loads, or reassigning url or baseFileUrl, leaves the derived
 * strings unchanged. All fields are public and non-final, so any code can overwrite them.
 */
package com.drarivik.rescueapp.net;

public class Net {
    public static String socketUrl = System.getProperty("rescue.socketUrl", "ws://ws.rescue-service.example/v1");
    /**
     * url must stay above every field that reads it. A qualified forward read like Net.url would
     * see null and build strings such as null/user/sendCode.
     */
    public static String url = System.getProperty("rescue.url", "https://api.rescue-service.example/v1");

    /**
     * 用户相关
     */
    public static String sendCode = Net.url + "/user/sendCode";
    public static String userRegister = Net.url + "/user/logon";
    public static String logonThird = Net.url + "/user/logonThird";
    public static String userLogin = Net.url + "/user/login";
    public static String userLoginWx = Net.url + "/user/loginWx";
    public static String loginOut = Net.url + "/user/logout";
    public static String bindPhone = Net.url + "/user/bindPhone";
    public static String updatePassword = Net.url + "/user/updatePassword";
    public static String resetPassword = Net.url + "/user/resetPassword";
    public static String updateCid = Net.url + "/user/updateCid";
    //更新用户健康信息
    public static String updateHealthInfo = Net.url + "/user/healthInfoUpdate";
    public static String healthInfo = Net.url + "/user/healthInfo";
    public static String getUserInfo = Net.url + "/user/info";
    public static String updateUserInfo = Net.url + "/user/infoUpdate";
    public static String updateUserIcon = Net.url + "/user/iconUpdate";
    public static String updateRescueExcludeTime = Net.url + "/user/updateRescueExcludeTime";

    public static String uploadRescueChatFile = Net.url + "/user/uploadRescueChatFile";
    public static String updateRescueMode = Net.url + "/user/updateRescueMode";
    public static String feedback = Net.url + "/user/feedback";

    /**
     * 考试申请模块
     */
    public static String examApply = Net.url + "/exam/apply";
    public static String examApplyInfo = Net.url + "/exam/applyInfo";

    /**
     * aed模块
     */
    public static String listNearbyAed = Net.url + "/aed/listNearby";
    public static String listAedByCity = Net.url + "/aed/listByCity";

    /**
     * 急救员模块
     */
    public static String listNearbyRescuer = Net.url + "/rescuer/listNearby";


    /**
     * baseFileUrl sits below the API fields but above the two protocol pages, which append their
     * paths to it, so it must stay before them.
     */
    public static String baseFileUrl = System.getProperty("rescue.fileUrl", "https://file.rescue-service.example");

    /**
     * 用户相关
     */
    public static String userAgree = baseFileUrl + "/protocol/service_agrm.html";
    public static String userPrivate = baseFileUrl + "/protocol/privacy_policy.html";
}
