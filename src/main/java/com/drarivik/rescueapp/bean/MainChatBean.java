package com.drarivik.rescueapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored chat history of one user. The list starts empty, also when parsed from "{}".
 */
public class MainChatBean {
    public List<ChatListBean> chatBeanList = new ArrayList<>();

    public static class ChatListBean {
    }
}
