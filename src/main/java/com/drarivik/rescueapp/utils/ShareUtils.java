/*
 * Keeps the app's user profile, counters, login flags and histories in one SharedPreferences file
 * named "app_config", reached through the App singleton. Every getter reads that file through
 * getShare and returns a fixed default when the key is absent, and every setter writes one key
 * through a fresh editor and applies it asynchronously. Chat history is stored as JSON under a key
 * equal to the current uid, so each user on the device has a separate history, while search
 * history is kept as one JSON array string.
 */
package com.drarivik.rescueapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.bean.MainChatBean;
import com.drarivik.rescueapp.rescue.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareUtils {
    /**
     * Reopens the file on each call; Android caches SharedPreferences instances per name, so
     * repeated calls stay cheap.
     */
    public static SharedPreferences getShare() {
        return App.getApp().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new editor each time, so each setter commits only its own key, and two setters in
     * a row make two separate apply calls.
     */
    public static SharedPreferences.Editor getEditor() {
        return getShare().edit();
    }

    public static void setGuideShow() {
        // This class offers no way to set the flag back to false, so it stays true until the file
        // is cleared.
        getEditor().putBoolean("show_guide", true).apply();
    }

    public static boolean isGuideShow() {
        return getShare().getBoolean("show_guide", false);
    }

    public static String getMemberName() {
        return getShare().getString("member_name", "");
    }

    public static String getMemberId() {
        return getShare().getString("member_id", "");
    }

    public static String getAvatar() {
        // Unlike the other string getters, an absent avatar reads as "23", not as an empty string.
        return getShare().getString("avatar", "23");
    }

    public static void setMemberName(String name) {
        getEditor().putString("member_name", name).apply();
    }

    public static void setPsd(String psd) {
        getEditor().putString("psd", psd).apply();
    }

    public static String getPsd() {
        return getShare().getString("psd", "");
    }

    public static MainChatBean getMessageHisList() {
        // Keyed by the uid alone, so a change of UserInfo's uid changes which history is read;
        // with nothing stored, "{}" is parsed by the CommonUtil Gson into a MainChatBean with no
        // fields set from JSON.
        String string = ShareUtils.getShare().getString("" + UserInfo.getUid(), "{}");
        return CommonUtil.createGson().fromJson(string, MainChatBean.class);
    }

    /**
     * Replaces the whole stored history of the current uid with the given list, serialized with a
     * plain Gson instance.
     */
    public static void setMessageHisList(List<MainChatBean.ChatListBean> list) {
        MainChatBean bean = new MainChatBean();
        bean.chatBeanList.addAll(list);
        String his = new Gson().toJson(bean);
        getEditor().putString("" + UserInfo.getUid(), his).apply();
    }

    public static boolean getLocked() {
        return getShare().getBoolean("locked", false);
    }

    public static void setLocked(boolean b) {
        getEditor().putBoolean("locked", b).apply();
    }

    public static void setRealAuth(String b) {
        getEditor().putString("real_auth", b).apply();
    }

    public static String getStoreAuth() {
        return getShare().getString("store_auth", "0");
    }

    public static void setStoreAuth(String b) {
        getEditor().putString("store_auth", b).apply();
    }

    public static void setPsdLogin(boolean b) {
        getEditor().putBoolean("psdlogin", b).apply();
    }

    public static void setHasStoreLocation(boolean b) {
        getEditor().putBoolean("hasStoreLocation", b).apply();
    }

    public static boolean getHasStoreLocation() {
        return getShare().getBoolean("hasStoreLocation", false);
    }

    public static boolean getPsdLogin() {

        return getShare().getBoolean("psdlogin", false);
    }

    public static String getBizId() {

        return getShare().getString("bizId", "0");
    }

    public static void setBizId(String v) {
        getEditor().putString("bizId", v).apply();
    }

    public static void setMemberId(String v) {
        getEditor().putString("member_id", v).apply();
    }


    public static void setAvatar(String v) {
        getEditor().putString("avatar", v).apply();
    }

    /**
     * The counters below are kept as strings and read back as "0" when absent, so callers parse
     * them if they need numbers.
     */
    public static void setFansNum(String v) {
        getEditor().putString("fans_num", v).apply();

    }

    public static String getFansNum() {

        return getShare().getString("fans_num", "0");
    }

    public static void setFollowNum(String v) {
        getEditor().putString("follow_num", v).apply();
    }

    public static String getFollowNum() {

        return getShare().getString("follow_num", "0");
    }

    public static void setFabulousNum(String v) {
        getEditor().putString("fabulous_num", v).apply();
    }

    public static String getFabulousNum() {

        return getShare().getString("fabulous_num", "0");
    }

    public static void setVideoNum(String v) {
        getEditor().putString("video_num", v).apply();
    }

    public static String getVideoNum() {

        return getShare().getString("video_num", "0");
    }

    public static void setActivityNum(String v) {
        getEditor().putString("activity_num", v).apply();
    }

    public static String getActivityNum() {

        return getShare().getString("activity_num", "0");
    }

    public static void setDescription(String v) {
        getEditor().putString("description", v).apply();
    }

    public static String getDescription() {

        return getShare().getString("description", "");
    }

    public static void setBirthday(String v) {
        getEditor().putString("birthday", v).apply();
    }

    public static String getBirthday() {

        return getShare().getString("birthday", "");
    }

    public static void setNumber(String v) {
        getEditor().putString("number", v).apply();
    }

    public static String getNumber() {

        return getShare().getString("number", "000000");
    }

    public static void setPhone(String v) {
        // Stored under the key "mobile", which getPhone reads as well.
        getEditor().putString("mobile", v).apply();
    }

    /**
     * The only int-valued profile field in this class; the other profile values are strings.
     */
    public static void setAge(int v) {
        getEditor().putInt("age", v).apply();
    }

    public static int getAge() {

        return getShare().getInt("age", 0);
    }

    public static String getPhone() {

        return getShare().getString("mobile", "");
    }

    public static void setVideoTypeId(String v) {
        getEditor().putString("video_type_id", v).apply();
    }

    public static String getVideoTypeId() {

        return getShare().getString("video_type_id", "1");
    }

    public static void setVideoTypeName(String v) {
        getEditor().putString("video_type_name", v).apply();
    }

    public static String getVideoTypeName() {

        // An absent type name reads as the literal "分类" rather than empty, alongside the default
        // id "1" from getVideoTypeId.
        return getShare().getString("video_type_name", "分类");
    }

    public static String getVideoLikeNum() {

        return getShare().getString("video_like_num", "0");
    }

    public static void setVideoLikeNum(String v) {
        getEditor().putString("video_like_num", v).apply();
    }

    public static String getRegId() {

        return getShare().getString("regIds", "");
    }

    public static void setRegId(String v) {
        getEditor().putString("regIds", v).apply();
    }

    public static String getCity() {

        return getShare().getString("city", "");
    }

    public static void setCity(String v) {
        getEditor().putString("city", v).apply();
    }

    public static String getProvince() {

        return getShare().getString("province", "");
    }

    public static void setProvince(String v) {
        getEditor().putString("province", v).apply();
    }

    public static void setDomain(String v) {
        getEditor().putString("domain", v).apply();
    }


    public static void setIsVip(boolean isVip) {
        getEditor().putBoolean("isVip", isVip).apply();
    }

    public static boolean getIsVip() {

        return getShare().getBoolean("isVip", false);
    }

    /**
     * Returns the raw JSON array text, or "[]" when no search has been saved.
     */
    public static String getSearchList() {

        return getShare().getString("search_his", "[]");
    }

    /**
     * Moves or appends s to the end, so the newest search is last and each term appears once.
     * Example: with ["a","b"] stored, saving "a" gives ["b","a"] and saving "c" gives
     * ["a","b","c"].
     */
    public static void saveSearchHis(String s) {
        String list = getSearchList();
        try {
            JSONArray jsonArray = new JSONArray(list);
            List<String> arrayList = new ArrayList<>();
            // The length check only skips the copy loop for an empty array; s is appended either
            // way.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayList.add(jsonArray.optString(i));
                }
                if (arrayList.contains(s)) {
                    arrayList.remove(s);
                }
            }
            arrayList.add(s);
            JSONArray newJsonArray = new JSONArray();
            for (String text : arrayList) {
                newJsonArray.put(text);
            }
            getEditor().putString("search_his", newJsonArray.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setDeviceToken(String reg) {
        getEditor().putString("deviceToken", reg).apply();
    }

    public static String getDeviceToken() {
        return getShare().getString("deviceToken", "");
    }
}
