package com.jalsario.catapult.core.model;

import android.support.annotation.DrawableRes;

/**
 * One in-game achievement. The id is the Play Games achievement id, which also keys the "reward
 * claimed" flag in the preferences. currentProgress runs from 0 to 100.
 */
public class Achievement {

    private String id;
    @DrawableRes
    private int iconRes;
    private String title;
    private int currentProgress;
    private int coinsReward;
    private int gemsReward;
    private boolean achieved;

    public Achievement(String id, @DrawableRes int iconRes, String title, int currentProgress, int coinsReward, int gemsReward, boolean achieved) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.currentProgress = currentProgress;
        this.coinsReward = coinsReward;
        this.gemsReward = gemsReward;
        this.achieved = achieved;
    }

    public String getId() {
        return id;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getCoinsReward() {
        return coinsReward;
    }

    public int getGemsReward() {
        return gemsReward;
    }

    /**
     * True once the reward was claimed.
     */
    public boolean isAchieved() {
        return achieved;
    }

    public void setAchieved(boolean achieved) {
        this.achieved = achieved;
    }
}
