package com.jalsario.catapult.database.dao;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.jalsario.catapult.database.entity.UserCatapult;

import java.util.List;

@Dao
public interface UserCatapultDao {

    /**
     * REPLACE overwrites a catapult with the same id, so saving an owned catapult updates it.
     */
    @Insert(onConflict = REPLACE)
    void insertAll(UserCatapult... catapults);

    @Query("SELECT * FROM usercatapult")
    List<UserCatapult> getAll();

    /**
     * Null when the user does not own the catapult with this id.
     */
    @Query("SELECT * FROM usercatapult WHERE id = :id")
    UserCatapult getById(int id);

    @Query("SELECT * FROM usercatapult WHERE equiped = 1 LIMIT 1")
    UserCatapult getEquippedCatapult();
}
