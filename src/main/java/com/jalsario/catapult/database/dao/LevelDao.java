package com.jalsario.catapult.database.dao;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.jalsario.catapult.database.entity.UserLevel;

import java.util.List;

@Dao
public interface LevelDao {

    /**
     * REPLACE overwrites the row with the same id, so saving a level updates its progress.
     */
    @Insert(onConflict = REPLACE)
    void insertAll(UserLevel... levels);

    @Query("SELECT * FROM userlevel WHERE isCurrent = 1 LIMIT 1")
    UserLevel getCurrentLevel();

    /**
     * Null when the level has no saved progress yet.
     */
    @Query("SELECT * FROM userlevel WHERE id = :id")
    UserLevel getById(int id);

    /**
     * Ordered by id, which is the level number.
     */
    @Query("SELECT * FROM userlevel ORDER BY id")
    List<UserLevel> getAll();
}
