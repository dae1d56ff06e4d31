/*
 * Concrete Room database that creates or checks the SQLite schema for the four tables, tracks
 * writes to them, empties them, and hands out one DAO of each kind. createOpenHelper wraps a
 * RoomOpenHelper delegate: createAllTables builds a new database file, validateMigration compares
 * each table with its expected columns after an upgrade, and onOpen stores the handle and starts
 * invalidation tracking before user callbacks run. The DAO accessors build each instance lazily
 * with double-checked locking on this object and cache it in a volatile field.
 */
package com.jalsario.catapult.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.jalsario.catapult.database.dao.HeroDao;
import com.jalsario.catapult.database.dao.HeroDao_Impl;
import com.jalsario.catapult.database.dao.LevelDao;
import com.jalsario.catapult.database.dao.LevelDao_Impl;
import com.jalsario.catapult.database.dao.UserCatapultDao;
import com.jalsario.catapult.database.dao.UserCatapultDao_Impl;
import com.jalsario.catapult.database.dao.UserDao;
import com.jalsario.catapult.database.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set at most once, under the lock on this; volatile makes
  // that write visible to threads that read the field without locking.
  private volatile UserCatapultDao _userCatapultDao;

  private volatile UserDao _userDao;

  private volatile HeroDao _heroDao;

  private volatile LevelDao _levelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is schema version 1, matching the @Database version. The two trailing strings
    // are identity hashes that RoomOpenHelper checks against room_master_table on open; the first
    // must equal the value inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Boolean fields are stored as INTEGER NOT NULL, and each table keys on its id column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER NOT NULL, `adsRemoved` INTEGER NOT NULL, `proVersion` INTEGER NOT NULL, `coins` INTEGER NOT NULL, `gems` INTEGER NOT NULL, `canonballs` INTEGER NOT NULL, `bombs` INTEGER NOT NULL, `stones` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserCatapult` (`id` INTEGER NOT NULL, `name` TEXT, `image` TEXT, `level` INTEGER NOT NULL, `hp` INTEGER NOT NULL, `hpIncrease` INTEGER NOT NULL, `hpLevel` INTEGER NOT NULL, `damage` TEXT, `damageIncrease` INTEGER, `damageLevel` INTEGER NOT NULL, `capacity` INTEGER, `capacityLevel` INTEGER NOT NULL, `timereloadDecrease` INTEGER, `updateprice` INTEGER, `capacityupdateprice` INTEGER, `pricegems` INTEGER, `price` INTEGER, `equiped` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Unlike the other tables, Hero's id and numeric columns accept NULL; validateMigration
        // expects the same nullability, so the two must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Hero` (`id` INTEGER, `image` TEXT, `hp` INTEGER, `price` INTEGER, `priceGems` INTEGER, `equipped` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserLevel` (`id` INTEGER NOT NULL, `level` INTEGER NOT NULL, `stars` INTEGER NOT NULL, `isCurrent` INTEGER NOT NULL, `isVideoWatched` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row with key 42 that holds the identity hash; INSERT OR
        // REPLACE overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"293b9fcc1808cedf6a3913a3febe5dca\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; createAllTables overwrites its row when the
        // tables are rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `UserCatapult`");
        _db.execSQL("DROP TABLE IF EXISTS `Hero`");
        _db.execSQL("DROP TABLE IF EXISTS `UserLevel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each registered RoomDatabase.Callback after the tables exist;
        // mCallbacks is null when none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and invalidation tracking set up before user onOpen callbacks run,
        // so those callbacks can already query and observe the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column gives name, type affinity, notNull and primary-key position (1 for
        // the single key column, 0 otherwise). The map built here is compared with what
        // TableInfo.read finds on disk. Any difference in columns, types, nullability, keys,
        // foreign keys or indices throws, so a migration that leaves a table out of step fails on
        // open.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("adsRemoved", new TableInfo.Column("adsRemoved", "INTEGER", true, 0));
        _columnsUser.put("proVersion", new TableInfo.Column("proVersion", "INTEGER", true, 0));
        _columnsUser.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0));
        _columnsUser.put("gems", new TableInfo.Column("gems", "INTEGER", true, 0));
        _columnsUser.put("canonballs", new TableInfo.Column("canonballs", "INTEGER", true, 0));
        _columnsUser.put("bombs", new TableInfo.Column("bombs", "INTEGER", true, 0));
        _columnsUser.put("stones", new TableInfo.Column("stones", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // The message prints both the expected and the found table layouts, which shows exactly
        // which column differs.
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(com.jalsario.catapult.database.entity.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Eighteen columns; the nullable ones (name, image, damage, damageIncrease, capacity,
        // timereloadDecrease, both update prices, pricegems, price) match the CREATE statement,
        // and equiped keeps that spelling in both places.
        final HashMap<String, TableInfo.Column> _columnsUserCatapult = new HashMap<String, TableInfo.Column>(18);
        _columnsUserCatapult.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserCatapult.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUserCatapult.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsUserCatapult.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsUserCatapult.put("hp", new TableInfo.Column("hp", "INTEGER", true, 0));
        _columnsUserCatapult.put("hpIncrease", new TableInfo.Column("hpIncrease", "INTEGER", true, 0));
        _columnsUserCatapult.put("hpLevel", new TableInfo.Column("hpLevel", "INTEGER", true, 0));
        _columnsUserCatapult.put("damage", new TableInfo.Column("damage", "TEXT", false, 0));
        _columnsUserCatapult.put("damageIncrease", new TableInfo.Column("damageIncrease", "INTEGER", false, 0));
        _columnsUserCatapult.put("damageLevel", new TableInfo.Column("damageLevel", "INTEGER", true, 0));
        _columnsUserCatapult.put("capacity", new TableInfo.Column("capacity", "INTEGER", false, 0));
        _columnsUserCatapult.put("capacityLevel", new TableInfo.Column("capacityLevel", "INTEGER", true, 0));
        _columnsUserCatapult.put("timereloadDecrease", new TableInfo.Column("timereloadDecrease", "INTEGER", false, 0));
        _columnsUserCatapult.put("updateprice", new TableInfo.Column("updateprice", "INTEGER", false, 0));
        _columnsUserCatapult.put("capacityupdateprice", new TableInfo.Column("capacityupdateprice", "INTEGER", false, 0));
        _columnsUserCatapult.put("pricegems", new TableInfo.Column("pricegems", "INTEGER", false, 0));
        _columnsUserCatapult.put("price", new TableInfo.Column("price", "INTEGER", false, 0));
        _columnsUserCatapult.put("equiped", new TableInfo.Column("equiped", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserCatapult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserCatapult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserCatapult = new TableInfo("UserCatapult", _columnsUserCatapult, _foreignKeysUserCatapult, _indicesUserCatapult);
        final TableInfo _existingUserCatapult = TableInfo.read(_db, "UserCatapult");
        if (! _infoUserCatapult.equals(_existingUserCatapult)) {
          throw new IllegalStateException("Migration didn't properly handle UserCatapult(com.jalsario.catapult.database.entity.UserCatapult).\n"
                  + " Expected:\n" + _infoUserCatapult + "\n"
                  + " Found:\n" + _existingUserCatapult);
        }
        // Hero's id is the primary key yet is expected with notNull false, matching its CREATE
        // statement; only equipped is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsHero = new HashMap<String, TableInfo.Column>(6);
        _columnsHero.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsHero.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsHero.put("hp", new TableInfo.Column("hp", "INTEGER", false, 0));
        _columnsHero.put("price", new TableInfo.Column("price", "INTEGER", false, 0));
        _columnsHero.put("priceGems", new TableInfo.Column("priceGems", "INTEGER", false, 0));
        _columnsHero.put("equipped", new TableInfo.Column("equipped", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHero = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHero = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHero = new TableInfo("Hero", _columnsHero, _foreignKeysHero, _indicesHero);
        final TableInfo _existingHero = TableInfo.read(_db, "Hero");
        if (! _infoHero.equals(_existingHero)) {
          throw new IllegalStateException("Migration didn't properly handle Hero(com.jalsario.catapult.database.entity.Hero).\n"
                  + " Expected:\n" + _infoHero + "\n"
                  + " Found:\n" + _existingHero);
        }
        // All five UserLevel columns are expected NOT NULL, as in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsUserLevel = new HashMap<String, TableInfo.Column>(5);
        _columnsUserLevel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserLevel.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsUserLevel.put("stars", new TableInfo.Column("stars", "INTEGER", true, 0));
        _columnsUserLevel.put("isCurrent", new TableInfo.Column("isCurrent", "INTEGER", true, 0));
        _columnsUserLevel.put("isVideoWatched", new TableInfo.Column("isVideoWatched", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserLevel = new TableInfo("UserLevel", _columnsUserLevel, _foreignKeysUserLevel, _indicesUserLevel);
        final TableInfo _existingUserLevel = TableInfo.read(_db, "UserLevel");
        if (! _infoUserLevel.equals(_existingUserLevel)) {
          throw new IllegalStateException("Migration didn't properly handle UserLevel(com.jalsario.catapult.database.entity.UserLevel).\n"
                  + " Expected:\n" + _infoUserLevel + "\n"
                  + " Found:\n" + _existingUserLevel);
        }
      }
    }, "293b9fcc1808cedf6a3913a3febe5dca", "de74ad2bd75d7381a2eda9fda9474932");
    // The open helper receives the context, database name and RoomOpenHelper callback, so
    // creation, upgrade and schema checks run when the database file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above; writes to them notify observers registered
    // with the tracker.
    return new InvalidationTracker(this, "User","UserCatapult","Hero","UserLevel");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread returns without throwing when main-thread queries are allowed, which
    // AppDatabase's builder enables.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, if a
      // statement throws, none is changed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `UserCatapult`");
      _db.execSQL("DELETE FROM `Hero`");
      _db.execSQL("DELETE FROM `UserLevel`");
      super.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful was not reached, endTransaction rolls the deletes back. The
      // WAL checkpoint writes pending pages into the main file, and its cursor is closed at once
      // because only the side effect matters. VACUUM cannot run inside a transaction, so it is
      // skipped when an outer transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserCatapultDao userCatapultDao() {
    // The fast path reads the volatile field without locking. On a miss it locks this and checks
    // again, so threads that race here still share one UserCatapultDao_Impl.
    if (_userCatapultDao != null) {
      return _userCatapultDao;
    } else {
      synchronized(this) {
        if(_userCatapultDao == null) {
          _userCatapultDao = new UserCatapultDao_Impl(this);
        }
        return _userCatapultDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Same double-checked locking as userCatapultDao, caching a single UserDao_Impl.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public HeroDao heroDao() {
    // Same double-checked locking, caching a single HeroDao_Impl.
    if (_heroDao != null) {
      return _heroDao;
    } else {
      synchronized(this) {
        if(_heroDao == null) {
          _heroDao = new HeroDao_Impl(this);
        }
        return _heroDao;
      }
    }
  }

  @Override
  public LevelDao levelDao() {
    // Same double-checked locking, caching a single LevelDao_Impl.
    if (_levelDao != null) {
      return _levelDao;
    } else {
      synchronized(this) {
        if(_levelDao == null) {
          _levelDao = new LevelDao_Impl(this);
        }
        return _levelDao;
      }
    }
  }
}
