/*
 * Keeps a per-user database of IM users and groups in step with the server, and pushes each stored
 * record into RongIM's user and group caches. init builds the single instance from the application
 * context. openDB reads the login id from shared preferences, opens that user's database through
 * DBManager and, unless the sync bitmask equals ALL, starts getAllUserInfo. Every request goes
 * through get, which signs it, unwraps the RESULT_CODE envelope and hands RESULT_OBJECT to an
 * Answer. Database access fetches the session each time and skips storage when no database is
 * open, while RongIM cache refreshes still run.
 */
package com.zy.live.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.zy.live.http.InterfaceConstants;
import com.zy.live.im.db.DBManager;
import com.zy.live.im.db.DaoSession;
import com.zy.live.im.db.Friend;
import com.zy.live.im.db.FriendDao;
import com.zy.live.im.db.Groups;
import com.zy.live.im.db.GroupsDao;
import com.zy.live.im.server.utils.NLog;
import com.zy.live.tools.SignUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Local cache of IM users (friends) and groups (classes) of the logged-in user, kept in its database,
 * synced from the server and handed to the IM caches.
 * Call init(context) once (Application), openDB() after login, closeDB() on logout.
 */
public class SealUserInfoManager {
    private static final String TAG = "SealUserInfoManager";

    /** sp "config" key: bits of what getAllUserInfo() has synced (0 after logout). */
    private static final String STATE_KEY = "getAllUserInfoState";
    private static final int FRIENDS = 1;
    private static final int GROUPS = 2;
    private static final int SELF = 4;
    /**
     * ALL is 1 | 2 | 4 = 7. The sync is skipped only once all three requests have succeeded; for
     * example, state 3 (friends and groups done) still triggers all three requests again.
     */
    private static final int ALL = FRIENDS | GROUPS | SELF;

    /**
     * Null until init runs; getInstance returns it as it is, so callers get null before init.
     */
    private static SealUserInfoManager sInstance;

