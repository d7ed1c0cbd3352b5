/*
 * Ties the IM database's two tables to greenDAO. The constructor registers FriendDao and
 * GroupsDao, so their configs are in daoConfigMap before newSession hands that map to a session.
 * OpenHelper creates both tables on a new file and drops and recreates them when the stored
 * version differs from SCHEMA_VERSION.
 */
package com.zy.live.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the IM database: schema version and DAO registry (greenDAO shape).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this sends existing databases through onUpgrade, which drops both tables and the
     * friends and groups stored in them.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FriendDao.createTable(db, ifNotExists);
        GroupsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FriendDao.dropTable(db, ifExists);
        GroupsDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO that DaoSession looks up must be registered here; otherwise its config lookup
        // returns null and the session cannot be built.
        registerDaoClass(FriendDao.class);
        registerDaoClass(GroupsDao.class);
    }

    public DaoSession newSession() {
        // A session-level identity scope caches each loaded entity by key, so repeated loads of
        // one key return the same object until clear.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database and creates the tables on first use.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only on a fresh database, where the
            // tables cannot exist yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // No migration is done: any version change drops all rows, then rebuilds the empty
            // tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
