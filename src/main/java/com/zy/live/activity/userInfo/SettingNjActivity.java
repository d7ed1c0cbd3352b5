/*
 * Grade picker reached from the home screen or from login; the "activity" extra is compared with
 * HomeFragment.TAG or LoginActivity.TAG. On start it fetches the grade list into a grid. The
 * adapter reports taps, and the tap handler keeps at most one NjBean checked and copies it into
 * nj_id and nj_name. Submitting sends the stored login id with the chosen grade id. On success it
 * saves the grade to the "config" preferences and then either posts a UserInfoRefreshEvent or
 * posts FinishEvent and opens MainActivity, depending on the caller. The back key also behaves
 * differently for each caller.
 */
package com.zy.live.activity.userInfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.fragment.HomeFragment;
import com.zy.live.adapter.SettingNjAdapter;
import com.zy.live.bean.NjBean;
import com.zy.live.im.SealUserInfoManager;
import com.zy.live.im.server.broadcast.BroadcastManager;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.DialogWithYesOrNoUtils;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置年级信息
 */
@ContentView(R.layout.activity_setting_nj)
public class SettingNjActivity extends BaseActivity {

    public static final String TAG = "SettingNjActivity";
    private Context mContext;
    private Display myDisplay;

    private SettingNjAdapter NjDialogAdapter;

    private int preesedBtn = 0; //当前选中按钮的id，0为未选中
    private List<Integer> btnList;
    private List<NjBean> njBeans;
    private String nj_id;
    private String nj_name;

    //调用当前的activity
    private String act = "";

