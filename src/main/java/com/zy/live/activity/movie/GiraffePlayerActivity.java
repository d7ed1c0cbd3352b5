/*
 * Plays one course video and keeps a local resume position and the server's study status in step
 * with playback. On creation it reads identifiers from the launching intent, opens a local
 * database of positions keyed by URL, configures the player and requests the playable path from
 * the server, first asking for confirmation on one network type. When playback starts, the stored
 * position for that URL is looked up and the player seeks to it. Leaving through the finish
 * button, the header button, the back key or the Home key calls calculate. It saves the position
 * in the background and, for intent type "0", posts refresh events and reports completion at 90
 * percent watched or more; a finished seek past that mark also reports it.
 */
package com.zy.live.activity.movie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zy.live.R;
import com.zy.live.bean.VideoBean;
import com.zy.live.im.server.utils.CommonUtils;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.Log;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.homekeylistener.HomeKeyListenerHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tcking.github.com.giraffeplayer2.DefaultPlayerListener;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.PlayerListener;
import tcking.github.com.giraffeplayer2.VideoView;

import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * GiraffePlayerActivity是一个使用 GiraffePlayer 的播放界面。
 */
@ContentView(R.layout.activity_player_giraffe)
public class GiraffePlayerActivity extends BaseActivity {
    /**
     * Bound by xUtils injection in onCreate, so it is null until injection has run.
     */
    @ViewInject(R.id.video_view)
    private VideoView  mVideoView;
    /**
     * Passed to the player's video info in initView; nothing here assigns another value.
     */
    private int        aspectRatio = 0;
    private Context    mContext;
    private String     playUrl;
    private DbManager  db;
    /**
     * Starts as "0" and is replaced by STUDY_STATUS from ResourcePath. While it equals "2", the
     * value BroadcastPace sends, neither seeking nor calculate reports progress.
     */
    private String     study_status = "0";
    /**
     * Row saved earlier for the current playUrl, loaded in onStart; calculate updates it when
     * present and otherwise inserts a new row.
     */
    private VideoBean  entity       = null;
    /**
     * Resume position parsed from the stored row's lasttime; it stays 0 when no row is found, so
     * playback then seeks to the start.
     */
    private int        pos          = 0;
    /**
     * Values from the intent extras, sent as request parameters; only intent_type "0" enables
     * study-status events and reports.
     */
    private String     object_type, OBJECT_ID, tc_id, resource_id, intent_type,
            title, lession_id, objectt_zt;
    private HomeKeyListenerHelper hlh;

