/*
 * Base activity that the app's screens extend. onCreate sets up shared state: the private "config"
 * preferences, the image loader with default-avatar options, a share action and a SealAction. It
 * also adds the page to AppManager and registers it with EventBus only when a class in its chain
 * declares an @Subscribe method. setContentView(int) puts each page layout under a common header
 * whose title and two buttons call overridable hooks. Background requests go through
 * AsyncTaskManager with this activity as the OnDataListener, and onDestroy undoes the EventBus and
 * AppManager registration. The static helpers are shared with BaseFragment.
 */
package com.zy.live.pub;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.zy.live.R;
import com.zy.live.im.server.SealAction;
import com.zy.live.im.server.network.async.AsyncTaskManager;
import com.zy.live.im.server.network.async.OnDataListener;
import com.zy.live.im.server.network.http.HttpException;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 所有页面的基类: 标题栏, 配置, 图片加载, EventBus 注册, 后台请求
 */
public class BaseActivity extends AppCompatActivity implements OnDataListener {
    /**
     * Set to this activity in onCreate; onFailure uses it for the loading dialog and the toast.
     */
    protected Context mContext;
    protected SharedPreferences sp;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    protected TextView mTitle;
    protected ShareAction mShareAction;
    protected SealAction action;
    protected AppManager appManager;
    /**
     * The header views stay null until setContentView(int) runs, so the setHead* methods and
     * getHeadRightButton need that call first.
     */
    private View mHead;
    private Button mHeadLeftButton;
    private Button mHeadRightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The same "config" file that BaseFragment opens, so pages and fragments read the same
        // values.
        sp = getSharedPreferences("config", MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        options = defaultImageOptions();
        mShareAction = new ShareAction(this);
        action = new SealAction(this);
        appManager = AppManager.getAppManager();
        // Paired with removeActivity in onDestroy.
        appManager.addActivity(this);
        registerEventBus(this);
    }

