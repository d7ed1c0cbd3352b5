/*
 * Shows the user's course shopping cart, lets them tick rows, and either checks out or deletes the
 * ticked rows. onCreate injects the views, wires the adapter and the select-all row, then loads
 * the cart from the server. The list field is shared by the adapter and every handler, and
 * IS_CHECKED 1 marks a ticked row. Each change of ticks asks the server for the total of the
 * ticked cart ids, and a sequence counter drops stale answers. The header right button toggles
 * edit mode, which switches the bottom button between checkout and delete; a delete, or a refresh
 * event, reloads the cart.
 */
package com.zy.live.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.course.CourseRecommendActivity;
import com.zy.live.adapter.ShoppingCartAdapter;
import com.zy.live.bean.ShoppingCartBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.SmoothCheckBox;
import com.zy.live.widget.LoadingLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description: 课程订单--购物车
 * <p/>
 */
@ContentView(R.layout.activity_pay_shopping_cart)
public class ShoppingCartActivity extends BaseActivity {

    /**
     * These views are filled by x.view().inject(this) in onCreate, so they are null until that
     * call has run.
     */
    @ViewInject(R.id.shoppingCartCBox)
    private SmoothCheckBox shoppingCartCBox;
    @ViewInject(R.id.shoppingCartCBLayout)
    private LinearLayout shoppingCartCBLayout;
    @ViewInject(R.id.shoppingCartListView)
    private ListView shoppingCartListView;
    @ViewInject(R.id.shoppingCartPriceTv)
    private TextView shoppingCartPriceTv;
    @ViewInject(R.id.shoppingCartIsShowLayout)
    private LinearLayout shoppingCartIsShowLayout;
    @ViewInject(R.id.shoppingCartPayBtn)
    private Button shoppingCartPayBtn;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;
    /**
     * Rows backing the adapter; the same instance is cleared and refilled on each load, so the
     * adapter never needs a new list.
     */
    private List<ShoppingCartBean> list;
    private Context mContext;
    private ShoppingCartAdapter myAdapter;
    private boolean isEdit = false;//判断是否编辑
    /**
     * Scratch flag for the per-row callback: it starts each check as true and is set back to true
     * after a mixed result, so the next check is not skewed.
     */
    private boolean allChecked = true;
    /**
     * Number of the latest total request. Only the response to that request may set the total.
     */
    private int sumRequestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view is touched below.
        x.view().inject(this);
        mContext = this;
        // The empty view is inflated lazily, so its button can only be wired in the inflate
        // listener.
        vLoading.setEmpty(R.layout.view_shopping_cart_empty);
        vLoading.setOnEmptyInflateListener(new LoadingLayout.OnInflateListener() {
            @Override
            public void onInflate(View v) {
                Button shoppingCartGoBtn = (Button) v.findViewById(R.id.shoppingCartGoBtn);
                shoppingCartGoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, CourseRecommendActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing recommendation screen in
                        // the task instead of stacking a new one.
                        startActivity(i.putExtra("class_type", "1")
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                });
            }
        });
        // Stays in the loading state until findShoppingCar answers; a non-zero RESULT_CODE leaves
        // it there, since that branch only shows a toast.
        vLoading.showLoading();
        initTitle();
        initView();
        initData();
    }

    /**
     * 初始化头部当布局
     */
    private void initTitle() {
        setTitle(R.string.title_tv_09);   //标题
        // Hidden until a non-empty cart arrives, so edit mode cannot be entered on an empty cart.
        setHeadRightButtonVisibility(View.GONE);
        setHeadRightButtonText(getResources().getString(R.string.course_listing_tv_1));
    }

    private void initView() {
        // Makes the box ignore taps so they reach shoppingCartCBLayout, whose listener alone flips
        // the box and the rows; otherwise the box could toggle itself as well.
        shoppingCartCBox.setClickable(false);

        list = new ArrayList<>();
        myAdapter = new ShoppingCartAdapter(mContext, list);
        shoppingCartListView.setAdapter(myAdapter);
        myAdapter.setOnShoppingsCartListener(new ShoppingCartAdapter.OnShoppingsCartListener() {
            @Override
            public void setIsCheckedCart(int index, boolean ischecked) {
                // Called by the adapter when one row's tick changes; index is that row's position
                // in list.
                if (ischecked) {
                    list.get(index).setIS_CHECKED(1);
                } else {
                    list.get(index).setIS_CHECKED(0);
                }
                myAdapter.notifyDataSetChanged();
                // Recomputes the total from the updated ticks before the select-all box is synced.
                paySumOrderMoneyCar();
                for (int i = 0; i < list.size(); i++) {
                    // One unticked row is enough to clear the select-all box, so the loop stops at
                    // the first one.
                    if (list.get(i).getIS_CHECKED() != 1) {
                        allChecked = false;
                        break;
                    }
                }
                if (allChecked) {
                    shoppingCartCBox.setChecked(true);
                } else {
                    shoppingCartCBox.setChecked(false);
                    allChecked = true;
                }
            }
        });

        shoppingCartCBLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box's current state and applies the opposite to every row, e.g. box
                // checked with 3 rows: all 3 get 0 and the total drops to 0.00 without a request.
                if (shoppingCartCBox.isChecked()) {
                    shoppingCartCBox.setChecked(false);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIS_CHECKED(0);
                    }
                    myAdapter.notifyDataSetChanged();
                } else {
                    shoppingCartCBox.setChecked(true);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIS_CHECKED(1);
                    }
                    myAdapter.notifyDataSetChanged();
                }
                paySumOrderMoneyCar();
            }
        });

    }

    private void initData() {
        findShoppingCar();
    }

    @Event(
            value = {R.id.shoppingCartPayBtn})
    private void clickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.shoppingCartPayBtn:
                // In edit mode the same button deletes the ticked rows instead of checking out.
                if (isEdit) {
                    delectShoppingCar();
                } else {

                    // Collects the ticked beans in list order; they go to the pay screen as a
                    // parcelable ArrayList under "list".
                    ArrayList<ShoppingCartBean> mList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIS_CHECKED() == 1) {
                            mList.add(list.get(i));
                        }
                    }
                    // With nothing ticked a toast is shown and no screen opens.
                    if (mList.size() == 0) {
                        NToast.shortToast(mContext, R.string.course_listing_tv_6);
                        return;
                    }
                    Intent i = new Intent(mContext, ShoppingPayDetailsActivity.class);
                    i.putParcelableArrayListExtra("list", mList);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * 编辑按钮监听方法
     *
     * @param view
     */
    @Override
    public void onHeadRightButtonClick(View view) {
        super.onHeadRightButtonClick(view);
        hideSoftInputView();
        // Leaving edit mode shows the price row again and restores the checkout label; entering it
        // hides the price row and swaps to the delete label.
        if (isEdit) {
            shoppingCartIsShowLayout.setVisibility(View.VISIBLE);
            isEdit = false;
            shoppingCartPayBtn.setText(R.string.course_listing_tv_3);
            setHeadRightButtonText(getResources().getString(R.string.course_listing_tv_1));
        } else {
            shoppingCartIsShowLayout.setVisibility(View.GONE);
            shoppingCartPayBtn.setText(R.string.course_listing_tv_4);
            setHeadRightButtonText(getResources().getString(R.string.pub_complete));
            isEdit = true;
        }
    }

    //查询购物车列表
    private Callback.Cancelable findShoppingCarCancelable = null;

    private void findShoppingCar() {
        RequestParams params = new RequestParams("https://app.example/live_api/xbapi/appShoppingCar/findShoppingCar.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params = SignUtil.getSign(params);
        // The handle is kept only so onDestroy can cancel this request.
        findShoppingCarCancelable = x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("RESULT_CODE");
                    // A non-zero code keeps the current rows and view state; only the server
                    // message is shown.
                    if (code != 0) {
                        NToast.shortToast(mContext, object.getString("RESULT_MSG"));
                        return;
                    }
                    Type type = new TypeToken<List<ShoppingCartBean>>() {
                    }.getType();
                    list.clear();
                    // Clearing before the parse leaves an empty list, so this paySumOrderMoneyCar
                    // call shows 0.00 and bumps the sequence, which drops any total still in
                    // flight for the old rows.
                    shoppingCartCBox.setChecked(false);
                    paySumOrderMoneyCar();
                    List<ShoppingCartBean> mList = GlobalVar.gson.fromJson(object.getString("RESULT_OBJECT"), type);
                    // An empty cart shows the inflated empty view and hides the edit button again.
                    if (mList.size() == 0) {
                        vLoading.showEmpty();
                        setHeadRightButtonVisibility(View.GONE);
                        return;
                    }
                    setHeadRightButtonVisibility(View.VISIBLE);
                    for (int i = 0; i < mList.size(); i++) {
                        ShoppingCartBean mBean = mList.get(i);
                        // Every loaded row starts unticked, whatever the server sent, matching the
                        // select-all box cleared above.
                        mBean.setIS_CHECKED(0);
                        list.add(mBean);
                    }
                    myAdapter.notifyDataSetChanged();
                    vLoading.showContent();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable JSON shows the error view, but rows may already have been
                    // cleared above.
                    vLoading.showError();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), httpErrorMsg(throwable), Toast.LENGTH_LONG).show();
                vLoading.showError();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    //删除购物车
    private void delectShoppingCar() {
        String CART_ID = "";
        // Joins ticked ids with commas, e.g. ids 3 and 7 give "3,7," and the substring below trims
        // it to "3,7".
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIS_CHECKED() == 1) {
                CART_ID = CART_ID + list.get(i).getCART_ID() + ",";
            }
        }
        // Nothing ticked means no request and no message.
        if (TextUtils.isEmpty(CART_ID)) {
            return;
        }
        RequestParams params = new RequestParams("https://app.example/live_api/xbapi/appShoppingCar/delectShoppingCar.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("CART_ID", CART_ID.substring(0, CART_ID.length() - 1));
        // Signing runs after all parameters are added, and the returned object is the one sent.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("RESULT_CODE");
                    if (code != 0) {
                        NToast.shortToast(mContext, object.getString("RESULT_MSG"));
                        return;
                    }
                    NToast.shortToast(mContext, object.getString("RESULT_MSG"));
                    // Tells other subscribers that user data changed, then reloads the cart, which
                    // resets all ticks and the total.
                    EventBus.getDefault().post(new PubEvents.MyDataEvent());
                    findShoppingCar();//查询购物车
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures only show a toast; the rows and their ticks stay as they were.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), httpErrorMsg(throwable), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //查询结算金额
    private void paySumOrderMoneyCar() {
        // Each call takes a new number before any early return, so even the empty case makes older
        // pending answers stale.
        final int seq = ++sumRequestSeq;
        String DATA_ID_JSON = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIS_CHECKED() == 1) {
                DATA_ID_JSON = DATA_ID_JSON + list.get(i).getCART_ID() + ",";
            }
        }
        // No ticked rows: the total is set locally to 0.00 and no request is sent.
        if (TextUtils.isEmpty(DATA_ID_JSON)) {
            shoppingCartPriceTv.setText("0.00");
            return;
        }
        RequestParams params = new RequestParams("https://app.example/live_api/xbapi/appPay/paySumOrderMoneyCar.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("CART_ID_JSON", DATA_ID_JSON.substring(0, DATA_ID_JSON.length() - 1));
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Only the answer to the latest call may write the total, e.g. if calls 4 and 5
                // are in flight and 4 returns last, it is ignored.
                if (seq != sumRequestSeq) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("RESULT_CODE");
                    if (code != 0) {
                        NToast.shortToast(mContext, object.getString("RESULT_MSG"));
                        return;
                    }
                    // RESULT_OBJECT is itself a JSON string holding a second result code, message
                    // and price.
                    JSONObject object1 = new JSONObject(object.getString("RESULT_OBJECT"));
                    if (!TextUtils.isEmpty(object1.getString("RESULT_CODE"))) {
                        if (object1.getString("RESULT_CODE").equals("0")) {
                            // ORDER_PRICE arrives in hundredths, so "1999" becomes 19.99 before
                            // formatting.
                            shoppingCartPriceTv.setText(PubTools.doubleToString(Double.valueOf(object1.getString("ORDER_PRICE")) / 100));
                        } else {
                            NToast.shortToast(mContext, object1.getString("RESULT_MSG"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), httpErrorMsg(throwable), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Delivered on the main thread, so the reload may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.RefreshEvent event) {
        findShoppingCar();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending cart load so its callback does not touch this screen after it is
        // destroyed.
        if (findShoppingCarCancelable != null) {
            findShoppingCarCancelable.cancel();
            findShoppingCarCancelable = null;
        }
        super.onDestroy();
    }
}
