package com.drarivik.rescueapp.bean;

import java.util.List;

/**
 * One page of score records. total is the user's total score, shown in the list header.
 */
public class ScoreListBean {
    public int total;
    public List<ContentBean> content;

    public static class ContentBean {
        public String comeFrom;
        public int score;
        public String createTime;
    }
}
