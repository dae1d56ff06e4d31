/*
 * Rolls random equipment items and holds the lookup tables that BaseItem reads to render them.
 * getRandomItem picks a type uniformly from the enum and reads that type's {min, max} row for the
 * requested level. It then draws a value uniformly in that range and wraps it in a BaseItem with
 * an id from nextItemId. The image, name and level tables are package-visible, and BaseItem
 * indexes them by type row and by level minus one.
 */
package com.jalsario.catapult.core.items;

import com.jalsario.catapult.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ItemGenerator {

    /**
     * Seeded from the clock and shared by every call to getRandomItem.
     */
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * The last id handed out; only nextItemId reads or writes it, under the class lock.
     */
    private static long lastItemId = 0;
    /**
     * Number of enum constants, used as the exclusive bound of the random type pick.
     */
    private static int ITEM_TYPE_COUNT = ITEM_TYPE.values().length;

    /**
     * Each row is {min, max} for one level, starting at level 1. These tables have six rows, so
     * getRandomItem accepts levels 1 to 6 only, even though the image and name tables hold eleven
     * entries.
     */
    private static final float[][] swordValuesMinMax = new float[][]{{10, 20}, {20, 30}, {30, 40}, {40, 60}, {60, 100}, {100, 160}};
    private static final float[][] helmetValuesMinMax = new float[][]{{10, 20}, {20, 30}, {30, 40}, {40, 60}, {60, 100}, {100, 160}};
    private static final float[][] shieldValuesMinMax = new float[][]{{10, 20}, {20, 30}, {30, 40}, {40, 60}, {60, 100}, {100, 160}};
    /**
     * Armor uses fractional ranges; for example, level 2 rolls a value from 0.4 up to 0.8.
     */
    private static final float[][] armorValuesMinMax = new float[][]{{0.2f, 0.4f}, {0.4f, 0.8f}, {0.8f, 1.2f}, {1.2f, 1.6f}, {1.6f, 2.4f}, {2.4f, 4f}};

    /**
     * Rows follow the ITEM_TYPE declaration order (sword, shield, helmet, armor), because BaseItem
     * uses the enum ordinal stored as imageIndex as the row. Columns are levels 1 to 11.
     * Reordering either the enum or these rows breaks the pairing.
     */
    static int[][] ITEM_TYPE_LEVEL_TO_IMAGE_ARRAY = new int[][]{
            {R.drawable.sword_1, R.drawable.sword_2, R.drawable.sword_3, R.drawable.sword_4, R.drawable.sword_5,
                    R.drawable.sword_6, R.drawable.sword_9, R.drawable.sword_11, R.drawable.sword_8, R.drawable.sword_10, R.drawable.stick_7},
            {R.drawable.shield_1, R.drawable.shield_2, R.drawable.shield_3, R.drawable.shield_4, R.drawable.shield_5,
                    R.drawable.shield_6, R.drawable.shield_9, R.drawable.shield_11, R.drawable.shield_8, R.drawable.shield_10, R.drawable.shield_7},
            {R.drawable.helmet_1, R.drawable.helmet_2, R.drawable.helmet_3, R.drawable.helmet_4, R.drawable.helmet_5,
                    R.drawable.helmet_6, R.drawable.helmet_9, R.drawable.helmet_11, R.drawable.helmet_8, R.drawable.helmet_10, R.drawable.helmet_7},
            {R.drawable.armor_1, R.drawable.armor_2, R.drawable.armor_3, R.drawable.armor_4, R.drawable.armor_5,
                    R.drawable.armor_6, R.drawable.armor_9, R.drawable.armor_11, R.drawable.armor_8, R.drawable.armor_10, R.drawable.armor_7}
    };

    /**
     * Maps each type to its per-level {min, max} table. The anonymous HashMap subclass fills the
     * map in its instance initializer.
     */
    private static Map<ITEM_TYPE, float[][]> ITEM_TYPE_TO_VALUES_MAP = new HashMap<ITEM_TYPE, float[][]>() {{
        put(ITEM_TYPE.SWORD, swordValuesMinMax);
        put(ITEM_TYPE.HELMET, helmetValuesMinMax);
        put(ITEM_TYPE.SHIELD, shieldValuesMinMax);
        put(ITEM_TYPE.ARMOR, armorValuesMinMax);
    }};

    /**
     * String resource for the type word that BaseItem.generateName appends after the level word.
     */
    static Map<ITEM_TYPE, Integer> ITEM_TYPE_TO_NAME_RES_ID = new HashMap<ITEM_TYPE, Integer>() {{
        put(ITEM_TYPE.SWORD, R.string.item_type_sword);
        put(ITEM_TYPE.HELMET, R.string.item_type_helmet);
        put(ITEM_TYPE.SHIELD, R.string.item_type_shield);
        put(ITEM_TYPE.ARMOR, R.string.item_type_armor);
    }};

    /**
     * String resource for the level word, indexed by level minus one.
     */
    static int[] ITEM_LEVELS_RES_ID = new int[]{
            R.string.item_level_1, R.string.item_level_2,
            R.string.item_level_3, R.string.item_level_4,
            R.string.item_level_5, R.string.item_level_6,
            R.string.item_level_7, R.string.item_level_8,
            R.string.item_level_9, R.string.item_level_10,
            R.string.item_level_11
    };

    public static BaseItem getRandomItem(int itemLevel) {
        // The drawn index is also the enum ordinal, so it serves as both the type and the image
        // row.
        int imageIndex = random.nextInt(ITEM_TYPE_COUNT);
        ITEM_TYPE type = ITEM_TYPE.values()[imageIndex];
        float[][] array = ITEM_TYPE_TO_VALUES_MAP.get(type);
        // For example, SWORD at level 3 reads {30, 40}. Since nextFloat is in [0, 1), the value
        // lands from 30 up to but not including 40.
        float min = array[itemLevel - 1][0];
        float max = array[itemLevel - 1][1];
        float value = min + random.nextFloat() * (max - min);

        // The id is the current millisecond, bumped past the last issued id so that items rolled
        // in the same millisecond still get distinct ids.
        return new BaseItem(nextItemId(), itemLevel, imageIndex, value, type);
    }

    /**
     * Synchronized so concurrent callers never receive the same id. Two calls in millisecond 1000
     * return 1000 and then 1001. A third call still at clock 1001 returns 1002, so ids can run
     * ahead of the clock under bursts.
     */
    private static synchronized long nextItemId() {
        long now = System.currentTimeMillis();
        lastItemId = now > lastItemId ? now : lastItemId + 1;
        return lastItemId;
    }

    /**
     * Declaration order matters, because the ordinals double as rows of the image table.
     */
    public enum ITEM_TYPE {
        SWORD,
        SHIELD,
        HELMET,
        ARMOR
    }

}