    @ViewInject(R.id.settingsNjGView)
    private GridView settingsNjGView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        // This caller tag decides what submit does on success and what the back key does.
        act = getIntent().getStringExtra("activity");
        initTitle();
        initView();
        initData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTitle(R.string.title_activity_setting_nj);
        // Hides the header's left button on this screen.
        setHeadLeftButtonVisibility(View.GONE);

    }

    private void initView() {

        myDisplay = getWindowManager().getDefaultDisplay();
    }


    /**
     * 初始化年级列表并加载数据
     */
    private void initData() {

        // The list is built and handed to the adapter before the request. The response is later
        // written into this same list with clear and addAll rather than replacing it.
        njBeans = new ArrayList<>();
        NjDialogAdapter = new SettingNjAdapter(mContext, njBeans);
        settingsNjGView.setAdapter(NjDialogAdapter);
        NjDialogAdapter.setOnNjDialogClickListener(new SettingNjAdapter.OnNjDialogClickListener() {
            @Override
            public void onClick(NjBean njBean) {
                // First unchecks every other grade, matched by NJ_ID, then toggles the tapped one.
                // Tapping A selects it (nj_id = A's id). Tapping A again unchecks it and resets
                // nj_id and nj_name to "". Tapping B after A unchecks A and selects B.
                for (NjBean bean : njBeans){
                    if (!bean.getNJ_ID().equals(njBean.getNJ_ID())){
                        bean.setCho(false);
                    }
                }
                if (njBean.isCho()){
                    njBean.setCho(false);
                    nj_id = "";
                    // An empty nj_id makes submit return without sending anything.
                    nj_name = "";
                }else {
                    njBean.setCho(true);
                    nj_id = njBean.getNJ_ID();
                    nj_name = njBean.getNJ_NAME();
                }
                NjDialogAdapter.notifyDataSetChanged();
            }
        });
        setNjList();
    }

    @Override
    public void onHeadLeftButtonClick(View v) {
        super.onHeadLeftButtonClick(v);
        // Clears the login fields in the "config" preferences and closes the user-info database
        // after the base class handles the click.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).edit();
        editor.putBoolean("exit", false);
        editor.putString("loginToken", "");
        editor.putString("loginid", "");
        editor.putInt("getAllUserInfoState", 0);
        editor.apply();
        SealUserInfoManager.getInstance().closeDB();
    }

    @Event(value = {R.id.settingsSubmitLayout})
    private void onViewClickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.settingsSubmitLayout://确定
                // Passes the current selection fields, which hold "" or null when no grade is
                // chosen.
                submit(nj_id, nj_name);
                break;
        }
    }



    /**
     * 按钮颜色更改
     */
    private void setBtnBackground() {
        // Does nothing while preesedBtn is 0. Otherwise the button whose id equals preesedBtn gets
        // the selected shape and every other id in btnList gets the line color.
        if (preesedBtn == 0) {
            return;
        }
        for (int i = 0; i < btnList.size(); i++) {
            Button btn = (Button) findViewById(btnList.get(i));
            if (preesedBtn == btnList.get(i)) {
                btn.setBackground(getResources().getDrawable(R.drawable.shape_settings_nj_btn_bg));
            } else {
                btn.setBackgroundColor(getResources().getColor(R.color.app_line_color));
            }
        }
    }

    /**
     * 获取年级列表
     */
    private void setNjList() {
        RequestParams params = new RequestParams("http://app.live-demo.example/live_api/xbapi/appHome/njList.do");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int flag = object.getInt("RESULT_CODE");
                    // A non-zero result is ignored silently, so the grid keeps its current
                    // contents.
                    if (flag != 0) {
                        return;
                    }
                    Type type = new TypeToken<List<NjBean>>() {
                    }.getType();
                    // RESULT_OBJECT is read as a JSON string and parsed with the shared Gson
                    // instance. The TypeToken keeps the generic List<NjBean> type that a plain
                    // class literal would lose.
                    List<NjBean> ll = GlobalVar.gson.fromJson(object.getString("RESULT_OBJECT"), type);
                    njBeans.clear();
                    njBeans.addAll(ll);
                    NjDialogAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 提交设置的年级
     */
    private void submit(final String nj_id, final String nj_name) {
        // With no grade chosen, the submit tap does nothing and shows no message.
        if (TextUtils.isEmpty(nj_id)) return;
        // The user id comes from the inherited preferences under "loginid" and is sent as USER_ID.
        String loginId = sp.getString("loginid", "");
        if (TextUtils.isEmpty(loginId) && TextUtils.isEmpty(nj_id)) {
            return;
        }
        LoadDialog.show(mContext, getResources().getString(R.string.pub_wait));
        final RequestParams params = new RequestParams("http://app.live-demo.example/live_api/xbapi/appHome/setNJ.do");
        params.addQueryStringParameter("USER_ID", loginId);
        params.addQueryStringParameter("NJ_ID", nj_id);
        RequestParams params1 = SignUtil.getSign(params);
        x.http().get(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadDialog.dismiss(mContext);
                try {
                    JSONObject object = new JSONObject(result);
                    int flag = object.getInt("RESULT_CODE");
                    String msg = object.getString("RESULT_MSG");
                    if (flag != 0) {
                        ToastUtils.show(x.app(), msg);
                        return;
                    }
                    // The server message is shown on both outcomes; only a zero code stores the
                    // grade and moves on.
                    ToastUtils.show(x.app(), msg);
                    // The grade is saved under loginNj and loginHomeNjName before any event is
                    // posted, so the stored values are already set when a listener reacts.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                    editor.putString("loginNj", nj_id);
                    editor.putString("loginHomeNjName", nj_name);
                    editor.apply();
                    // From home it posts a refresh event carrying 3 and the grade id and name.
                    // From login it posts FinishEvent and opens MainActivity. Either way this
                    // screen then finishes.
                    if (act.equals(HomeFragment.TAG)) {
                        EventBus.getDefault().post(new PubEvents.UserInfoRefreshEvent(3, nj_id, nj_name));
                    } else if (act.equals(LoginActivity.TAG)) {
                        EventBus.getDefault().post(new PubEvents.FinishEvent());
                        startActivity(new Intent(mContext, MainActivity.class));
                    }
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The wait dialog was already dismissed at the top of onSuccess, so only this
                    // toast reports the parse failure.
                    NToast.shortToast(mContext, R.string.pub_http_data_loading_error_exception);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadDialog.dismiss(mContext);
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadDialog.dismiss(mContext);
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // From home, back asks for confirmation, and a yes shows a non-cancellable dialog and
        // broadcasts "com.zy.live.EXIT" without finishing here. From login, it posts FinishEvent
        // and then goes back normally. For any other caller tag, back does nothing.
        if (act.equals(HomeFragment.TAG)) {
            DialogWithYesOrNoUtils.getInstance().showDialog(mContext, getResources().getString(R.string.settinsgs_nj_quit_app), new DialogWithYesOrNoUtils.DialogCallBack() {
                @Override
                public void executeEvent() {
                    LoadDialog.showNotCancle(mContext, "正在退出...");
                    BroadcastManager.getInstance(mContext).sendBroadcast("com.zy.live.EXIT");
                }

                // The confirmation dialog here has no edit field, so this callback is left empty.
                @Override
                public void executeEditEvent(String editText) {

                }

                // No password change happens from this dialog, so this callback is empty as well.
                @Override
                public void updatePassword(String oldPassword, String newPassword) {
                }
            });
        } else if (act.equals(LoginActivity.TAG)) {
            EventBus.getDefault().post(new PubEvents.FinishEvent());
            super.onBackPressed();
        }
    }
}
