package com.jalsario.catapult.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity stored in table UserLevel: the saved progress of one campaign level. The id equals
 * the level number, and one row is flagged as the current (next playable) level.
 */
@Entity
public class UserLevel {

    @PrimaryKey
    private int id;

    @ColumnInfo(name = "level")
    private int level;

    @ColumnInfo(name = "stars")
    private int stars;

    @ColumnInfo(name = "isCurrent")
    private boolean isCurrent;

    /**
     * Set once the rewarded video was watched on this level, so its reward is offered only once.
     */
    @ColumnInfo(name = "isVideoWatched")
    private boolean isVideoWatched;

    public UserLevel() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public boolean isVideoWatched() {
        return isVideoWatched;
    }

    public void setVideoWatched(boolean videoWatched) {
        isVideoWatched = videoWatched;
    }
}