    /**
     * 页面布局放在统一的标题栏下面
     */
    @Override
    public void setContentView(int layoutResID) {
        // The header layout goes in first, then the page layout is inflated into its base_content
        // container, so the page's views are still found with findViewById. Only this int overload
        // adds the header; the inherited setContentView(View) overloads do not.
        super.setContentView(R.layout.layout_base_head);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content));
        mHead = findViewById(R.id.base_head);
        mTitle = findViewById(R.id.base_title);
        mHeadLeftButton = findViewById(R.id.btn_left);
        mHeadRightButton = findViewById(R.id.btn_right);
        mHeadLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadLeftButtonClick(v);
            }
        });
        mHeadRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadRightButtonClick(v);
            }
        });
        // A title set before this point only reached super, because mTitle was still null (see
        // setTitle), so it is copied into the header here.
        mTitle.setText(getTitle());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getText(titleId));
    }

    public void setHeadVisibility(int visibility) {
        mHead.setVisibility(visibility);
    }

    public void setHeadLeftButtonVisibility(int visibility) {
        mHeadLeftButton.setVisibility(visibility);
    }

    public void setHeadRightButtonVisibility(int visibility) {
        mHeadRightButton.setVisibility(visibility);
    }

    /**
     * Setting text also makes the button visible, so callers need not change its visibility
     * separately.
     */
    public void setHeadRightButtonText(String text) {
        mHeadRightButton.setText(text);
        mHeadRightButton.setVisibility(View.VISIBLE);
    }

    public Button getHeadRightButton() {
        return mHeadRightButton;
    }

    /**
     * By default the left header button closes the page; subclasses override this to change that.
     */
    public void onHeadLeftButtonClick(View v) {
        finish();
    }

    public void onHeadRightButtonClick(View v) {
    }

    public void hideSoftInputView() {
        hideSoftInput(this);
    }

    /**
     * The window token comes from the focused view, so nothing happens when no view has focus.
     * HIDE_NOT_ALWAYS leaves a keyboard open if the user forced it open.
     */
    static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 默认头像图的图片加载配置 */
    static DisplayImageOptions defaultImageOptions() {
        // The same avatar placeholder is used while loading, for an empty URI and on failure;
        // images are cached both in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default_avater)
                .showImageForEmptyUri(R.mipmap.ic_default_avater)
                .showImageOnFail(R.mipmap.ic_default_avater)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public String httpErrorMsg(Throwable ex) {
        return httpErrorMessage(ex);
    }

    /**
     * SocketTimeoutException is a subclass of IOException, so it must be tested before IOException
     * or a timeout would get the connection message. For example, an xUtils HttpException with
     * code 500 gives "服务器错误(500)". Null or any other Throwable falls through to the generic
     * message.
     */
    static String httpErrorMessage(Throwable ex) {
        if (ex instanceof org.xutils.ex.HttpException) {
            return "服务器错误(" + ((org.xutils.ex.HttpException) ex).getCode() + ")";
        } else if (ex instanceof java.net.SocketTimeoutException) {
            return "网络请求超时, 请稍后重试";
        } else if (ex instanceof java.io.IOException) {
            return "网络连接失败, 请检查网络";
        }
        return "请求失败, 请稍后重试";
    }

    /**
     * 分享链接
     */
    public void setShareContent(Activity activity, String title, String text, String imageUrl, String url) {
        // Each call replaces the action made in onCreate with a fresh one bound to the given
        // activity, then opens the share panel.
        mShareAction = new ShareAction(activity).withTitle(title).withText(text).withUrl(url);
        mShareAction.open();
    }

    /**
     * 用其他应用打开下载好的文件
     */
    public void onFile(String filePath) {
        openFile(this, filePath);
    }

    static void openFile(Context context, String filePath) {
        File file = new File(filePath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // NEW_TASK is required when starting an activity from a non-Activity Context, which this
        // static helper may receive.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only alpha is scaled; RGB is kept. For example, 0xFF336699 with fraction 0.5 gives alpha
     * (int)(255*0.5)=127, i.e. 0x7F336699.
     */
    public int changeAlpha(int color, float fraction) {
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 列表滑到顶部时才允许下拉刷新
     */
    public void conflictResolution(final RecyclerView recyclerView, final SwipeRefreshLayout swipeLayout) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(-1) is true while the list can still move up, so refresh is
                // enabled only at the top. The state updates only on scroll events, so until the
                // first scroll the layout keeps its own setting.
                swipeLayout.setEnabled(!view.canScrollVertically(-1));
            }
        });
    }

    public void request(int requestCode) {
        // Runs without a network check.
        request(requestCode, false);
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        // The task manager calls back doInBackground, onSuccess and onFailure on this activity
        // with the same requestCode.
        AsyncTaskManager.getInstance(this).request(requestCode, isCheckNetwork, this);
    }

    @Override
    public Object doInBackground(int requestCode, String parameter) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Closes any loading dialog, then shows a readable error; a result that is not a Throwable
        // gets the generic message.
        LoadDialog.dismiss(mContext);
        NToast.shortToast(mContext, result instanceof Throwable ? httpErrorMsg((Throwable) result) : "请求失败, 请稍后重试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters unconditionally, whether or not registerEventBus registered this page.
        EventBus.getDefault().unregister(this);
        appManager.removeActivity(this);
    }

    /**
     * 只有声明了 @Subscribe 方法的页面才注册
     */
    static void registerEventBus(Object subscriber) {
        // Walks from the runtime class up through its superclasses and stops at the first
        // framework class (name starting "android.") or at null. For example, LoginActivity →
        // CountDownActivity → BaseActivity → android.support.v7.app.AppCompatActivity stops at the
        // last. getDeclaredMethods includes private methods. EventBus.register throws for a
        // subscriber with no @Subscribe method, so registration happens only when one is found.
        // The return ensures it happens once.
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(org.greenrobot.eventbus.Subscribe.class)) {
                    EventBus.getDefault().register(subscriber);
                    return;
                }
            }
        }
    }
}
