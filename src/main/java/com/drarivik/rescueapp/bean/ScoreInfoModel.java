package com.drarivik.rescueapp.bean;

/**
 * Result of API.getScoreInfo: one page of score records plus the total score.
 */
public class ScoreInfoModel extends BaseModel {
    public ScoreListBean data;
}
