/*
 * Detail screen for one system notification. onCreate reads the message id from the launching
 * intent's OBJECT_ID extra, then initData calls MyNewsInfo. MyNewsInfo requests that message and
 * fills the type name, send time, content text and picture. The LoadingLayout shows the loading
 * state until the response selects content, empty or error.
 */
package com.zy.live.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.bean.SystemNotificationBean;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_system_notification_details)
public class SystemNotificationDetailsActivity extends BaseActivity {

    private Context mContext;
    /**
     * Set from the OBJECT_ID extra; the list screen passes the tapped item's MESS_ID under that
     * key.
     */
    private String MESS_ID;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;
    @ViewInject(R.id.snd_NameTv)
    private TextView snd_NameTv;
    @ViewInject(R.id.snd_TimeTv)
    private TextView snd_TimeTv;
    @ViewInject(R.id.snd_ContextTv)
    private TextView snd_ContextTv;
    @ViewInject(R.id.snd_PicImg)
    private ImageView snd_PicImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        vLoading.showLoading();
        // getExtras() is dereferenced directly, so the activity must be started with extras. A
        // missing OBJECT_ID key yields null, which is then sent as MESS_ID.
        MESS_ID = getIntent().getExtras().getString("OBJECT_ID");
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        // Same title resource as the list screen.
        setTitle(R.string.title_tv_18);
    }

    private void initView() {

    }

    private void initData() {
        MyNewsInfo();
    }

    @Event(value = {R.id.toolbarLeftRLayout})
    private void clickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
        }
    }

    private void MyNewsInfo() {
        RequestParams params = new RequestParams("http://app.app-site.example/live_api/xbapi/appMyModule/MyNewsInfo.do");
        params.addBodyParameter("MESS_ID", MESS_ID);
        // Applied after MESS_ID is added; the returned object replaces params as the one sent.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject o = new JSONObject(result);
                    int code = o.getInt("RESULT_CODE");
                    if (code == 0) {
                        Type type = new TypeToken<SystemNotificationBean>() {
                        }.getType();
                        // RESULT_OBJECT is read as a string and parsed as a single bean. A JSON
                        // null there becomes the text "null", which Gson turns into a null bean,
                        // handled below as the empty state.
                        SystemNotificationBean bean = GlobalVar.gson.fromJson(o.getString("RESULT_OBJECT"), type);
                        if (bean==null) {
                            vLoading.showEmpty();
                            return;
                        }
                        snd_NameTv.setText(bean.getMESS_TYPE_NAME());
                        snd_ContextTv.setText(bean.getMESS_CONT());
                        snd_TimeTv.setText(bean.getSEND_DATE());
                        // The picture URL goes to the inherited image loader together with the
                        // inherited display options.
                        imageLoader.displayImage(bean.getNEWS_PIC(), snd_PicImg, options);

                        vLoading.showContent();
                    } else {
                        // A non-zero RESULT_CODE shows the error view without the server's
                        // message, and vLoading has no retry listener set in this activity.
                        vLoading.showError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    vLoading.showError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
                vLoading.showError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only shows a toast; vLoading stays in the loading state set in
                // onCreate.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
