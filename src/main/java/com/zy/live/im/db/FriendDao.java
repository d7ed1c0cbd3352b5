/*
 * Maps Friend to the FRIEND table for greenDAO. Properties fixes the column order and names, and
 * createTable and dropTable manage the schema. The bindValues pair writes an entity into statement
 * slots 1 to 3, and the readEntity methods read columns back at matching offsets. The key is the
 * text userId, so SQLite's row id is never used as the key.
 */
package com.zy.live.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND" (written by hand in greenDAO's generated shape).
 */
public class FriendDao extends AbstractDao<Friend, String> {

    /**
     * The SQL in createTable and dropTable spells out the table name itself rather than reading
     * this constant, so a rename must change both.
     */
    public static final String TABLENAME = "FRIEND";

    /**
     * Properties of entity Friend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; the ordinals must match the column
         * order in createTable and the cursor offsets used below.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PortraitUri = new Property(2, String.class, "portraitUri", false, "PORTRAIT_URI");
    }

    public FriendDao(DaoConfig config) {
        super(config);
    }

    public FriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table fails; OpenHelper passes false
        // only for a fresh database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"NAME\" TEXT," + // 1: name
                "\"PORTRAIT_URI\" TEXT);"); // 2: portraitUri
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Friend entity) {
        // Statements are reused, and null fields are skipped below, so without this clear a null
        // field would keep the previous entity's value instead of being bound as NULL.
        stmt.clearBindings();
        String key = entity.getUserId();
        if (key != null) {
            // Bind slots are 1-based, one above each Property's ordinal.
            stmt.bindString(1, key);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(3, portraitUri);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement path; the two overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Friend entity) {
        stmt.clearBindings();
        String key = entity.getUserId();
        if (key != null) {
            stmt.bindString(1, key);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(3, portraitUri);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; column offset + 0 holds
        // the key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        Friend entity = new Friend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        // Each column is read as null when SQL NULL, mirroring the skipped binds for null fields.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPortraitUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(Friend entity, long rowId) {
        // The key is the text userId, so the row id SQLite returns is ignored.
        return entity.getUserId();
    }

    @Override
    public String getKey(Friend entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(Friend entity) {
        // An entity without a userId has no key; storing it binds NULL into USER_ID, which the NOT
        // NULL primary key rejects.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on entities that already have a key.
        return true;
    }
}
