/*
 * Builds one RecyclerView of mixed rows whose shape depends on whether the user has any diagnosis
 * history. At startup, getHistoryDiagnosisNU reads the count NU. A positive count adds rows of
 * kinds 0, 2 and 3 and then fetches personal content into completeList; otherwise it adds rows of
 * kinds 1, 4 and 3 and fetches config entries into tcConfigList. The rows get these lists before
 * the follow-up request returns; the follow-up then refills the same list objects, notifies the
 * adapter and hides the loading view. Child clicks in the rows open customer service chat or the
 * diagnosis screens, and back presses go to the video player first.
 */
package com.zy.live.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.evaluating.ChoKnowlagdeActivity;
import com.zy.live.activity.evaluating.EvaluatingEditActivity;
import com.zy.live.activity.evaluating.EvaluatingHistoryActivity;
import com.zy.live.adapter.personalTailor.PersonalTailorAdapter;
import com.zy.live.bean.PersonalTailorBean;
import com.zy.live.bean.TcConfigBean;
import com.zy.live.entity.PersonalTailorItem;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.Constants;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tcking.github.com.giraffeplayer2.PlayerManager;

@ContentView(R.layout.activity_personal_tailor)
public class PersonalTailorActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener{

    private Context mContext;

    private PersonalTailorAdapter mAdapter;

    @ViewInject(R.id.ptRecyclerView)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    /**
     * Row list shared with mAdapter; it is filled once, in the NU branch, and never cleared.
     */
    private List<PersonalTailorItem> mList;
    /**
     * Given to the kind-2 row before its data exists; personalTailor refills this same object
     * instead of replacing it.
     */
    private List<PersonalTailorBean> completeList;
    /**
     * Given to both the kind-1 and kind-4 rows; getConfig refills this same object, so both rows
     * see the same entries.
     */
    private List<TcConfigBean> tcConfigList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        // The loading state stays up until a history or follow-up reply calls showContent.
        vLoading.showLoading();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle("私人定制");
    }

    private void initView() {
        vLoading.setRetryListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }
        });
        completeList = new ArrayList<>();
        tcConfigList = new ArrayList<>();
        // All three lists must exist before the adapter is built and before any request callback
        // adds to or refills them.
        mList = new ArrayList<>();
        mAdapter = new PersonalTailorAdapter(mContext, mList, imageLoader, options);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        getHistoryDiagnosisNU();
    }

    @Event({R.id.toolbarLeftRLayout})
    private void clickListener(View view){
        hideSoftInputView();
        switch (view.getId()){
            case R.id.toolbarLeftRLayout:
                finish();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the id of the clicked child view; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.choEvaluatingWay_toTea_RLayout://人工客服
                // The chat profile is filled from stored login values and the location fields in
                // Constants; missing login values become empty strings.
                RongIM.getInstance().startCustomerServiceChat(mContext, "KEFU_SERVICE_ID", "在线客服", new CSCustomServiceInfo.Builder().userId(sp.getString("loginid",""))
                        .name(sp.getString("loginnickname", "")).nickName(sp.getString("loginnickname", ""))
                        .gender(sp.getString("loginHomeNjName", "")).province(Constants.LOCATION_PROVINCE)
                        .city(Constants.LOCATION_CITY).address(Constants.LOCATION_ADDRESS).build());
                break;
            case R.id.choEvaluatingWay_online_RLayout://精准诊断
                // Passes TYPE "1" to the knowledge selection screen.
                startActivity(new Intent(mContext, ChoKnowlagdeActivity.class).putExtra("TYPE", "1"));
                break;
            case R.id.choEvaluatingWay_history_RLayout://诊断历史
                startActivity(new Intent(mContext, EvaluatingHistoryActivity.class));
                break;
            case R.id.choEvaluatingWay_examinationzPaper_RLayout://试卷录入
                startActivity(new Intent(mContext, EvaluatingEditActivity.class));
                break;
        }
    }

    private void getHistoryDiagnosisNU(){
        RequestParams params = new RequestParams("http://app.liveapi.example/live_api/wbapi/diagnosis/getHistoryDiagnosisNU.do");
        // The user id comes from loginid, or an empty string when none is stored.
        params.addBodyParameter("USER_ID", sp.getString("loginid",""));
        RequestParams paramsSign = SignUtil.getSign(params);
        x.http().get(paramsSign, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(x.app(), httpErrorMsg(arg0), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject response = new JSONObject(msg);
                    int err = response.getInt("RESULT_CODE");
                    // A non-zero code hides the loading view with no rows added, so the list stays
                    // empty.
                    if (err != 0) {
                        vLoading.showContent();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.getString("RESULT_OBJECT"));
                    // For example, NU = 3 takes this branch, while NU = 0 or a negative value goes
                    // to the else branch.
                    if(jsonObject.getInt("NU") > 0){
                        mList.add(new PersonalTailorItem(0));
                        mList.add(new PersonalTailorItem(2, completeList));
                        // The kind-3 row is added in both branches; its flag is false when history
                        // exists and true when it does not.
                        mList.add(new PersonalTailorItem(3, false));
                        // The rows just added show their data only after this request succeeds,
                        // because the adapter is notified only from its reply.
                        personalTailor();
                    }else {
                        mList.add(new PersonalTailorItem(1, tcConfigList));
                        mList.add(new PersonalTailorItem(4, tcConfigList));
                        mList.add(new PersonalTailorItem(3, true));
                        // Loads the entries that fill the two rows holding tcConfigList.
                        getConfig();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void personalTailor() {//专属内容
        RequestParams params = new RequestParams("http://app.liveapi.example/live_api/wbapi/wbCourse/personalTailor.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid",""));
        RequestParams paramsSign = SignUtil.getSign(params);
        x.http().get(paramsSign, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(x.app(), httpErrorMsg(arg0), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject response = new JSONObject(msg);
                    int err = response.getInt("RESULT_CODE");
                    if (err != 0) {
                        // A non-zero code returns without calling showContent, so the loading
                        // state remains.
                        return;
                    }

                    Type listType = new TypeToken<List<PersonalTailorBean>>() {}.getType();
                    List<PersonalTailorBean> tempList = GlobalVar.gson.fromJson(response.getString("RESULT_OBJECT"), listType);
                    // Clearing and adding in place keeps the list object that the kind-2 row
                    // already holds.
                    completeList.clear();
                    completeList.addAll(tempList);
                    mAdapter.notifyDataSetChanged();

                    vLoading.showContent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getConfig(){
        RequestParams params = new RequestParams("http://app.liveapi.example/live_api/xbapi/currency/getConfig.do");
        // Asks for config TYPE "4"; the meaning of this value is not shown.
        params.addBodyParameter("TYPE", "4");
        RequestParams paramsSign = SignUtil.getSign(params);
        x.http().get(paramsSign, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(x.app(), httpErrorMsg(arg0), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject response = new JSONObject(msg);
                    int err = response.getInt("RESULT_CODE");
                    if (err != 0) {
                        return;
                    }
                    Type listType = new TypeToken<List<TcConfigBean>>() {}.getType();
                    List<TcConfigBean> tempList = GlobalVar.gson.fromJson(response.getString("RESULT_OBJECT"), listType);
                    // Refilled in place, so the object shared by the kind-1 and kind-4 rows stays
                    // the same.
                    tcConfigList.clear();
                    tcConfigList.addAll(tempList);
                    mAdapter.notifyDataSetChanged();
                    vLoading.showContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If the player manager handles the back press, it is consumed and the activity stays
        // open.
        if (PlayerManager.getInstance().onBackPressed()) return;
        super.onBackPressed();
    }
}
