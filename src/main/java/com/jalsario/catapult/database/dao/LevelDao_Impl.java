/*
 * Implements LevelDao on a RoomDatabase. insertAll writes UserLevel rows with INSERT OR REPLACE
 * inside one transaction. All three queries go through readLevels, which maps every cursor row to
 * a UserLevel. getCurrentLevel and getById return the first item of that list, or null when it is
 * empty, while getAll returns the whole list in id order.
 */
package com.jalsario.catapult.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.jalsario.catapult.database.entity.UserLevel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class LevelDao_Impl implements LevelDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfUserLevel;

  public LevelDao_Impl(RoomDatabase db) {
    this.db = db;
    // Binds a UserLevel to the five placeholders in the column order of createQuery.
    this.insertionAdapterOfUserLevel = new EntityInsertionAdapter<UserLevel>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserLevel`(`id`,`level`,`stars`,`isCurrent`,`isVideoWatched`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLevel value) {
        // All five columns are primitives, so no null checks are needed; the bind order must match
        // the column list of createQuery.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLevel());
        stmt.bindLong(3, value.getStars());
        final int _tmp;
        // Booleans are stored as 1 or 0; getCurrentLevel filters on isCurrent = 1.
        _tmp = value.isCurrent() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVideoWatched() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
  }

  @Override
  public void insertAll(UserLevel... levels) {
    // If insert throws, the transaction is never marked successful and endTransaction rolls back
    // every level of this call.
    db.beginTransaction();
    try {
      insertionAdapterOfUserLevel.insert(levels);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public UserLevel getCurrentLevel() {
    final String _sql = "SELECT * FROM userlevel WHERE isCurrent = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The shared reader returns a list even here; with LIMIT 1 it holds at most one item.
    final List<UserLevel> _result = readLevels(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public UserLevel getById(int id) {
    final String _sql = "SELECT * FROM userlevel WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Because id is the primary key, at most one row matches; a level with no saved row gives an
    // empty list and so null.
    final List<UserLevel> _result = readLevels(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<UserLevel> getAll() {
    final String _sql = "SELECT * FROM userlevel ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readLevels(_statement);
  }

  /**
   * Runs the query and returns every row as a new list, empty when nothing matches.
   */
  private List<UserLevel> readLevels(RoomSQLiteQuery _statement) {
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final int _cursorIndexOfStars = _cursor.getColumnIndexOrThrow("stars");
      final int _cursorIndexOfIsCurrent = _cursor.getColumnIndexOrThrow("isCurrent");
      final int _cursorIndexOfIsVideoWatched = _cursor.getColumnIndexOrThrow("isVideoWatched");
      // getCount presizes the list; an empty result gives an empty list, never null, which getAll
      // returns as it is.
      final List<UserLevel> _result = new ArrayList<UserLevel>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop stops after the last row.
      while (_cursor.moveToNext()) {
        final UserLevel _item = new UserLevel();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        _item.setStars(_cursor.getInt(_cursorIndexOfStars));
        // Any non-zero stored value reads as true, not only 1.
        _item.setCurrent(_cursor.getInt(_cursorIndexOfIsCurrent) != 0);
        _item.setVideoWatched(_cursor.getInt(_cursorIndexOfIsVideoWatched) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on failure, so the cursor is closed and the statement goes back to
      // Room's pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
