/*
 * Room DAO for the user table. saveUser inserts a row, replacing any existing row it conflicts
 * with; getUser returns one row, with no ordering.
 */
package com.jalsario.catapult.database.dao;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.jalsario.catapult.database.entity.User;

@Dao
public interface UserDao {

    @Insert(onConflict = REPLACE)
    void saveUser(User user);

    @Query("SELECT * FROM user LIMIT 1")
    User getUser();

}
