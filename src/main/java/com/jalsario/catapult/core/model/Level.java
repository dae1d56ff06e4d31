package com.jalsario.catapult.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A campaign level, read by Gson from the levels file (JSON keys match the field names) and passed
 * to AndroidLauncher as a Parcelable. A level without dragon, ram or tower has them null.
 */
public class Level implements Parcelable {

    /**
     * Level number, from 1 without gaps.
     */
    private int level;
    /**
     * Vertical offset on the level map, in steps of 5 dp.
     */
    protected int position;
    /**
     * How many enemies of the level may be on screen at once.
     */
    private int maxMonsters;
    private List<Enemy> enemies;
    private JsonDragon dragon;
    private JsonRam ram;
    private JsonTower tower;
    /**
     * A limited level allows cannonballs only, weaponCount of them.
     */
    private boolean limited;
    private int weaponCount;
    /**
     * 2 desert, 3 forest, 4 cave, 5 winter; any other value is the default map.
     */
    private int mapType;
    private List<Obstacle> obstacles;
    /**
     * Rewards the airship offers in this level: item level 1 to 6, coins and gems.
     */
    private int bossItemLevel;
    private int bossCoins;
    private int bossGems;

    public Level() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected Level(Parcel in) {
        level = in.readInt();
        position = in.readInt();
        maxMonsters = in.readInt();
        enemies = in.createTypedArrayList(Enemy.CREATOR);
        dragon = in.readParcelable(JsonDragon.class.getClassLoader());
        ram = in.readParcelable(JsonRam.class.getClassLoader());
        tower = in.readParcelable(JsonTower.class.getClassLoader());
        limited = in.readByte() != 0;
        weaponCount = in.readInt();
        mapType = in.readInt();
        obstacles = in.createTypedArrayList(Obstacle.CREATOR);
        bossItemLevel = in.readInt();
        bossCoins = in.readInt();
        bossGems = in.readInt();
    }

    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel in) {
            return new Level(in);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(position);
        dest.writeInt(maxMonsters);
        dest.writeTypedList(enemies);
        dest.writeParcelable(dragon, flags);
        dest.writeParcelable(ram, flags);
        dest.writeParcelable(tower, flags);
        dest.writeByte((byte) (limited ? 1 : 0));
        dest.writeInt(weaponCount);
        dest.writeInt(mapType);
        dest.writeTypedList(obstacles);
        dest.writeInt(bossItemLevel);
        dest.writeInt(bossCoins);
        dest.writeInt(bossGems);
    }

    public int getLevel() {
        return level;
    }

    public int getPosition() {
        return position;
    }

    public int getMaxMonsters() {
        return maxMonsters;
    }

    public List<Enemy> getEnemies() {
        return enemies;
    }

    public JsonDragon getDragon() {
        return dragon;
    }

    public JsonRam getRam() {
        return ram;
    }

    public JsonTower getTower() {
        return tower;
    }

    public boolean isLimited() {
        return limited;
    }

    public int getWeaponCount() {
        return weaponCount;
    }

    public int getMapType() {
        return mapType;
    }

    public boolean hasObstacles() {
        return obstacles != null && !obstacles.isEmpty();
    }

    public List<Obstacle> getObstacles() {
        return obstacles;
    }

    /**
     * A boss level has a dragon, a ram or a tower.
     */
    public boolean isBossLevel() {
        return dragon != null || ram != null || tower != null;
    }

    public int getBossItemLevel() {
        return bossItemLevel;
    }

    public int getBossCoins() {
        return bossCoins;
    }

    public int getBossGems() {
        return bossGems;
    }
}
