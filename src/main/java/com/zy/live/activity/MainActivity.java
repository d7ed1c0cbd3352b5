/*
 * Hosts the app's six bottom-tab pages and the centre button's question menu. Tab fragments sit in
 * an array indexed by tab and are tagged "tab"+index; each is created on first selection and after
 * that only hidden or shown. The centre menu either picks up to three images or goes straight to
 * the question screen, passing along the paths of any chosen images. An exit broadcast, registered
 * here and removed in onDestroy, logs the user out and returns to login.
 */
package com.zy.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zy.live.R;
import com.zy.live.activity.answer.AskQuestionActivity;
import com.zy.live.activity.fragment.FindFragment;
import com.zy.live.activity.fragment.HomeFragment;
import com.zy.live.activity.fragment.KnowledgeFragment;
import com.zy.live.activity.fragment.LearnFragment;
import com.zy.live.activity.fragment.MineFragment;
import com.zy.live.activity.fragment.MineNewFragment;
import com.zy.live.activity.userInfo.LoginActivity;
import com.zy.live.im.SealUserInfoManager;
import com.zy.live.im.server.broadcast.BroadcastManager;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.PubEvents;
import com.zy.live.view.HomeTabDialog;
import com.zy.live.widget.jptabbar.JPTabBar;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 底部导航切换各页面, 中间按钮打开提问菜单
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    public static final String EXIT_ACTION = "com.zy.live.EXIT";
    private static final int REQUEST_QUESTION_IMAGES = 100;
    private static final int MAX_QUESTION_IMAGES = 3;

    @ViewInject(R.id.mainTabBar)
    private JPTabBar mTabBar;//底部导航
    @ViewInject(R.id.mainTabLLayout)
    private LinearLayout mainTabLLayout;

    /**
     * Slot i holds the fragment for tab i, matching the six titles and the cases of newTab; it
     * stays null until that tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[6];
    /**
     * Index of the visible tab, or -1 before any tab is shown.
     */
    private int current = -1;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * never exits.
     */
    private long firstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setHeadVisibility(View.GONE);
        mTabBar.setTitles(getString(R.string.main_tab_home), getString(R.string.main_tab_learn),
                getString(R.string.main_tab_find), getString(R.string.main_tab_mine),
                getString(R.string.main_tab_mine_old), getString(R.string.main_tab_knowledge));
        mTabBar.setTabListener(new JPTabBar.OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                showTab(index);
            }
        });
        // After recreation the manager has already restored the tab fragments. They are put back
        // into the array by tag and hidden, and with current at -1 the next selection shows
        // exactly one.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null) {
                    transaction.hide(fragments[i]);
                }
            }
            // Committed at once so the array and the manager agree before the first tab is
            // selected.
            transaction.commitNowAllowingStateLoss();
        }
        mTabBar.setSelectTab(0);
        BroadcastManager.getInstance(this).addAction(EXIT_ACTION, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logout();
            }
        });
    }

    public JPTabBar getTabbar() {
        return mTabBar;
    }

    /**
     * Index 5, and any index outside 0-4, yields the knowledge page.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new LearnFragment();
            case 2:
                return new FindFragment();
            case 3:
                return new MineNewFragment();
            case 4:
                return new MineFragment();
            default:
                return new KnowledgeFragment();
        }
    }

    private void showTab(int index) {
        // Reselecting the visible tab does nothing, so that tab is neither hidden nor added again.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.mainContent, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // commitNowAllowingStateLoss applies the change before returning, so the next switch finds
        // the fragment in place; it also goes through after the state has been saved.
        transaction.commitNowAllowingStateLoss();
        current = index;
    }

    @Event(R.id.mainTabLLayout)
    private void onMainTabClick(View v) {
        HomeTabDialog.newInstance(this).setOnHomeTabClickedListener(new HomeTabDialog.OnHomeTabClickedListener() {
            @Override
            public void upload() {
                pickImages(false);
            }

            @Override
            public void picture() {
                pickImages(true);
            }

            @Override
            public void question() {
                askQuestion("");
            }
        }).show();
    }

    /**
     * 从相册选图或拍照, 选好后带图片去提问
     */
    private void pickImages(boolean take) {
        // The picker is a shared singleton, so multi-select and the three-image limit are set
        // again before each launch.
        ImagePicker.getInstance().setMultiMode(true);
        ImagePicker.getInstance().setSelectLimit(MAX_QUESTION_IMAGES);
        startActivityForResult(new Intent(this, ImageGridActivity.class)
                .putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, take), REQUEST_QUESTION_IMAGES);
    }

    private void askQuestion(String images) {
        // An empty string means no images; every question started from here carries SOURCE_TYPE
        // "1".
        startActivity(new Intent(this, AskQuestionActivity.class).putExtra("ANSWER_IMG", images).putExtra("SOURCE_TYPE", "1"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_QUESTION_IMAGES && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            List<String> paths = new ArrayList<>();
            for (ImageItem item : (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)) {
                paths.add(item.path);
            }
            // Example: picking /a.jpg and /b.jpg passes "/a.jpg,/b.jpg" as the image extra.
            askQuestion(TextUtils.join(",", paths));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(PubEvents.HomeEvent event) {
        if (event.type == 0) { //主界面切换到首页
            mTabBar.setSelectTab(0);
        }
    }

    /**
     * 退出登录: 清除登录信息, 关闭所有页面, 回到登录页
     */
    private void logout() {
        // Marks the user as signed out and blanks the stored token and id, then closes the user
        // database and the IM session. After that it finishes the open activities through the app
        // manager and starts the login screen.
        sp.edit().putBoolean("exit", true)
                .putString("loginToken", "")
                .putString("loginid", "")
                .putInt("getAllUserInfoState", 0)
                .apply();
        SealUserInfoManager.getInstance().closeDB();
        RongIM.getInstance().logout();
        LoadDialog.dismiss(mContext);
        appManager.finishAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Two presses less than 3000 ms apart exit the app. A press at t shows the toast and
        // another at t+2000 exits, but a press at t+4000 only shows the toast again and restarts
        // the window.
        if (System.currentTimeMillis() - firstTime < 3000) {
            appManager.AppExit(mContext);
        } else {
            firstTime = System.currentTimeMillis();
            NToast.shortToast(mContext, R.string.pub_again_exit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the exit action added in onCreate.
        BroadcastManager.getInstance(this).destroy(EXIT_ACTION);
    }
}
