/*
 * In-memory user and group caches keyed by id: a lookup returns the cached entry or else asks the
 * provider outside the lock, and stores a non-null answer only when the setter's cache flag was
 * true.
 */
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

// Stand-in for RongCloud IMKit 2.x (not served on Maven Central): only the members this app calls.
// In-memory user and group info: the cache first, then the app's providers (set through RongIM).
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private boolean cacheUsers, cacheGroups;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserInfoProvider(RongIM.UserInfoProvider p, boolean cache) {
        userInfoProvider = p;
        cacheUsers = cache;
    }

    public synchronized void setGroupInfoProvider(RongIM.GroupInfoProvider p, boolean cache) {
        groupInfoProvider = p;
        cacheGroups = cache;
    }

    public UserInfo getUserInfo(String userId) {
        RongIM.UserInfoProvider p;
        synchronized (this) {
            UserInfo u = users.get(userId);
            if (u != null || userInfoProvider == null) return u;
            p = userInfoProvider;
        }
        UserInfo u = p.getUserInfo(userId);
        if (u != null && cacheUsers) setUserInfo(u);
        return u;
    }

    public Group getGroupInfo(String groupId) {
        RongIM.GroupInfoProvider p;
        synchronized (this) {
            Group g = groups.get(groupId);
            if (g != null || groupInfoProvider == null) return g;
            p = groupInfoProvider;
        }
        Group g = p.getGroupInfo(groupId);
        if (g != null && cacheGroups) setGroupInfo(g);
        return g;
    }

    public synchronized void setUserInfo(UserInfo u) {
        users.put(u.getUserId(), u);
    }

    public synchronized void setGroupInfo(Group g) {
        groups.put(g.getId(), g);
    }

    public synchronized void uninit() {
        users.clear();
        groups.clear();
    }
}
