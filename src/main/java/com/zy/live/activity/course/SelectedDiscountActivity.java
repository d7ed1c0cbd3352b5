/*
 * Fetches a list of promotional banners from the server, shows them in a list and opens a matching
 * screen when one is tapped. onCreate injects the views, shows the loading state, builds the
 * adapter over mList and sends the banner request. The response callback refills that same list in
 * place and switches the LoadingLayout to content, empty or error. The retry action repeats the
 * same request. A tap reads the banner at the tapped position from mList and picks a target screen
 * from its BANNER_TYPE and PRODUCT_TYPE.
 */
package com.zy.live.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.microclass.MicroClassDetailsActivity;
import com.zy.live.activity.other.LocalWebActivity;
import com.zy.live.adapter.selectedDiscount.SelectedDiscountAdapter;
import com.zy.live.bean.BannerListBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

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

/**
 * 精选优惠
 */
@ContentView(R.layout.activity_selected_discount)
public class SelectedDiscountActivity extends BaseActivity {

    /**
     * These view fields are set by x.view().inject in onCreate and stay null until that call.
     */
    @ViewInject(R.id.sdRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;
    private SelectedDiscountAdapter mAdapter;
    /**
     * Backing list shared with mAdapter: onSuccess changes it in place with clear and addAll
     * rather than replacing it, so the adapter keeps seeing it and bannerClickListener can index
     * into it by adapter position.
     */
    private List<BannerListBean> mList;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before vLoading is touched on the next lines, or those calls
        // would hit null fields.
        x.view().inject(this);
        mContext = this;

        vLoading.showLoading();

        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle("精选优惠");
    }

    private void initView() {

        // Retry puts the layout back into loading and sends the same request again; its result
        // overwrites whatever mList holds.
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vLoading.showLoading();
                setBanner();
            }
        });

        mList = new ArrayList<>();
        // imageLoader and options come from BaseActivity and are handed to the adapter for loading
        // banner images.
        mAdapter = new SelectedDiscountAdapter(mContext, mList,
                imageLoader, options);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // The listener reports the adapter position i, which is passed on unchanged as an index
        // into mList.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                bannerClickListener(i);
            }
        });
    }

    private void initData() {
        setBanner();
    }

    /**
     * 点击事件
     */
    @Event(value = {R.id.toolbarLeftRLayout})
    private void clickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Banner点击事件
     */
    private void bannerClickListener(int i) {

        BannerListBean mData = mList.get(i);

        // A banner with no type is ignored and nothing opens.
        if (TextUtils.isEmpty(mData.getBANNER_TYPE())) {
            return;
        }

        // "0" opens the local web screen with BANNER_ADDR as urlPath. "1" picks by PRODUCT_TYPE:
        // "13" opens micro-class details and "20" opens course details, both with OBJECT_ID as
        // tc_id. Other product types open nothing.
        if (mData.getBANNER_TYPE().equals("0")) {//链接
            startActivity(new Intent(mContext, LocalWebActivity.class)
                    .putExtra("type", "1").putExtra("urlPath", mData.getBANNER_ADDR()));
        } else if (mData.getBANNER_TYPE().equals("1")) {//产品
            if (mData.getPRODUCT_TYPE().equals("13")) {//微课
                startActivity(new Intent(mContext, MicroClassDetailsActivity.class)
                        .putExtra("tc_id", mData.getOBJECT_ID()).putExtra("OBJECT_TYPE", mData.getPRODUCT_TYPE()));
            } else if (mData.getPRODUCT_TYPE().equals("20")) {
                startActivity(new Intent(mContext, CourseDetailsActivity.class).putExtra("tc_id", mData.getOBJECT_ID())
                        .putExtra("tc_type", mData.getPRODUCT_TYPE()));
            }
        } else if (mData.getBANNER_TYPE().equals("2")) {

        }
    }

    /**
     * 获取banner
     */
    private void setBanner() {
        // SignUtil.getSign is called after the parameters are added, and its return value replaces
        // params, so the object that is sent is the signed one.
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appHome/BannerList.do");
        params.addBodyParameter("USER_TYPE", "9");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only RESULT_CODE 0 is treated as success. RESULT_OBJECT is then read by Gson
                    // as a list of BannerListBean. The TypeToken keeps the generic List type,
                    // which a plain class literal would lose.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<List<BannerListBean>>() {
                        }.getType();
                        List<BannerListBean> data = GlobalVar.gson.fromJson(jsonObject
                                .getString("RESULT_OBJECT"), type);

                        // Clearing first makes a retry replace the rows instead of appending. For
                        // example, a first load of 3 banners followed by a retry that returns 2
                        // leaves 2 rows.
                        mList.clear();
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        vLoading.showContent();
                    } else {
                        // A non-zero code shows the empty state, not the error state, so the
                        // screen reads as having no banners.
                        vLoading.showEmpty();
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing RESULT_CODE or RESULT_OBJECT key lands here and
                    // shows the error state.
                    vLoading.showError();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and server failures show the error state, which offers retry, plus a
                // toast built by httpErrorMsg.
                vLoading.showError();
                NToast.shortToast(mContext, httpErrorMsg(ex));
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
}
