package com.jalsario.catapult.database.dao;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.jalsario.catapult.database.entity.Hero;

@Dao
public interface HeroDao {

    /**
     * REPLACE overwrites a hero with the same id, so saving an owned hero updates it.
     */
    @Insert(onConflict = REPLACE)
    void insertAll(Hero... heroes);

    @Query("SELECT * FROM hero WHERE equipped = 1 LIMIT 1")
    Hero getCurrentHero();

    /**
     * Null when the user does not own the hero with this id.
     */
    @Query("SELECT * FROM hero WHERE id = :id")
    Hero getById(int id);
}
