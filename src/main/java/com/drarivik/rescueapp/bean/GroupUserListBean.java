package com.drarivik.rescueapp.bean;

import java.util.List;

/**
 * Response envelope. params carries the group and its member list.
 */
public class GroupUserListBean {

    public String code;
    public String action;
    public String error;
    public GroupUserListBean.ParamsBean params;

    public static class ParamsBean {

        public String groupChatUuid;
        public String groupUuid;
        public String groupName;
        public double latitude;
        public double longitude;
        public String createUserUuid;
        public long createTime;
        public int isPublic;
        public int userCount;
        public List<ChatGroupUserExtendListBean> chatGroupUserExtendList;

        /**
         * Equality and hashing use only userUuid, so sets and lists match members by user.
         */
        public static class ChatGroupUserExtendListBean implements Comparable<ChatGroupUserExtendListBean> {

            public int id;
            public String userUuid;
            public String userName;
            public String userHead;
            public String groupUuid;
            public int joinOrder;
            public double latitude;
            public double longitude;
            public long createTime;
            public String groupUserUuid;
            public int dataStutus;
            public String phone;

            /**
             * Members are identified by their user uuid.
             */
            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof GroupUserListBean.ParamsBean.ChatGroupUserExtendListBean)) {
                    return false;
                }
                GroupUserListBean.ParamsBean.ChatGroupUserExtendListBean bean = (GroupUserListBean.ParamsBean.ChatGroupUserExtendListBean) obj;
                // A null userUuid on this side throws NullPointerException. A null on the other
                // side just gives false.
                return userUuid.equals(bean.userUuid);
            }

            @Override
            public int hashCode() {
                // Must stay in step with equals. Null userUuid throws here too.
                return userUuid.hashCode();
            }

            @Override
            public int compareTo(GroupUserListBean.ParamsBean.ChatGroupUserExtendListBean o) {
                // Every pair compares equal, so a stable sort such as Collections.sort leaves the
                // order unchanged.
                return 0;
            }
        }
    }
}
