/*
 * Stores UserCatapult entities in an SQLite table and reads them back, implementing
 * UserCatapultDao on top of a RoomDatabase. Writes go through one EntityInsertionAdapter, whose
 * bind method maps each entity field to one of 18 positional placeholders, and insertAll runs them
 * inside a transaction. The three readers run a query, look up column indices by name, and copy
 * each row into a new UserCatapult. Nullable Integer columns come back as null, the damage list
 * goes through DamageConverter in both directions, and the equipped flag is stored as 1 or 0. Each
 * reader closes its cursor and releases its pooled statement in a finally block.
 */
package com.jalsario.catapult.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.jalsario.catapult.database.converter.DamageConverter;
import com.jalsario.catapult.database.entity.UserCatapult;

import java.util.ArrayList;
import java.util.List;

public class UserCatapultDao_Impl implements UserCatapultDao {

    /**
     * Database handle shared by every method; all queries and the insert transaction go through
     * it.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused for every insert, so the SQL text and the binding
     * logic live in one place.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUserCatapult;

    public UserCatapultDao_Impl(RoomDatabase database) {
        this.__db = database;
        // createQuery supplies the statement text, and bind fills its placeholders from one
        // entity; the adapter calls bind once for each entity passed to insert.
        this.__insertionAdapterOfUserCatapult = new EntityInsertionAdapter<UserCatapult>(database) {
            public String createQuery() {
                // With OR REPLACE, a new row that conflicts with a unique key already in the table
                // makes SQLite delete the old row and insert this one instead of failing. The
                // order of columns here fixes the placeholder numbers used in bind, so adding or
                // moving a column means changing this list, the placeholder count, bind, and all
                // three readers together.
                return "INSERT OR REPLACE INTO `UserCatapult`(`id`,`name`,`image`,`level`,`hp`,`hpIncrease`,`hpLevel`,`damage`,`damageIncrease`,`damageLevel`,`capacity`,`capacityLevel`,`timereloadDecrease`,`updateprice`,`capacityupdateprice`,`pricegems`,`price`,`equiped`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder indices are 1-based and follow the column list above. Strings and boxed
            // Integers are bound as NULL when they are null, while primitive ints are always bound
            // as values.
            public void bind(SupportSQLiteStatement stmt, UserCatapult value) {
                stmt.bindLong(1, (long) value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImage());
                }
                stmt.bindLong(4, (long) value.getLevel());
                stmt.bindLong(5, (long) value.getHp());
                stmt.bindLong(6, (long) value.getHpIncrease());
                stmt.bindLong(7, (long) value.getHpLevel());
                // The damage list is flattened to a single string by DamageConverter. If the
                // converter returns null, the column is stored as SQL NULL rather than as text.
                String _tmp = DamageConverter.IntegerListToString(value.getDamage());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
                // Each boxed value is unboxed with intValue only after the null check, since
                // unboxing a null Integer would throw a NullPointerException in the middle of
                // binding.
                if (value.getDamageIncrease() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, (long) value.getDamageIncrease().intValue());
                }
                stmt.bindLong(10, (long) value.getDamageLevel());
                if (value.getCapacity() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, (long) value.getCapacity().intValue());
                }
                stmt.bindLong(12, (long) value.getCapacityLevel());
                if (value.getTimereloadDecrease() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, (long) value.getTimereloadDecrease().intValue());
                }
                if (value.getUpdateprice() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, (long) value.getUpdateprice().intValue());
                }
                if (value.getCapacityupdateprice() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, (long) value.getCapacityupdateprice().intValue());
                }
                if (value.getPricegems() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, (long) value.getPricegems().intValue());
                }
                if (value.getPrice() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, (long) value.getPrice().intValue());
                }
                // The boolean is stored as 1 for true and 0 for false. getEquippedCatapult matches
                // on exactly 1, so rows written here are found by that query.
                stmt.bindLong(18, value.isEquipped() ? 1 : 0);
            }
        };
    }

    /**
     * Inserts all given catapults as one unit. setTransactionSuccessful is reached only after
     * every row is inserted, so an exception from any row leaves the whole batch uncommitted.
     */
    public void insertAll(UserCatapult... catapults) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfUserCatapult.insert(catapults);
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is always closed; if it was not marked
            // successful, none of the rows are kept.
            this.__db.endTransaction();
        }
    }

    public List<UserCatapult> getAll() {
        // The argument count is 0 because the SQL has no placeholders. The statement comes from a
        // shared pool and must be released after use.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM usercatapult", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Indices are looked up by name once, before the loop, so the mapping does not depend
            // on the column order that SELECT * returns. getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing from the table.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            int _cursorIndexOfHp = _cursor.getColumnIndexOrThrow("hp");
            int _cursorIndexOfHpIncrease = _cursor.getColumnIndexOrThrow("hpIncrease");
            int _cursorIndexOfHpLevel = _cursor.getColumnIndexOrThrow("hpLevel");
            int _cursorIndexOfDamage = _cursor.getColumnIndexOrThrow("damage");
            int _cursorIndexOfDamageIncrease = _cursor.getColumnIndexOrThrow("damageIncrease");
            int _cursorIndexOfDamageLevel = _cursor.getColumnIndexOrThrow("damageLevel");
            int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("capacity");
            int _cursorIndexOfCapacityLevel = _cursor.getColumnIndexOrThrow("capacityLevel");
            int _cursorIndexOfTimereloadDecrease = _cursor.getColumnIndexOrThrow("timereloadDecrease");
            int _cursorIndexOfUpdateprice = _cursor.getColumnIndexOrThrow("updateprice");
            int _cursorIndexOfCapacityupdateprice = _cursor.getColumnIndexOrThrow("capacityupdateprice");
            int _cursorIndexOfPricegems = _cursor.getColumnIndexOrThrow("pricegems");
            int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            int _cursorIndexOfEquiped = _cursor.getColumnIndexOrThrow("equiped");
            // Sized to the row count up front to avoid regrowing the list while it is filled.
            List<UserCatapult> _result = new ArrayList<>(_cursor.getCount());
            // The loop exits only through the return when moveToNext fails, so an empty table
            // yields an empty list, never null.
            while (true) {
                // Reset on every pass so a true value from the previous row cannot carry over into
                // this one.
                boolean _equipped = false;
                if (!_cursor.moveToNext()) {
                    return _result;
                }
                UserCatapult _item = new UserCatapult();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setImage(_cursor.getString(_cursorIndexOfImage));
                _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                _item.setHp(_cursor.getInt(_cursorIndexOfHp));
                _item.setHpIncrease(_cursor.getInt(_cursorIndexOfHpIncrease));
                _item.setHpLevel(_cursor.getInt(_cursorIndexOfHpLevel));
                // An SQL NULL comes back from getString as null and is passed on to the converter
                // unchanged.
                String _tmp = _cursor.getString(_cursorIndexOfDamage);
                _item.setDamage(DamageConverter.stringToIntegerList(_tmp));
                // getInt has no way to report NULL, so isNull is checked first to keep a missing
                // value as null instead of turning it into a number.
                _item.setDamageIncrease(_cursor.isNull(_cursorIndexOfDamageIncrease) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDamageIncrease)));
                _item.setDamageLevel(_cursor.getInt(_cursorIndexOfDamageLevel));
                _item.setCapacity(_cursor.isNull(_cursorIndexOfCapacity) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCapacity)));
                _item.setCapacityLevel(_cursor.getInt(_cursorIndexOfCapacityLevel));
                _item.setTimereloadDecrease(_cursor.isNull(_cursorIndexOfTimereloadDecrease) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTimereloadDecrease)));
                _item.setUpdateprice(_cursor.isNull(_cursorIndexOfUpdateprice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfUpdateprice)));
                _item.setCapacityupdateprice(_cursor.isNull(_cursorIndexOfCapacityupdateprice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCapacityupdateprice)));
                _item.setPricegems(_cursor.isNull(_cursorIndexOfPricegems) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPricegems)));
                _item.setPrice(_cursor.isNull(_cursorIndexOfPrice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPrice)));
                // Any nonzero value counts as equipped; for example, a stored 1 gives true and a
                // stored 0 gives false.
                if (_cursor.getInt(_cursorIndexOfEquiped) != 0) {
                    _equipped = true;
                }
                _item.setEquipped(_equipped);
                _result.add(_item);
            }
        } finally {
            // Runs even if mapping a row throws, so the cursor is always closed and the statement
            // always goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row whose id equals the argument, or null when no row matches; for example,
     * asking for id 5 in a table without it gives null.
     */
    public UserCatapult getById(int id) {
        UserCatapult _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM usercatapult WHERE id = ?", 1);
        // Index 1 is the single ? placeholder in the WHERE clause.
        _statement.bindLong(1, (long) id);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            int _cursorIndexOfHp = _cursor.getColumnIndexOrThrow("hp");
            int _cursorIndexOfHpIncrease = _cursor.getColumnIndexOrThrow("hpIncrease");
            int _cursorIndexOfHpLevel = _cursor.getColumnIndexOrThrow("hpLevel");
            int _cursorIndexOfDamage = _cursor.getColumnIndexOrThrow("damage");
            int _cursorIndexOfDamageIncrease = _cursor.getColumnIndexOrThrow("damageIncrease");
            int _cursorIndexOfDamageLevel = _cursor.getColumnIndexOrThrow("damageLevel");
            int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("capacity");
            int _cursorIndexOfCapacityLevel = _cursor.getColumnIndexOrThrow("capacityLevel");
            int _cursorIndexOfTimereloadDecrease = _cursor.getColumnIndexOrThrow("timereloadDecrease");
            int _cursorIndexOfUpdateprice = _cursor.getColumnIndexOrThrow("updateprice");
            int _cursorIndexOfCapacityupdateprice = _cursor.getColumnIndexOrThrow("capacityupdateprice");
            int _cursorIndexOfPricegems = _cursor.getColumnIndexOrThrow("pricegems");
            int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            int _cursorIndexOfEquiped = _cursor.getColumnIndexOrThrow("equiped");
            // When the result is empty, moveToFirst returns false and the method returns null.
            // Only the first row is read, and any further rows are ignored.
            if (_cursor.moveToFirst()) {
                UserCatapult _item = new UserCatapult();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setImage(_cursor.getString(_cursorIndexOfImage));
                _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                _item.setHp(_cursor.getInt(_cursorIndexOfHp));
                _item.setHpIncrease(_cursor.getInt(_cursorIndexOfHpIncrease));
                _item.setHpLevel(_cursor.getInt(_cursorIndexOfHpLevel));
                _item.setDamage(DamageConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfDamage)));
                _item.setDamageIncrease(_cursor.isNull(_cursorIndexOfDamageIncrease) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDamageIncrease)));
                _item.setDamageLevel(_cursor.getInt(_cursorIndexOfDamageLevel));
                _item.setCapacity(_cursor.isNull(_cursorIndexOfCapacity) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCapacity)));
                _item.setCapacityLevel(_cursor.getInt(_cursorIndexOfCapacityLevel));
                _item.setTimereloadDecrease(_cursor.isNull(_cursorIndexOfTimereloadDecrease) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTimereloadDecrease)));
                _item.setUpdateprice(_cursor.isNull(_cursorIndexOfUpdateprice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfUpdateprice)));
                _item.setCapacityupdateprice(_cursor.isNull(_cursorIndexOfCapacityupdateprice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCapacityupdateprice)));
                _item.setPricegems(_cursor.isNull(_cursorIndexOfPricegems) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPricegems)));
                _item.setPrice(_cursor.isNull(_cursorIndexOfPrice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPrice)));
                // Uses the same nonzero-means-true rule as getAll.
                _item.setEquipped(_cursor.getInt(_cursorIndexOfEquiped) != 0);
                _result = _item;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Matches only rows whose equiped column is exactly 1. With LIMIT 1 and no ORDER BY, if
     * several rows are marked, the query does not determine which one is returned; if none are
     * marked, the result is null.
     */
    public UserCatapult getEquippedCatapult() {
        UserCatapult _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM usercatapult WHERE equiped = 1 LIMIT 1", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
            int _cursorIndexOfHp = _cursor.getColumnIndexOrThrow("hp");
            int _cursorIndexOfHpIncrease = _cursor.getColumnIndexOrThrow("hpIncrease");
            int _cursorIndexOfHpLevel = _cursor.getColumnIndexOrThrow("hpLevel");
            int _cursorIndexOfDamage = _cursor.getColumnIndexOrThrow("damage");
            int _cursorIndexOfDamageIncrease = _cursor.getColumnIndexOrThrow("damageIncrease");
            int _cursorIndexOfDamageLevel = _cursor.getColumnIndexOrThrow("damageLevel");
            int _cursorIndexOfCapacity = _cursor.getColumnIndexOrThrow("capacity");
            int _cursorIndexOfCapacityLevel = _cursor.getColumnIndexOrThrow("capacityLevel");
            int _cursorIndexOfTimereloadDecrease = _cursor.getColumnIndexOrThrow("timereloadDecrease");
            int _cursorIndexOfUpdateprice = _cursor.getColumnIndexOrThrow("updateprice");
            int _cursorIndexOfCapacityupdateprice = _cursor.getColumnIndexOrThrow("capacityupdateprice");
            int _cursorIndexOfPricegems = _cursor.getColumnIndexOrThrow("pricegems");
            int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            int _cursorIndexOfEquiped = _cursor.getColumnIndexOrThrow("equiped");
            // The row mapping repeats getById field for field, so any column change has to be made
            // in all three readers.
            if (_cursor.moveToFirst()) {
                UserCatapult _item = new UserCatapult();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setImage(_cursor.getString(_cursorIndexOfImage));
                _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                _item.setHp(_cursor.getInt(_cursorIndexOfHp));
                _item.setHpIncrease(_cursor.getInt(_cursorIndexOfHpIncrease));
                _item.setHpLevel(_cursor.getInt(_cursorIndexOfHpLevel));
                _item.setDamage(DamageConverter.stringToIntegerList(_cursor.getString(_cursorIndexOfDamage)));
                _item.setDamageIncrease(_cursor.isNull(_cursorIndexOfDamageIncrease) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDamageIncrease)));
                _item.setDamageLevel(_cursor.getInt(_cursorIndexOfDamageLevel));
                _item.setCapacity(_cursor.isNull(_cursorIndexOfCapacity) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCapacity)));
                _item.setCapacityLevel(_cursor.getInt(_cursorIndexOfCapacityLevel));
                _item.setTimereloadDecrease(_cursor.isNull(_cursorIndexOfTimereloadDecrease) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTimereloadDecrease)));
                _item.setUpdateprice(_cursor.isNull(_cursorIndexOfUpdateprice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfUpdateprice)));
                _item.setCapacityupdateprice(_cursor.isNull(_cursorIndexOfCapacityupdateprice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCapacityupdateprice)));
                _item.setPricegems(_cursor.isNull(_cursorIndexOfPricegems) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPricegems)));
                _item.setPrice(_cursor.isNull(_cursorIndexOfPrice) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPrice)));
                _item.setEquipped(_cursor.getInt(_cursorIndexOfEquiped) != 0);
                _result = _item;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Releases the cursor and the pooled statement on both the found and not-found paths.
            _cursor.close();
            _statement.release();
        }
    }
}
