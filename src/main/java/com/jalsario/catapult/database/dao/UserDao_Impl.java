/*
 * Reads and writes the User table through Room. saveUser binds a User's eight fields into an
 * INSERT OR REPLACE inside a transaction, so an existing row with the same id is overwritten.
 * getUser reads the first row back into a new User, or returns null when the table is empty.
 * Booleans are written as 1 or 0 and read back as nonzero-is-true, so the write side and the read
 * side must keep the same mapping.
 */
package com.jalsario.catapult.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.jalsario.catapult.database.entity.User;

@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfUser;

  public UserDao_Impl(RoomDatabase db) {
    this.db = db;
    // The adapter reuses its prepared statement for each insert, and bind positions 1 to 8 must
    // follow the column order written in createQuery.
    this.insertionAdapterOfUser = new EntityInsertionAdapter<User>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `User`(`id`,`adsRemoved`,`proVersion`,`coins`,`gems`,`canonballs`,`bombs`,`stones`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // true is bound as 1 and false as 0; getUser turns them back with != 0.
        _tmp = value.isAdsRemoved() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isProVersion() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        stmt.bindLong(4, value.getCoins());
        stmt.bindLong(5, value.getGems());
        stmt.bindLong(6, value.getCanonballs());
        stmt.bindLong(7, value.getBombs());
        stmt.bindLong(8, value.getStones());
      }
    };
  }

  @Override
  public void saveUser(User user) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    db.beginTransaction();
    try {
      insertionAdapterOfUser.insert(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public User getUser() {
    // There is no ORDER BY, so with several rows SQLite decides which one comes back; lowercase
    // user still matches `User` because SQLite table names ignore case.
    final String _sql = "SELECT * FROM user LIMIT 1";
    // The query takes zero bind arguments and comes from a pool, and it is handed back by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when the result has no column of
      // that name.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAdsRemoved = _cursor.getColumnIndexOrThrow("adsRemoved");
      final int _cursorIndexOfProVersion = _cursor.getColumnIndexOrThrow("proVersion");
      final int _cursorIndexOfCoins = _cursor.getColumnIndexOrThrow("coins");
      final int _cursorIndexOfGems = _cursor.getColumnIndexOrThrow("gems");
      final int _cursorIndexOfCanonballs = _cursor.getColumnIndexOrThrow("canonballs");
      final int _cursorIndexOfBombs = _cursor.getColumnIndexOrThrow("bombs");
      final int _cursorIndexOfStones = _cursor.getColumnIndexOrThrow("stones");
      final User _result;
      // On an empty table moveToFirst returns false and the method returns null, so callers must
      // check for null.
      if (_cursor.moveToFirst()) {
        _result = new User();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpAdsRemoved;
        _tmpAdsRemoved = _cursor.getInt(_cursorIndexOfAdsRemoved) != 0;
        _result.setAdsRemoved(_tmpAdsRemoved);
        final boolean _tmpProVersion;
        _tmpProVersion = _cursor.getInt(_cursorIndexOfProVersion) != 0;
        _result.setProVersion(_tmpProVersion);
        final int _tmpCoins;
        _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
        _result.setCoins(_tmpCoins);
        final int _tmpGems;
        _tmpGems = _cursor.getInt(_cursorIndexOfGems);
        _result.setGems(_tmpGems);
        final int _tmpCanonballs;
        _tmpCanonballs = _cursor.getInt(_cursorIndexOfCanonballs);
        _result.setCanonballs(_tmpCanonballs);
        final int _tmpBombs;
        _tmpBombs = _cursor.getInt(_cursorIndexOfBombs);
        _result.setBombs(_tmpBombs);
        final int _tmpStones;
        _tmpStones = _cursor.getInt(_cursorIndexOfStones);
        _result.setStones(_tmpStones);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when reading throws, so the cursor is closed and the pooled query is released on
      // every path.
      _cursor.close();
      _statement.release();
    }
  }
}
