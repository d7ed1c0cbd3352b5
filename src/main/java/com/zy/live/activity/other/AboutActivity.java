/*
 * Shows the installed version name and, when the update button is tapped, asks the server whether
 * a newer build exists. updateApp puts the app name, terminal type, version name and version code
 * into a signed parameter map and passes it, with the version URL and an HTTP helper, to the
 * UpdateAppManager builder. In the check callback, parseJson maps the server reply onto an
 * UpdateAppBean, hasNewApp opens the library's update dialog, and noNewApp shows a no-update
 * toast.
 */
package com.zy.live.activity.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.utils.AppUpdateUtils;
import com.zy.live.R;
import com.zy.live.bean.VersionBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.update.OkGoUpdateHttpUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    private Context mContext;

    @ViewInject(R.id.aboutVerTv)
    private TextView aboutVerTv;

    private boolean isShowDownloadProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;

        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_16);
    }

    private void initView() {
        try {
            // getVersionName throws if the package lookup fails, so the call is wrapped and on
            // error the label keeps its layout text.
            aboutVerTv.setText(getResources().getString(R.string.version_num_tv) + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

    }

    @Event({R.id.aboutVerExplainLayout, R.id.aboutBtn})
    private void clickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.aboutVerExplainLayout:
                // The version explanation row only shows a generic hint toast.
                NToast.shortToast(mContext, R.string.pub_fun_hint);
                break;
            case R.id.aboutBtn:
                updateApp();
                break;
        }
    }

    /**
     * 获取当前程序的版本号名字
     */
    private String getVersionName() throws Exception {
        // 包管理器
        PackageManager pm = this.getPackageManager();
        // 包的信息类
        PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
        // 返回版本号名字
        return info.versionName;

    }

    public void updateApp() {
        isShowDownloadProgress = true;
        //初始化更新依赖
        OkGoUpdateHttpUtil updateAppHttpUtil = new OkGoUpdateHttpUtil();
        String serverHost = "http://app.server.example/live_api/tvbox/common/version.do";

        Map<String, String> params = new HashMap<>();
        params.put("APP_NAME", "ZUBAN_APP");
        params.put("TERMINAL_TYPE", "ZB_ANDROID");
        // Version name and code are read through AppUpdateUtils, so they describe the running
        // package.
        params.put("APP_VERSION", AppUpdateUtils.getVersionName(this));
        params.put("VERSION_CODE", AppUpdateUtils.getVersionCode(this) + "");

        // SignUtil returns the signed map and it replaces the local one, so signing must follow
        // the last put.
        params = SignUtil.getSign(params);

        new UpdateAppManager
                .Builder()
                //必须设置，当前Activity
                .setActivity(this)
                //必须设置，更新地址
                .setUpdateUrl(serverHost)
                //以下设置，都是可选
                .setHttpManager(updateAppHttpUtil)
                //不显示通知栏进度条
                .dismissNotificationProgress()
                .hideDialogOnDownloading(false)
                .setParams(params)
                //为按钮，进度条设置颜色，默认从顶部图片自动识别。
                .setThemeColor(0xfffb5643)
                .setOnlyWifi()
                .build()
                //检测是否有新版本
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            // Any RESULT_CODE other than 0, or a JSON error, returns the bean with
                            // no fields set.
                            if (new JSONObject(json).getInt("RESULT_CODE") == 0) {
                                // RESULT_OBJECT holds JSON as a string, so it is parsed a second
                                // time to reach its VERSION field.
                                String result = new JSONObject(json).getString("RESULT_OBJECT");
                                JSONObject obj = new JSONObject(result);
                                Type page = new TypeToken<VersionBean>() {
                                }.getType();
                                VersionBean bean = GlobalVar.gson.fromJson(obj.getString("VERSION"), page);
                                String isHasUpdate;
                                String isForcedUpdate;
                                // The server sends "1" for true and anything else maps to "No";
                                // for example, HAS_UPDATE "1" with IF_FORCED "0" gives
                                // setUpdate("Yes") and setConstraint(false).
                                if (bean.getHAS_UPDATE().equals("1"))
                                    isHasUpdate = "Yes";
                                else
                                    isHasUpdate = "No";

                                if (bean.getIF_FORCED().equals("1"))
                                    isForcedUpdate = "Yes";
                                else
                                    isForcedUpdate = "No";

                                // setConstraint takes a boolean, so the forced flag is compared
                                // back to "Yes".
                                updateAppBean
                                        //（必须）是否更新Yes,No
                                        .setUpdate(isHasUpdate)
                                        //是否强制更新
                                        .setConstraint("Yes".equals(isForcedUpdate))
                                        //（必须）新版本号，
                                        .setNewVersion(bean.getVERSION_NO())
                                        //（必须）下载地址
                                        .setApkFileUrl(bean.getUPDATE_URL())
                                        //（必须）更新内容
                                        .setUpdateLog(bean.getVERSION_DESC());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // showDialogFragment shows the library's update prompt for the parsed
                        // bean.
                        updateAppManager.showDialogFragment();
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    public void noNewApp() {
                        // Tells the user the installed build is current.
                        Toast.makeText(mContext, R.string.version_no_update, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
