/*
 * Maps Groups to the IM_GROUPS table for greenDAO, with the same layout as FriendDao. Properties
 * fixes the column order, createTable and dropTable manage the schema, bindValues fills statement
 * slots 1 to 3, and readEntity reads the same positions back. The text groupsId is the primary
 * key, so one class id maps to exactly one row.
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
 * DAO for table "IM_GROUPS" (written by hand in greenDAO's generated shape).
 */
public class GroupsDao extends AbstractDao<Groups, String> {

    /**
     * The SQL in createTable and dropTable spells out the table name itself rather than reading
     * this constant, so both must change together.
     */
    public static final String TABLENAME = "IM_GROUPS";

    /**
     * Properties of entity Groups.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag is the primary key; each ordinal is the column's position
         * in createTable and its offset when reading a cursor.
         */
        public final static Property GroupsId = new Property(0, String.class, "groupsId", true, "GROUPS_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PortraitUri = new Property(2, String.class, "portraitUri", false, "PORTRAIT_URI");
    }

    public GroupsDao(DaoConfig config) {
        super(config);
    }

    public GroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists false means this fails if the table already exists; it is only called that
        // way for a freshly created database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IM_GROUPS\" (" +
                "\"GROUPS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: groupsId
                "\"NAME\" TEXT," + // 1: name
                "\"PORTRAIT_URI\" TEXT);"); // 2: portraitUri
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_GROUPS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Groups entity) {
        // Clearing first ensures a null name or portrait is written as NULL instead of keeping a
        // value bound for the previous entity on this reused statement.
        stmt.clearBindings();
        String key = entity.getGroupsId();
        if (key != null) {
            // Slots are 1-based, so Property ordinal 0 binds to slot 1.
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
     * Mirror of the overload above for the platform SQLiteStatement; any column change must be
     * made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Groups entity) {
        stmt.clearBindings();
        String key = entity.getGroupsId();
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
        // The key sits in the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Groups readEntity(Cursor cursor, int offset) {
        Groups entity = new Groups();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Groups entity, int offset) {
        // SQL NULL becomes a null field, matching the binds skipped for null values.
        entity.setGroupsId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPortraitUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(Groups entity, long rowId) {
        // The key is the text groupsId, so the SQLite row id is ignored.
        return entity.getGroupsId();
    }

    @Override
    public String getKey(Groups entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getGroupsId() : null;
    }

    @Override
    public boolean hasKey(Groups entity) {
        // A group without an id has no key; inserting it fails the NOT NULL constraint on
        // GROUPS_ID.
        return entity.getGroupsId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on stored groups.
        return true;
    }
}
