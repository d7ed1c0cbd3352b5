/*
 * Shows the ways to start an evaluation and opens the screen for whichever row is tapped: paper
 * editing, evaluation history, a RongIM customer-service chat, or ChoKnowlagdeActivity in its TYPE
 * "1" mode. The chat entry builds its visitor profile from login values stored in sp and from
 * location values in Constants, so those must already be filled for the profile to carry real
 * data.
 */
package com.zy.live.activity.evaluating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zy.live.R;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.Constants;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_cho_evaluating_way)
public class ChoEvaluatingWayActivity extends BaseActivity {

    private Context mContext;

    @ViewInject(R.id.choEvaluatingWay_examinationzPaper_RLayout)
    RelativeLayout choEvaluatingWay_examinationzPaper_RLayout;
    @ViewInject(R.id.choEvaluatingWay_toTea_RLayout)
    RelativeLayout choEvaluatingWay_toTea_RLayout;
    @ViewInject(R.id.choEvaluatingWay_online_RLayout)
    RelativeLayout choEvaluatingWay_online_RLayout;
    @ViewInject(R.id.choEvaluatingWay_history_RLayout)
    RelativeLayout choEvaluatingWay_history_RLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes right after super.onCreate because it sets the @ContentView layout,
        // fills the @ViewInject fields and binds the @Event handler, and it must finish before
        // initTitle touches the view.
        x.view().inject(this);
        mContext = this;
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_38);
    }

    private void initView() {

    }

    private void initData() {

    }

    @Event(value = {R.id.toolbarLeftRLayout,R.id.choEvaluatingWay_examinationzPaper_RLayout,
            R.id.choEvaluatingWay_history_RLayout,R.id.choEvaluatingWay_toTea_RLayout,R.id.choEvaluatingWay_online_RLayout
    })
    private void onViewClickListener(View v){
        // The keyboard is hidden before every branch, so it does not stay on screen over the next
        // activity or the chat.
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.choEvaluatingWay_examinationzPaper_RLayout:
                startActivity(new Intent(mContext, EvaluatingEditActivity.class));

                break;
            case R.id.choEvaluatingWay_history_RLayout:
                startActivity(new Intent(this, EvaluatingHistoryActivity.class));

                break;
            case R.id.choEvaluatingWay_toTea_RLayout:

                /********************************* 融云客服模块 **********************************/
                CSCustomServiceInfo.Builder csBuilder = new CSCustomServiceInfo.Builder();

                // Each profile field falls back to an empty string when the stored value is
                // missing. The gender slot is filled from loginHomeNjName as it stands.
                csBuilder.userId(sp.getString("loginid",""));
                csBuilder.name(sp.getString("loginnickname",""));
                csBuilder.nickName(sp.getString("loginnickname",""));
                csBuilder.gender(sp.getString("loginHomeNjName",""));
                csBuilder.province(Constants.LOCATION_PROVINCE);
                csBuilder.city(Constants.LOCATION_CITY);
                csBuilder.address(Constants.LOCATION_ADDRESS);

                // The profile is built only at tap time, so any change to the stored login values
                // shows up on the next tap. The chat opens under the title given here.
                RongIM.getInstance().startCustomerServiceChat(mContext, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", csBuilder.build());

                break;
            case R.id.choEvaluatingWay_online_RLayout:
                // TYPE "1" makes ChoKnowlagdeActivity show its difficulty section and require a
                // difficulty before it loads the knowledge tree.
                startActivity(new Intent(mContext,ChoKnowlagdeActivity.class)
                        .putExtra("TYPE","1"));

                break;
            case R.id.toolbarLeftRLayout:
                finish();
                break;
        }
    }


}
