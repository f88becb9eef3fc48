package com.quaroren.net.certanalysis.request;

/**
 * Score of one environment-check item (the items add up to EnvCheckScoreParam.totalScore).
 */
public class EnvCheckScoreItemInfo {

    private String item;
    private int score;

    /**
     * No setters: item and score are fixed once built.
     */
    public EnvCheckScoreItemInfo(String item, int score) {
        this.item = item;
        this.score = score;
    }

    public String getItem() {
        return item;
    }

    public int getScore() {
        return score;
    }
}
