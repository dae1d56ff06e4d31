/*
 * Tracks the player's experience, level and unspent skill points in a process-wide singleton
 * backed by Android's default shared preferences. Each value is read lazily on first use and
 * written back with apply after every change. The level is stored zero-based and also indexes the
 * experience thresholds. Each level gained grants one skill point and logs an analytics event.
 */
package com.jalsario.catapult.core;

import android.preference.PreferenceManager;

import com.jalsario.catapult.App;
import com.jalsario.catapult.utils.Analytics;

/*
 * Level table
 * 1       100
 * 2       200
 * 3       400
 * 4       700
 * 5       1000
 * 6       1500
 * 7       2000
 * 8       3000
 * 9       4000
 * 10      6000
 * 11      8000
 * 12      10000
 * 13      14000
 * 14      18000
 * 15      22000
 * 16      30000
 * 17      40000
 * 18      50000
 * 19      60000
 * 20      70000
 * 21      80000
 * 22      90000
 * 23      100000
 * 24      110000
 * 25      120000
 * 26      130000
 * 27      140000
 * 28      150000
 * 29      160000
 * 30      170000
 */
public class LevelHelper {
    /**
     * Experience needed to leave each stored level; levels past the end reuse the last entry.
     */
    private static final int[] LEVEL_EXPERIENCES =
            {100, 200, 400, 700, 1_000, 1_500, 2_000, 3_000, 4_000,
                    6_000, 8_000, 10_000, 14_000, 18_000, 22_000, 30_000, 40_000,
                    50_000, 60_000, 70_000, 80_000, 90_000,
                    100_000, 110_000, 120_000, 130_000, 140_000, 150_000, 160_000,
                    170_000};
    private static final String PREF_EXPERIENCE = "userSavedExperience";
    private static final String PREF_LEVEL = "userSavedLevel";
    private static final String PREF_SKILL_POINTS = "userSavedSkillPoints";

    private static final LevelHelper instance = new LevelHelper();

    /**
     * Boxed so that null can mark a value not yet read from preferences.
     */
    private Integer experience;
    private Integer level;
    private Integer skillPoints;

    public static LevelHelper getInstance() {
        return instance;
    }

    private LevelHelper() {}

    public void increaseExperienceByHp(int hp) {
        // Integer division: 25 hp gives 2 experience, and anything under 10 gives none.
        increaseExperience(hp / 10);
    }

    public void increaseExperience(int amount) {
        if (experience == null) {
            readExperience();
        }

        experience += amount;
        saveExperience();

        int maxExperience = getMaxExperience();
        // On level-up the leftover is carried forward by recursion, so one large gain can cross
        // several levels. Example: stored level 0, experience 90, amount 30 gives 120 >= 100, so
        // the level becomes 1 and one skill point is added. Experience is reset to 0, then the
        // remaining 20 is added against the new threshold of 200.
        if (experience >= maxExperience) {
            if (level == null) {
                readLevel();
            }

            if (skillPoints == null) {
                readSkillPoints();
            }
            level++;
            Analytics.logEvent("Character", "New Level");
            skillPoints++;
            saveLevel();
            saveSkillPoints();

            // Computed before experience is zeroed, since the reset would otherwise lose the
            // overflow.
            int addExperience = experience - maxExperience;
            experience = 0;
            saveExperience();

            if (addExperience > 0) {
                increaseExperience(addExperience);
            }
        }
    }

    public int getExperience() {
        if (experience == null) {
            readExperience();
        }
        return experience;
    }

    public int getMaxExperience() {
        if (level == null) {
            readLevel();
        }

        // Past the table every level needs the last threshold, so levelling never stops.
        if (level < LEVEL_EXPERIENCES.length) {
            return LEVEL_EXPERIENCES[level];
        } else {
            return LEVEL_EXPERIENCES[LEVEL_EXPERIENCES.length - 1];
        }
    }

    public int getLevel() {
        if (level == null) {
            readLevel();
        }
        // The shown level is the stored index plus one.
        return level + 1;
    }

    public int getSkillPoints() {
        if (skillPoints == null) {
            readSkillPoints();
        }
        return skillPoints;
    }

    /**
     * Returns false and saves nothing when no points are left.
     */
    public boolean useSkillPoint() {
        if (skillPoints == null) {
            readSkillPoints();
        }

        if (skillPoints > 0) {
            skillPoints--;
            saveSkillPoints();

            return true;
        } else {
            return false;
        }

    }

    private void readExperience() {
        experience = PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getInt(PREF_EXPERIENCE, 0);
    }

    private void saveExperience() {
        // apply writes to storage in the background; later reads use the cached field, not the
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putInt(PREF_EXPERIENCE, experience)
                .apply();
    }

    private void readLevel() {
        level = PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getInt(PREF_LEVEL, 0);
    }

    private void saveLevel() {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putInt(PREF_LEVEL, level).apply();
    }


    private void readSkillPoints() {
        skillPoints = PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getInt(PREF_SKILL_POINTS, 0);
    }

    private void saveSkillPoints() {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit()
                .putInt(PREF_SKILL_POINTS, skillPoints).apply();
    }
}
