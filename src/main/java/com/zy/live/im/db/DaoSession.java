/*
 * One working session over an opened IM database, holding one FriendDao and one GroupsDao. Each
 * DAO gets its own clone of the master's config, so its identity-scope cache belongs to this
 * session alone. DBManager creates one session per opened database and calls clear before closing
 * it.
 */
package com.zy.live.im.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the IM database (greenDAO shape).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig friendDaoConfig;
    private final DaoConfig groupsDaoConfig;

    private final FriendDao friendDao;
    private final GroupsDao groupsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched; initIdentityScope then gives the copy a
        // cache of the requested type.
        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        groupsDaoConfig.initIdentityScope(type);

        friendDao = new FriendDao(friendDaoConfig, this);
        groupsDao = new GroupsDao(groupsDaoConfig, this);

        // registerDao lets the session's generic entity methods find the right DAO from an
        // entity's class.
        registerDao(Friend.class, friendDao);
        registerDao(Groups.class, groupsDao);
    }

    /**
     * Empties both identity caches; later loads read from the database again.
     */
    public void clear() {
        friendDaoConfig.clearIdentityScope();
        groupsDaoConfig.clearIdentityScope();
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public GroupsDao getGroupsDao() {
        return groupsDao;
    }
}
