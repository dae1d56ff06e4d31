/*
 * Holds one process-wide Room database of four tables and makes sure it has a starting user, hero
 * and level. The first getInstance call builds the database. Every call then checks each of the
 * three rows and inserts any that is missing, so callers get a database that already holds them.
 * Queries are allowed on the main thread, so this seeding runs synchronously on the calling
 * thread.
 */
package com.jalsario.catapult.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.jalsario.catapult.database.dao.HeroDao;
import com.jalsario.catapult.database.dao.LevelDao;
import com.jalsario.catapult.database.dao.UserCatapultDao;
import com.jalsario.catapult.database.dao.UserDao;
import com.jalsario.catapult.database.entity.Hero;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.database.entity.UserLevel;

@Database(entities = {User.class, UserCatapult.class, Hero.class, UserLevel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "catapult_db";
    // Set by the first getInstance call and shared by every later one.
    private static AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        // The seeding checks run on every call, not only right after building, so a row removed
        // later (for example by clearAllTables) is recreated on the next getInstance.
        if (instance.userDao().getUser() == null) {
            insertDefaultUser(instance);
        }
        if (instance.heroDao().getCurrentHero() == null) {
            insertDefaultHero(instance);
        }
        if (instance.levelDao().getCurrentLevel() == null) {
            insertStartLevel(instance);
        }
        return instance;
    }

    // Starting profile: id 1 with 300 coins, 25 gems and 20 each of canonballs, bombs and stones,
    // with ads not removed and no pro version.
    private static void insertDefaultUser(AppDatabase instance) {
        User user = new User();
        user.setId(1);
        user.setProVersion(false);
        user.setAdsRemoved(false);
        user.setCoins(300);
        user.setGems(25);
        user.setCanonballs(20);
        user.setBombs(20);
        user.setStones(20);
        instance.userDao().saveUser(user);
    }

    private static void insertDefaultHero(AppDatabase instance) {

        Hero hero = new Hero();
        hero.setId(1);
        hero.setImage("hero1");
        hero.setHp(45);
        hero.setPrice(0);
        hero.setPriceGems(0);
        // The starting hero costs 0 coins and 0 gems and is flagged equipped.
        hero.setEquipped(true);

        instance.heroDao().insertAll(hero);
    }

    private static void insertStartLevel(AppDatabase instance){

        UserLevel userLevel = new UserLevel();
        userLevel.setId(1);
        userLevel.setLevel(1);
        // Level 1 begins flagged current, with no stars and no video watched.
        userLevel.setCurrent(true);
        userLevel.setStars(0);
        userLevel.setVideoWatched(false);

        instance.levelDao().insertAll(userLevel);
    }


    private static AppDatabase buildDatabase(Context context) {
        return Room.databaseBuilder(context,
                AppDatabase.class,
                DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }

    public abstract UserDao userDao();

    public abstract UserCatapultDao userCatapultDao();

    public abstract HeroDao heroDao();

    public abstract LevelDao levelDao();
}
