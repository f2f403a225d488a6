/*
 * Keeps the signed-in user's profile in static fields shared across the app. They are filled
 * either from a JSON object or from the copy cached through SPUtil under sp_user_info. The uid and
 * token are private: their getters load them lazily from their own keys, and their setters write
 * to storage only when the value changes. clearUserInfo resets uid and token and removes all three
 * keys, but leaves the public profile fields holding their last values.
 */
package com.drarivik.rescueapp.rescue.bean;

import com.drarivik.rescueapp.bean.ApplyDetailBean;
import com.drarivik.rescueapp.utils.LogUtil;
import com.drarivik.rescueapp.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    public final static int RESCUE_MODE_NORMAL = 0;//正常模式
    public final static int RESCUE_MODE_PLAY = 1;//体验模式

    public static String name;
    public static String sex;
    public static String icon;
    public static String idCard;
    public static String phone;
    public static int rescueMode;
    /**
     * This refers to USER_TYPE_NORMAL before its declaration, which works because it is a
     * compile-time constant. updateUserInfo also uses it as the fallback when "type" is absent.
     */
    public static int type = UserInfo.USER_TYPE_NORMAL;
    public static String typeName = "";
    public static ApplyDetailBean examApplyInfo;
    public static int totalStartRescue;//发起救援总数
    public static int totalJoinRescue;//加入救援总数
    public static boolean healthInfoReady;//健康数据是否完整
    public static String excludeRescueStartTime;//开始时间"00:00:00"
    public static String excludeRescueEndTime;//结束时间"20:30:00"
    public static final int USER_TYPE_NORMAL = 1;//志愿者
    public static final int USER_TYPE_RESCUE = 2;//救护员

    /**
     * Null means not yet read from storage; getUid loads it from sp_uid on first use.
     */
    private static Long sUid;

    private static String sToken;

    public static void updateUserInfo(JSONObject result) {
        // A null argument restores the cached profile. A non-null one is cached first. Both paths
        // then parse the same keys.
        if (result == null) {
            //没有传入时从本地缓存恢复
            if (SPUtil.contains("sp_user_info")) {
                try {
                    // If the stored text is not valid JSON, result stays null and the method
                    // returns below.
                    result = new JSONObject((String) SPUtil.get("sp_user_info", "{}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached when nothing is cached or the cached text could not be parsed.
            if (result == null) {
                LogUtil.d("no user info....");
                return;
            }

        } else {
            // The whole JSON text is stored, so a later null call rebuilds this same profile.
            SPUtil.put("sp_user_info", result.toString());
        }
        // org.json opt methods give 0, "" or false for missing keys, so an incomplete object sets
        // uid 0 and an empty token rather than failing.
        setUid(result.optLong("uid"));
        setToken(result.optString("token"));
        rescueMode = result.optInt("mode");
        phone = result.optString("phone");
        name = result.optString("name");
        icon = result.optString("icon");
        type = result.optInt("type", USER_TYPE_NORMAL);
        typeName = result.optString("typeName");
        idCard = result.optString("idCard");
        sex = result.optString("sex");
        totalStartRescue = result.optInt("totalStartRescue");
        totalJoinRescue = result.optInt("totalJoinRescue");
        healthInfoReady = result.optBoolean("healthInfoReady");//健康数据是否完整
        excludeRescueStartTime = result.optString("excludeRescueStartTime");//开始时间"00:00:00"
        excludeRescueEndTime = result.optString("excludeRescueEndTime");//结束时间"20:30:00"
    }

    public static void setUid(Long value) {
        // The value must be non-null. An equal uid skips the storage write, so repeated updates
        // with the same user do not touch storage.
        if (value.equals(sUid)) {
            return;
        }
        sUid = value;
        SPUtil.put("sp_uid", value);
    }

    public static Long getUid() {
        if (sUid == null) {
            // Expects a Long under sp_uid, with 0 as the default. After clearUserInfo, sUid is 0L
            // rather than null, so this read is skipped.
            sUid = (Long) SPUtil.get("sp_uid", Long.valueOf(0));
        }
        return sUid;
    }

    public static void setToken(String value) {
        // Same rule as setUid: the value must be non-null, and an unchanged token is not written
        // again.
        if (value.equals(sToken)) {
            return;
        }
        sToken = value;
        SPUtil.put("sp_token", value);
    }

    public static String getToken() {
        if (sToken == null) {
            // Reads sp_token only when nothing is held in memory, with "" as the default.
            sToken = (String) SPUtil.get("sp_token", "");
        }
        return sToken;
    }

    public static void clearUserInfo() {
        // Set to 0 and "" instead of null, so the getters return these at once instead of reading
        // the keys being removed.
        sUid = 0L;
        sToken = "";
        SPUtil.remove("sp_uid");
        SPUtil.remove("sp_token");
        SPUtil.remove("sp_user_info");
    }

}