    private final Context mContext;
    private final SharedPreferences sp;

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(String errString);
    }

    private SealUserInfoManager(Context context) {
        // Keeps only the application context, so the singleton holds no reference to an activity.
        mContext = context.getApplicationContext();
        sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized and null-checked, so repeated calls keep the first instance and ignore later
     * contexts.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new SealUserInfoManager(context);
        }
    }

    public static SealUserInfoManager getInstance() {
        return sInstance;
    }

    /** Opens the database of the user in sp loginid and syncs it if it never was. */
    public void openDB() {
        // An empty login id means no user is logged in, so no database is opened and nothing is
        // synced.
        String userId = sp.getString("loginid", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // DBManager.init closes any database that was open, so switching users replaces the
        // session.
        DBManager.init(mContext, userId);
        // Bitmask check: state 5 (friends and self) is not 7, so all three requests run again, not
        // just the missing groups request.
        if (sp.getInt(STATE_KEY, 0) != ALL) {
            getAllUserInfo();
        }
    }

    public void closeDB() {
        // After this call, session() returns null: lookups give null or an empty list, and the add
        // methods only refresh the RongIM caches.
        DBManager.uninit();
    }

    public void addFriend(Friend friend) {
        DaoSession session = session();
        if (session != null) {
            // insertOrReplace uses userId as the key, so a second record with the same id
            // overwrites the stored name and portrait.
            session.getFriendDao().insertOrReplace(friend);
        }
        // RongIM may not be ready yet; the cache refresh is then skipped. The stored portrait
        // string is turned back into a Uri, and an empty string becomes null.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(friend.getUserId(), friend.getName(), toUri(friend.getPortraitUri())));
        }
    }

    public void addGroup(Groups groups) {
        DaoSession session = session();
        if (session != null) {
            session.getGroupsDao().insertOrReplace(groups);
        }
        // As in addFriend, the group record is stored and cached independently, so one can succeed
        // while the other is skipped.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().refreshGroupInfoCache(new Group(groups.getGroupsId(), groups.getName(), toUri(groups.getPortraitUri())));
        }
    }

    /** The stored group, or null. */
    public Groups getGroupsByID(String groupsId) {
        DaoSession session = session();
        // With no open database or a null id, this returns null without running a query.
        if (session == null || groupsId == null) {
            return null;
        }
        // unique() gives the single match or null; GROUPS_ID is the primary key, so there is never
        // more than one match.
        return session.getGroupsDao().queryBuilder().where(GroupsDao.Properties.GroupsId.eq(groupsId)).unique();
    }

    public List<Groups> getGroups() {
        DaoSession session = session();
        // Returns an empty list rather than null when no database is open.
        return session == null ? new ArrayList<Groups>() : session.getGroupsDao().loadAll();
    }

    /**
     * The group from the database, else from getClassInfo.do (then stored). The callback runs on the main thread.
     */
    public void getGroupsByID(final String groupsId, final ResultCallback<Groups> callback) {
        // A database hit calls onSuccess at once, on the caller's thread and before this method
        // returns; only a miss goes to the network.
        Groups groups = getGroupsByID(groupsId);
        if (groups != null) {
            callback.onSuccess(groups);
            return;
        }
        RequestParams params = new RequestParams(InterfaceConstants.interface_getClassInfo);
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        // A null id is sent as an empty value.
        params.addQueryStringParameter("CLASS_ID", groupsId == null ? "" : groupsId);
        get(params, new Answer() {
            @Override
            void onAnswer(String resultObject) throws JSONException {
                // The fetched group is stored and cached before the caller hears of it, so the
                // next lookup hits the database when one is open.
                Groups g = readGroup(new JSONObject(resultObject));
                addGroup(g);
                callback.onSuccess(g);
            }

            @Override
            void onFail(String msg) {
                // A non-zero result code, a malformed reply and a network error all end up here.
                callback.onError(msg);
            }
        });
    }

    /**
     * Syncs friends (getFriendsInfo.do), groups (getClassList.do) and the user's own card (getUserInfo.do)
     * into the database and the IM caches. Fire and forget.
     */
    public void getAllUserInfo() {
        final String userId = sp.getString("loginid", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        get(userParams(InterfaceConstants.interface_friends_all, userId), new Answer() {
            @Override
            void onAnswer(String resultObject) throws JSONException {
                // RESULT_OBJECT must be a JSON array string. If an element fails to parse midway,
                // the friends before it are already stored, but the FRIENDS bit stays unset.
                JSONArray array = new JSONArray(resultObject);
                for (int i = 0; i < array.length(); i++) {
                    addFriend(readFriend(array.getJSONObject(i)));
                }
                synced(FRIENDS);
            }
        });
        get(userParams(InterfaceConstants.interface_group, userId), new Answer() {
            @Override
            void onAnswer(String resultObject) throws JSONException {
                JSONArray array = new JSONArray(resultObject);
                for (int i = 0; i < array.length(); i++) {
                    addGroup(readGroup(array.getJSONObject(i)));
                }
                synced(GROUPS);
            }
        });
        get(userParams(InterfaceConstants.interface_user_info, userId), new Answer() {
            @Override
            void onAnswer(String resultObject) throws JSONException {
                // The user's own card is stored as a Friend, so the user's own name and portrait
                // resolve like any other user's.
                addFriend(readFriend(new JSONObject(resultObject)));
                synced(SELF);
            }
        });
    }

    private void synced(int bit) {
        // Read, OR, then write keeps the bits set by other requests; for example, state 1 with bit
        // 2 becomes 3. The callbacks all run on the main thread, so these updates do not
        // interleave.
        sp.edit().putInt(STATE_KEY, sp.getInt(STATE_KEY, 0) | bit).apply();
    }

    private static Friend readFriend(JSONObject o) {
        // optString returns an empty string for a missing key, so a missing portrait becomes a
        // null Uri and a missing id becomes an empty key.
        return new Friend(o.optString("id"), o.optString("nickname"), toUri(o.optString("portraitUri")));
    }

    private static Groups readGroup(JSONObject o) {
        // Maps the class fields onto a group; unlike readFriend, the portrait stays a plain
        // string.
        return new Groups(o.optString("CLASS_ID"), o.optString("CLASS_NAME"), o.optString("CLASS_PIC"));
    }

    private static RequestParams userParams(String url, String userId) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("USER_ID", userId);
        return params;
    }

    private static Uri toUri(String uri) {
        // Null or empty gives null rather than an empty Uri.
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    private static DaoSession session() {
        // Null before openDB and after closeDB; every caller treats that as having no storage.
        DBManager db = DBManager.getInstance();
        return db == null ? null : db.getDaoSession();
    }

    /** Reads the envelope {RESULT_CODE, RESULT_MSG, RESULT_OBJECT} of a signed GET (callbacks on the main thread). */
    private abstract static class Answer {
        /**
         * Receives the RESULT_OBJECT string of a reply whose code was 0; a JSONException thrown
         * here is reported through onFail.
         */
        abstract void onAnswer(String resultObject) throws JSONException;

        /**
         * By default a failure is only logged; getGroupsByID overrides this to report to its
         * caller.
         */
        void onFail(String msg) {
            NLog.e(TAG, msg);
        }
    }

    private static void get(RequestParams params, final Answer answer) {
        // SignUtil signs the parameters before sending, and xUtils delivers the callbacks on the
        // main thread.
        x.http().get(SignUtil.getSign(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Any non-zero code is a failure carrying RESULT_MSG; a missing RESULT_CODE
                    // throws and is reported as a JSON error.
                    if (json.getInt("RESULT_CODE") != 0) {
                        answer.onFail(json.optString("RESULT_MSG"));
                        return;
                    }
                    // JSONExceptions thrown inside onAnswer are also caught below, so a malformed
                    // payload reaches onFail as well.
                    answer.onAnswer(json.getString("RESULT_OBJECT"));
                } catch (JSONException e) {
                    answer.onFail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are passed on as the exception's string form, which is "null" if
                // ex is null.
                answer.onFail(String.valueOf(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
