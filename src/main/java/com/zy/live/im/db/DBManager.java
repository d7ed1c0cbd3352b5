/*
 * Holds at most one open per-user greenDAO database, in a static instance guarded by class-level
 * locks. init replaces the instance, uninit clears its entity caches and closes it, and
 * getInstance returns null when no database is open. The file name is built from the user id, so
 * each user has a separate file.
 */
package com.zy.live.im.db;

import android.content.Context;

/**
 * The IM database of the logged-in user ("im_<userId>.db").
 */
public class DBManager {

    private static DBManager instance;

    private final DaoMaster.OpenHelper helper;
    private final DaoSession daoSession;

    private DBManager(Context context, String userId) {
        helper = new DaoMaster.OpenHelper(context.getApplicationContext(), "im_" + userId + ".db");
        // getWritableDb opens the file, and OpenHelper.onCreate creates the tables the first time
        // the file is used.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /** Opens the database of userId (closing the one open before). */
    public static synchronized DBManager init(Context context, String userId) {
        // Closing first releases the previous user's helper and cached entities before the new
        // file opens.
        uninit();
        instance = new DBManager(context, userId);
        return instance;
    }

    public static synchronized DBManager getInstance() {
        return instance;
    }

    public static synchronized void uninit() {
        if (instance != null) {
            // Clears the identity scopes so no entity objects from the closed database stay
            // cached.
            instance.daoSession.clear();
            instance.helper.close();
            instance = null;
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