    /**
     * Database videoPlayer.db at version 2 that stores resume positions; the upgrade listener is
     * empty, so no migration step runs when the version changes.
     */
    public DbManager.DaoConfig videoDaoConfig = new DbManager.DaoConfig()
            .setDbName("videoPlayer.db").setDbVersion(2)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // Write-ahead logging lets calculate's background writes run alongside reads
                    // on the main thread.
                    db.getDatabase().enableWriteAheadLogging();
                }
            }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager dbManager, int oldVersion,
                        int newVersion) {
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which dereferences mVideoView.
        x.view().inject(this);
        mContext = this;

        // Bundle.getString returns null for a missing key, so any of these fields may be null.
        object_type = getIntent().getExtras().getString("object_type");
        OBJECT_ID = getIntent().getExtras().getString("object_id");
        tc_id = getIntent().getExtras().getString("tc_id");
        resource_id = getIntent().getExtras().getString("resource_id");
        intent_type = getIntent().getExtras().getString("intent_type");
        title = getIntent().getExtras().getString("title");
        lession_id = getIntent().getExtras().getString("lession_id");
        objectt_zt = getIntent().getExtras().getString("objectt_zt");

        hlh = new HomeKeyListenerHelper(mContext);
        // Opens or creates the database described by videoDaoConfig; onStart and calculate use
        // this instance.
        db = x.getDb(videoDaoConfig);

        // initView must run before initData because ResourcePath's callback starts the player
        // configured there.
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setHeadVisibility(View.GONE);
    }

    private void initView() {
        mVideoView.getVideoInfo().setTitle(title).setAspectRatio(aspectRatio);
        // 播放器选项：无限缓冲
        mVideoView.getVideoInfo().addOption(
                Option.create(4, "infbuf", 1L));
        // 格式选项：允许同一连接发送多个 http 请求
        mVideoView.getVideoInfo().addOption(
                Option.create(1,
                        "multiple_requests", 1L));
        // This listener's onStart performs the resume seek and its onSeekComplete performs the 90
        // percent check.
        mVideoView.setPlayerListener(playerListener);
        mVideoView.getVideoInfo().setPortraitWhenFullScreen(true);
        mVideoView.getVideoInfo().setShowTopBar(true);

        // 监听 HOME 键，离开时上报学习进度
        hlh.registerHomeKeyListener(new HomeKeyListenerHelper.HomeKeyListener() {
            // Both short and long Home presses save the position, because leaving this way
            // bypasses the back and finish paths.
            @Override
            public void onHomeKeyShortPressed() {
                calculate();
            }

            @Override
            public void onHomeKeyLongPressed() {
                calculate();
            }
        });
    }

    private void initData() {
        // On network type 2 the user must confirm first: confirming requests the resource,
        // cancelling closes the activity. Any other type requests it at once.
        if (CommonUtils.getNetworkType(mContext) == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(getResources()
                    .getString(R.string.pub_newwork_hint));
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ResourcePath();
                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    });
            builder.show();
        } else {
            ResourcePath();
        }
    }

    /**
     * xUtils binds this handler to the finish button, the only id it handles.
     */
    @Event(R.id.app_video_finish)
    private void clickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.app_video_finish:
                // The player gets the back press first; only when it returns false is progress
                // saved and the activity closed.
                if (!mVideoView.getPlayer().onBackPressed()) {
                    calculate();
                    finish();
                }
                break;
        }
    }

    /**
     * Requests the play path for the current resource, signs the request and, when RESULT_CODE is
     * 0, stores the path and study status and starts playback.
     */
    private void ResourcePath() {
        RequestParams rp = new RequestParams(
                "http://app.service.example/live_api/xbapi/appPlayAction/ResourcePath.do");
        // The user id is read under key loginid, with an empty string when absent.
        rp.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        // Prefixing "" turns each value into a string, so a missing extra is sent as the text
        // null.
        rp.addBodyParameter("OBJECT_TYPE", "" + object_type);
        rp.addBodyParameter("OBJECT_ID", "" + OBJECT_ID);
        rp.addBodyParameter("TC_ID", "" + tc_id);
        rp.addBodyParameter("RESOURCE_ID", "" + resource_id);
        rp.addBodyParameter("LESSION_ID", "" + lession_id);
        // An empty or missing objectt_zt is sent as "1".
        if (TextUtils.isEmpty(objectt_zt)) {
            rp.addBodyParameter("OBJECT_ZT", "1");
        } else {
            rp.addBodyParameter("OBJECT_ZT", objectt_zt);
        }
        // 添加签名算法
        RequestParams params = SignUtil.getSign(rp);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jb = new JSONObject(result);
                    int code = jb.getInt("RESULT_CODE");
                    // A nonzero code ends silently, with no playback and no message.
                    if (code != 0)
                        return;
                    JSONObject jb2 = new JSONObject(
                            jb.getString("RESULT_OBJECT"));
                    // playUrl is also the key of the resume-position row, so it must be set before
                    // start triggers onStart's database lookup.
                    playUrl = jb2.getString("OBJECT_PATH");
                    // getString throws JSONException when a key is absent, which leads to the
                    // parse-failure toast below.
                    study_status = jb2.getString("STUDY_STATUS");
                    // An empty path returns before setVideoPath, so nothing plays and no message
                    // appears.
                    if (TextUtils.isEmpty(playUrl))
                        return;
                    mVideoView.setVideoPath(playUrl);
                    mVideoView.getPlayer().start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    NToast.shortToast(mContext, "数据解析失败");
                } catch (RuntimeException exception) {
                    exception.printStackTrace();
                    NToast.shortToast(mContext, "播放地址为空");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures show a long toast with the text httpErrorMsg builds from the
                // exception.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Most callbacks only defer to the defaults; onStart and onSeekComplete hold the resume and
     * completion logic.
     */
    private PlayerListener playerListener = new DefaultPlayerListener() {

        @Override
        public void onLazyLoadError(GiraffePlayer cp, String message) {
            super.onLazyLoadError(cp, message);
        }

        @Override
        public void onLazyLoadProgress(GiraffePlayer cp, int progress) {
            super.onLazyLoadProgress(cp, progress);
        }

        @Override
        public void onRelease(GiraffePlayer cp) {
            super.onRelease(cp);
        }

        @Override
        public void onBufferingUpdate(GiraffePlayer cp, int percent) {
            super.onBufferingUpdate(cp, percent);
        }

        @Override
        public void onPreparing(GiraffePlayer cp) {
            super.onPreparing(cp);
        }

        @Override
        public void onPrepared(GiraffePlayer cp) {
            super.onPrepared(cp);
        }

        @Override
        public void onSeekComplete(GiraffePlayer cp) {
            super.onSeekComplete(cp);
            // Percentage watched: position 45000 of duration 50000 gives 90.0, which meets the
            // threshold below.
            float persent = (((float) cp.getCurrentPosition())
                    / cp.getDuration() * 100);
            // Reports only for intent_type "0", while the status is not "2", at 90 percent or
            // more.
            if (!study_status.equals("2") && intent_type.equals("0")
                    && persent >= 90) {
                BroadcastPace();
            }
        }

        @Override
        public void onTimedText(GiraffePlayer cp, IjkTimedText text) {
            super.onTimedText(cp, text);
        }

        @Override
        public void onTargetStateChange(int oldState, int newState) {
            super.onTargetStateChange(oldState, newState);
        }

        @Override
        public void onCurrentStateChange(int oldState, int newState) {
            super.onCurrentStateChange(oldState, newState);
        }

        @Override
        public void onDisplayModelChange(int oldModel, int newModel) {
            super.onDisplayModelChange(oldModel, newModel);
        }

        @Override
        public void onStart(GiraffePlayer cp) {
            super.onStart(cp);
            try {
                // Finds the first row whose path equals the current URL; findFirst gives null when
                // there is none.
                entity = db.selector(VideoBean.class).where("path", "=", playUrl).findFirst();
                if (entity != null) {
                    // lasttime is stored as text, so it is parsed back to an int here.
                    pos = Integer.valueOf(entity.getLasttime());
                }
                Log.e(pos);
                // Seeks to the stored position, or to 0 when no row exists.
                mVideoView.getPlayer().seekTo(pos);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCompletion(GiraffePlayer cp) {
        }
    };

    /**
     * Called on each exit path to save the current position and, for intent type "0", post events
     * and report progress.
     */
    private void calculate() {
        // Position and percentage are read on the calling thread; the background task only
        // receives the final position value.
        final long position = mVideoView.getPlayer().getCurrentPosition();
        float persent = (((float) position)
                / mVideoView.getPlayer().getDuration() * 100);
        // x.task().run moves the database write off the calling thread, so exit is not blocked by
        // it.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                VideoBean bean;
                try {
                    // Reusing the loaded row updates the existing record; without one a new record
                    // is saved with the same path and position.
                    if (entity != null) {
                        entity.setPath(playUrl);
                        entity.setLasttime("" + position);
                        db.saveOrUpdate(entity);
                    } else {
                        bean = new VideoBean();
                        bean.setPath(playUrl);
                        bean.setLasttime("" + position);
                        db.save(bean);
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        // Only intent type "0" continues; an empty status skips both the events and the report.
        if (intent_type.equals("0")) {
            if (TextUtils.isEmpty(study_status)) {
                return;
            }
            // Statuses "0" and "1" post both refresh events at once, before any report result
            // arrives.
            if (study_status.equals("0") || study_status.equals("1")) {
                EventBus.getDefault().post(
                        new PubEvents.UserInfoRefreshEvent(3));
                EventBus.getDefault().post(new PubEvents.Refresh2Event());
            }
            // Example: 30000 of 60000 gives 50.0, so nothing is reported; 58000 gives about 96.7,
            // which is reported.
            if (!study_status.equals("2") && persent >= 90) {
                BroadcastPace();
            }
        }
    }

    /**
     * Sends STUDY_STATUS "2" for the current object, adding RESOURCE_ID only when it is non-empty;
     * on code 0 it posts the same two refresh events as calculate.
     */
    private void BroadcastPace() {
        RequestParams rp = new RequestParams(
                "http://app.service.example/live_api/xbapi/appPlayAction/BroadcastPace.do");
        rp.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        rp.addBodyParameter("OBJECT_ID", "" + OBJECT_ID);
        rp.addBodyParameter("OBJECT_TYPE", "" + object_type);
        if (!TextUtils.isEmpty(resource_id)) {
            rp.addBodyParameter("RESOURCE_ID", "" + resource_id);
        }
        rp.addBodyParameter("STUDY_STATUS", "2");
        // 添加签名算法
        RequestParams params = SignUtil.getSign(rp);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jb = new JSONObject(result);
                    int code = jb.getInt("RESULT_CODE");
                    // A nonzero code is only logged, and no event is posted.
                    if (code != 0) {
                        Log.d("is No");
                        return;
                    }
                    EventBus.getDefault().post(
                            new PubEvents.UserInfoRefreshEvent(3));
                    EventBus.getDefault().post(new PubEvents.Refresh2Event());
                    Log.d("is OK");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onHeadLeftButtonClick(View view) {
        // Runs the base header handling first, then saves progress.
        super.onHeadLeftButtonClick(view);
        calculate();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs before progress is saved.
        super.onBackPressed();
        calculate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only when a URI was set and a player exists, then removes the
        // Home-key listener registered in initView.
        if (mVideoView.getVideoInfo().getUri() != null
                && mVideoView.getPlayer() != null) {
            mVideoView.getPlayer().release();
        }
        hlh.unregisterHomeKeyListener();
    }
}
