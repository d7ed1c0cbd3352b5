/*
 * Role picker that comes before registration. Checking a radio button sets roleType to "1", "2" or
 * "3" by comparing the button's label with the student, teacher and patriarch strings. The next
 * button opens RegisterActivity with that code as the "registerRole" extra. This screen stays
 * underneath and finishes when a SelectRoleEvent arrives, which RegisterActivity posts after a
 * successful register.
 */
package com.zy.live.activity.userInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.trinea.android.common.util.StringUtils;

import com.zy.live.R;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.PubEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 角色选择
 */
@ContentView(R.layout.activity_user_select_role)
public class SelectRoleActivity extends BaseActivity {

    @ViewInject(R.id.selectRoleNextBtn)
    private Button selectRoleNextBtn;

    @ViewInject(R.id.selectRoleRG)
    private RadioGroup selectRoleRG;

    /**
     * Null until a radio button is checked; read by the next button and passed on as the role
     * extra.
     */
    private String roleType;

    @ViewInject(R.id.selectRoleStuBtn)
    private Button selectRoleStuBtn;
    @ViewInject(R.id.selectRoleTeaBtn)
    private Button selectRoleTeaBtn;
    @ViewInject(R.id.selectRolePatriachBtn)
    private Button selectRolePatriachBtn;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        context = this;
        initTitle();
        initView();
        initData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTitle(getResources().getString(R.string.title_user_select_role));
    }

    private void initView() {

        selectRoleRG = (RadioGroup) findViewById(R.id.selectRoleRG);
        selectRoleRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The match is made on the displayed label, so each button's text must equal its
                // string resource. If the teacher label equals user_select_role_tea, roleType
                // becomes "2". A label matching none of the three keeps the previous value.
                RadioButton rb = (RadioButton) selectRoleRG.findViewById(checkedId);
                String select = rb.getText().toString();
                if (StringUtils.isEquals(select, getResources().getString(R.string.user_select_role_stu))) {
                    roleType = "1";
                } else if (StringUtils.isEquals(select, getResources().getString(R.string.user_select_role_tea))) {
                    roleType = "2";
                } else if (StringUtils.isEquals(select, getResources().getString(R.string.user_select_role_patriarch))) {
                    roleType = "3";
                }
            }
        });
    }

    @Event(value = {R.id.selectRoleNextBtn})
    private void onViewClickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.selectRoleNextBtn://下一步
                // TextUtils.isEmpty also covers the null value before any choice, so the user must
                // pick a role before RegisterActivity opens.
                if (TextUtils.isEmpty(roleType)) {
                    NToast.shortToast(mContext, R.string.user_select_role_is);
                } else {
                    //进入注册页面
                    Intent intent = new Intent(mContext, RegisterActivity.class);
                    intent.putExtra("registerRole",roleType);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread whatever the method name
     * says, so finish() runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.SelectRoleEvent event) {
        finish();
    }


    private void initData() {

    }

}
