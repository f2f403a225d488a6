/*
 * Wraps a list of chat messages. It is built only through create and chained add calls, because
 * the constructor is private. Reads hand back copies made by a JSON round trip, so a caller cannot
 * change the stored list.
 */
package com.drarivik.rescueapp.rescue.bean;

import com.google.gson.Gson;
import com.drarivik.rescueapp.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RescueChatListBean {
    private List<RescueChatBean> list = new ArrayList<>();

    public static RescueChatListBean create() {
        return new RescueChatListBean();
    }

    private RescueChatListBean() {
    }

    public RescueChatListBean add(RescueChatBean bean) {
        list.add(bean);
        return this;
    }

    public RescueChatListBean deepCopy() {
        // Serializes this object and parses the text back, giving a copy that shares no objects
        // with the original.
        return CommonUtil.createGson().fromJson(CommonUtil.createGson().toJson(this), RescueChatListBean.class);
    }

    public List<RescueChatBean> getList() {
        // Each call copies the whole list, so calling add on the returned list leaves this object
        // unchanged.
        return deepCopy().list;
    }

    public void clear() {
        list.clear();
    }


    @Override
    public boolean equals(Object obj) {
        // Equal when both objects produce the same Gson JSON text, so any object with matching
        // JSON counts as equal.
        return new Gson().toJson(this).equals(new Gson().toJson(obj));
    }
}
