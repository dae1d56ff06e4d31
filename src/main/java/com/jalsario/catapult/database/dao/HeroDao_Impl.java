/*
 * Implements HeroDao on a RoomDatabase. It saves heroes with an INSERT OR REPLACE statement and
 * reads back one hero, either by the equipped flag or by id. insertAll binds each Hero through
 * insertionAdapterOfHero inside one transaction, so the heroes of one call are written together or
 * not at all. Both queries acquire a RoomSQLiteQuery and hand it to readHero, which maps the first
 * cursor row and then closes the cursor and releases the statement, even when mapping throws.
 */
package com.jalsario.catapult.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.jalsario.catapult.database.entity.Hero;

@SuppressWarnings("unchecked")
public class HeroDao_Impl implements HeroDao {
  private final RoomDatabase db;

  /**
   * Built once in the constructor and reused for every insertAll call; it holds the statement text
   * and the binding for one Hero.
   */
  private final EntityInsertionAdapter insertionAdapterOfHero;

  public HeroDao_Impl(RoomDatabase db) {
    this.db = db;
    // Binds a Hero to the six placeholders in the column order of createQuery.
    this.insertionAdapterOfHero = new EntityInsertionAdapter<Hero>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Hero`(`id`,`image`,`hp`,`price`,`priceGems`,`equipped`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Hero value) {
        // The boxed columns are nullable; null is written as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getHp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getHp());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPrice());
        }
        if (value.getPriceGems() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPriceGems());
        }
        // SQLite has no boolean type, so equipped is stored as 1 or 0; the equipped = 1 filter of
        // getCurrentHero relies on this.
        final int _tmp;
        _tmp = value.isEquipped() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
  }

  @Override
  public void insertAll(Hero... heroes) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back every
    // row of this call, so a partial batch is never kept.
    db.beginTransaction();
    try {
      insertionAdapterOfHero.insert(heroes);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Hero getCurrentHero() {
    // LIMIT 1 yields a single row even if several heroes are flagged; with no ORDER BY, SQLite
    // picks which one.
    final String _sql = "SELECT * FROM hero WHERE equipped = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readHero(_statement);
  }

  @Override
  public Hero getById(int id) {
    final String _sql = "SELECT * FROM hero WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholder indexes start at 1, and the id is bound as a parameter rather than pasted into
    // the SQL text.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return readHero(_statement);
  }

  /**
   * Runs the query and returns its first row, or null when there is none.
   */
  private Hero readHero(RoomSQLiteQuery _statement) {
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws if a column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfHp = _cursor.getColumnIndexOrThrow("hp");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPriceGems = _cursor.getColumnIndexOrThrow("priceGems");
      final int _cursorIndexOfEquipped = _cursor.getColumnIndexOrThrow("equipped");
      final Hero _result;
      // Only the first row is mapped; id is the primary key, so getById matches at most one row
      // anyway.
      if (_cursor.moveToFirst()) {
        _result = new Hero();
        // isNull is checked first so a NULL column stays null rather than being read as 0.
        _result.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setHp(_cursor.isNull(_cursorIndexOfHp) ? null : _cursor.getInt(_cursorIndexOfHp));
        _result.setPrice(_cursor.isNull(_cursorIndexOfPrice) ? null : _cursor.getInt(_cursorIndexOfPrice));
        _result.setPriceGems(_cursor.isNull(_cursorIndexOfPriceGems) ? null : _cursor.getInt(_cursorIndexOfPriceGems));
        final boolean _tmpEquipped;
        _tmpEquipped = _cursor.getInt(_cursorIndexOfEquipped) != 0;
        _result.setEquipped(_tmpEquipped);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on success and on failure; release returns the statement to Room's shared query pool,
      // so it must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }
}
