/*
 * Holds a rescue group as received: start time, location, creator, member list, and a result code
 * with an error message. Two members are equal when their JSON forms match.
 */
package com.drarivik.rescueapp.rescue.bean;

import com.drarivik.rescueapp.utils.CommonUtil;

import java.util.Date;
import java.util.List;

public class RescueUserListBean {

    public Date startTime;
    public Double latitude;
    public Long createUid;
    public Boolean isCreator;
    public Double longitude;
    public String gid;
    public List<RescueUserInfoBean> userList;
    public String action;
    public int code;
    public String errMsg;

    /**
     * One member of the group, with location, identity and creator flag.
     */
    public static class RescueUserInfoBean implements Comparable<RescueUserInfoBean> {

        public Boolean isCreator;
        public String userIcon;
        public Double longitude;
        public Double latitude;
        public Long uid;
        public String userName;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RescueUserInfoBean) {
                // This runs only after the type check, so both sides go through the same Gson
                // settings.
                String otherJson = CommonUtil.createGson().toJson(obj);
                return CommonUtil.createGson().toJson(this).equals(otherJson);
            }
            return false;
        }

        @Override
        public int compareTo(RescueUserInfoBean o) {
            // Returns 0 for members whose JSON matches and -1 for all others, so it gives a test
            // of equality and no ordering.
            if (o.equals(this)) {
                return 0;
            }
            return -1;
        }
    }
}
