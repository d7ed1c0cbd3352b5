/*
 * Lets the user pick a subject, a textbook version and, when TYPE is "1", a difficulty in a side
 * drawer. It loads the knowledge tree for that choice and turns the checked tree nodes into a
 * generated test paper. Four signed GET requests run in a fixed order: findDiagnosisKM fills the
 * subjects at start, a subject tap runs findBBList for versions, the ensure button runs
 * findDendrogram for the tree, and the bottom button runs createTestPaper, then opens
 * DoProblemActivity. The selection strings are written by the click handler and read later by
 * createTestPaper.
 */
package com.zy.live.activity.evaluating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.adapter.ChoEvaluatingBtnListAdapter;
import com.zy.live.adapter.ChoEvaluatingBtnVersionAdapter;
import com.zy.live.adapter.SimpleTreeAdapter;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.bean.ChoKnowladgeBean;
import com.zy.live.bean.GetKnowladgeVersionBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;
import com.zy.live.widget.multilevelTree.Node;
import com.zy.live.widget.multilevelTree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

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

@ContentView(R.layout.activity_cho_knowladge)
public class ChoKnowlagdeActivity extends BaseActivity {

    private Context mContext;
    /**
     * Raw rows from the last successful findDendrogram. Each row is turned into a Node before it
     * reaches the tree.
     */
    private ArrayList<ChoKnowladgeBean> choKnowBeans;

    @ViewInject(R.id.toolbarTv)
    TextView toolbarTv;
    @ViewInject(R.id.toolbarLeftRLayout)
    private RelativeLayout toolbarLeftRLayout;
    @ViewInject(R.id.choKnowLadge_DLayout)
    private DrawerLayout choKnowLadge_DLayout;
    @ViewInject(R.id.choKnowLadge_menu_LLayout)
    private LinearLayout choKnowLadge_menu_LLayout;
    @ViewInject(R.id.choKnowladge_sub_LLayout)
    private LinearLayout choKnowladge_sub_LLayout;
    @ViewInject(R.id.choKnowladge_version_LLayout)
    private LinearLayout choKnowladge_version_LLayout;
    @ViewInject(R.id.choKnowladge_hard_LLayout)
    private LinearLayout choKnowladge_hard_LLayout;
    @ViewInject(R.id.choKnowLadge_history_RLaout)
    private RelativeLayout choKnowLadge_history_RLaout;
    @ViewInject(R.id.choKnowLadge_sub_GView)
    GridView choKnowLadge_sub_GView;
    @ViewInject(R.id.choKnowLadge_version_GView)
    GridView choKnowLadge_version_GView;
    @ViewInject(R.id.choKnowLadge_difficulty_GView)
    GridView choKnowLadge_difficulty_GView;
    @ViewInject(R.id.loading)
    private LoadingLayout loading;
    @ViewInject(R.id.choKnowLadge_historyCount_tv)
    TextView choKnowLadge_historyCount_tv;
    @ViewInject(R.id.choKnowLadge_tree_LView)
    ListView choKnowLadge_tree_LView;

    private ChoEvaluatingBtnVersionAdapter versionAdapter;
    private List<GetKnowladgeVersionBean> versionBeans;
    private ChoEvaluatingBtnVersionAdapter difficultyAdapter;
    private List<GetKnowladgeVersionBean> difficultyBeans;
    private ArrayList<AlreadyEvaluateSubBean> subBeans;
    private ChoEvaluatingBtnListAdapter subBtnAdapter;

    /**
     * Built in initView over mDatas, and refilled through setDataAll each time a tree loads.
     */
    private TreeListViewAdapter mAdapter;

    private String KM_TYPE = "0";
    /**
     * These hold the ensure button's last accepted choices, with empty meaning none.
     * createTestPaper reads subID, versionID and difficultyID, so it always uses the values from
     * the latest ensure that passed its checks.
     */
    String subID = "";
    String versionID = "";
    String difficultyID = "";
    /**
     * Comes from the launching intent. Switching on a null string throws NullPointerException, so
     * the extra must be present.
     */
    String TYPE = "";
    String knowladge_id = "";
    String TREE_TYPE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        // TYPE is read before initTitle and initView because both branch on it.
        TYPE = getIntent().getStringExtra("TYPE");
        // Content is shown right away because no request is running yet; findDendrogram is what
        // switches to loading and back.
        loading.showContent();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setHeadVisibility(View.GONE);
        switch (TYPE) {
            case "1":
                toolbarTv.setText(R.string.title_tv_39);
                break;
            case "23":
                toolbarTv.setText(R.string.title_tv_44);
                break;
        }
    }

    private void initView() {
        choKnowLadge_DLayout.setDrawerLockMode(1);
        // The drawer opens at start so the user picks the filters before any tree exists.
        if (!choKnowLadge_DLayout.isDrawerOpen(choKnowLadge_menu_LLayout)) {
            choKnowLadge_DLayout.openDrawer(choKnowLadge_menu_LLayout);
        }

        // The history row is shown only for TYPE "23".
        if (TYPE.equals("23")) {
            choKnowLadge_history_RLaout.setVisibility(View.VISIBLE);
        } else {
            choKnowLadge_history_RLaout.setVisibility(View.GONE);
        }


        subBeans = new ArrayList<>();
        // The adapter keeps the subBeans list it is given, which findDiagnosisKM later fills
        // before it calls notifyDataSetChanged.
        subBtnAdapter = new ChoEvaluatingBtnListAdapter(mContext, subBeans);
        choKnowLadge_sub_GView.setAdapter(subBtnAdapter);
        subBtnAdapter.setChoEvaluatingBtnListClickListener(new ChoEvaluatingBtnListAdapter.ChoEvaluatingBtnListClickListener() {
            @Override
            public void OnClickItem(int position) {


                //清空难易adapter数据
                for (GetKnowladgeVersionBean gver_bean : difficultyBeans) {
                    if (gver_bean.isClick()) {
                        gver_bean.setClick(false);
                    }
                }
                difficultyAdapter.notifyDataSetChanged();
                //网络请求版本接口
                findBBList(subBeans.get(position).getKM_ID());
            }
        });

        versionBeans = new ArrayList<>();
        versionAdapter = new ChoEvaluatingBtnVersionAdapter(mContext, versionBeans);
        choKnowLadge_version_GView.setAdapter(versionAdapter);

        difficultyBeans = new ArrayList<>();
        // The three fixed difficulty options. Their first field, read back through getTEXTBOOK_ID,
        // becomes difficultyID and is sent as ANDU. For example, choosing the middle entry sends
        // ANDU=2.
        difficultyBeans.add(new GetKnowladgeVersionBean("1", "难", false));
        difficultyBeans.add(new GetKnowladgeVersionBean("2", "中", false));
        difficultyBeans.add(new GetKnowladgeVersionBean("3", "易", false));
        difficultyAdapter = new ChoEvaluatingBtnVersionAdapter(mContext, difficultyBeans);
        choKnowLadge_difficulty_GView.setAdapter(difficultyAdapter);


        mDatas = new ArrayList<>();
        // mDatas is created before the adapter because the adapter is handed it. findDendrogram
        // clears and refills it later.
        mAdapter = new SimpleTreeAdapter<Node>(choKnowLadge_tree_LView, mContext, mDatas, 0, R.mipmap.icon_course_plan_reduce, R.mipmap.icon_course_plan_add);

        choKnowLadge_tree_LView.setAdapter(mAdapter);
    }

    private void initData() {
        // Only the subject list is fetched at start; the version list and the tree wait for user
        // input.
        findDiagnosisKM();
    }

    /**
     * Receives clicks for the views listed in the annotation. The switch dispatches on the view
     * id, and an id with no case does nothing.
     */
    @Event(value = {2131297836, 2131296521, 2131296514, 2131297837, 2131296512, 2131296517})
    private void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            case R.id.toolbarRightRLayout:
                if (!choKnowLadge_DLayout.isDrawerOpen(choKnowLadge_menu_LLayout)) {
                    choKnowLadge_DLayout.openDrawer(choKnowLadge_menu_LLayout);
                } else {
                    choKnowLadge_DLayout.closeDrawer(choKnowLadge_menu_LLayout);
                }
                break;
            // Reset clears only the marks in the three grids. The stored IDs and the loaded tree
            // stay until the next ensure.
            case R.id.choKnowLadge_reset_GView:

                //清空科目adapter数据
                for (AlreadyEvaluateSubBean bean : subBeans) {
                    if (bean.isClick()) {
                        bean.setClick(false);
                    }
                }
                subBtnAdapter.notifyDataSetChanged();

                //清空版本adapter数据
                for (GetKnowladgeVersionBean gver_bean : versionBeans) {
                    if (gver_bean.isClick()) {
                        gver_bean.setClick(false);
                    }
                }
                versionAdapter.notifyDataSetChanged();

                //清空难易adapter数据
                for (GetKnowladgeVersionBean bean : difficultyBeans) {
                    if (bean.isClick()) {
                        bean.setClick(false);
                    }
                }
                difficultyAdapter.notifyDataSetChanged();
                break;
            case R.id.choKnowLadge_ensure_GView:
                // subID is cleared first so a value from an earlier ensure cannot pass the check.
                // If several subjects are marked, the loop keeps the last one in list order.
                subID = "";
                for (AlreadyEvaluateSubBean bean : subBeans) {
                    if (bean.isClick()) {
                        subID = bean.getKM_ID();
                    }
                }
                if (StringUtils.isEquals(subID, "")) {
                    ToastUtils.show(mContext, getResources().getString(R.string.cho_knowladge_tv_02));
                    return;
                }

                String version = "";
                versionID = "";
                for (GetKnowladgeVersionBean bean : versionBeans) {
                    if (bean.isClick()) {
                        versionID = bean.getTEXTBOOK_ID();
                        version = bean.getTEXTBOOK_NAME();
                    }
                }
                // The missing-version check is skipped when the marked version's name equals
                // string cho_knowladge_tv_06. So such an entry with an empty TEXTBOOK_ID reaches
                // findDendrogram with an empty version and is sent as TYPE 2.
                if (!StringUtils.isEquals(getResources().getString(R.string.cho_knowladge_tv_06), version)) {
                    if (StringUtils.isEquals(versionID, "")) {
                        ToastUtils.show(mContext, getResources().getString(R.string.cho_knowladge_tv_03));
                        return;
                    }
                }

                // Difficulty is required only for TYPE "1". For other types difficultyID is never
                // set here, so it stays empty and goes out as an empty ANDU.
                if (StringUtils.isEquals(TYPE, "1")) {
                    difficultyID = "";
                    for (GetKnowladgeVersionBean bean : difficultyBeans) {
                        if (bean.isClick()) {
                            difficultyID = bean.getTEXTBOOK_ID();
                        }
                    }
                    if (StringUtils.isEquals(difficultyID, "")) {
                        ToastUtils.show(mContext, getResources().getString(R.string.cho_knowladge_tv_04));
                        return;
                    }
                }

                // The drawer is closed so the tree is visible, and the loading view stays until
                // one of findDendrogram's callbacks replaces it.
                if (choKnowLadge_DLayout.isDrawerOpen(choKnowLadge_menu_LLayout)) {
                    choKnowLadge_DLayout.closeDrawer(choKnowLadge_menu_LLayout);
                }

                loading.showLoading();
                findDendrogram(subID, versionID, difficultyID);

                break;
            case R.id.choKnowLadge_botom_Btn:
                // The IDs of the checked nodes are joined with commas in mDatas order. For
                // example, checked nodes 12 and 15 give "12,15", and no checked node gives "" and
                // the toast.
                knowladge_id = "";
                for (Node node : mDatas) {
                    if (node.isChecked()) {
                        if (knowladge_id.equals("")) {
                            knowladge_id += node.getId();
                        } else {
                            knowladge_id += "," + node.getId();
                        }
                    }
                }
                if (StringUtils.isEquals(knowladge_id, "")) {
                    ToastUtils.show(mContext, getResources().getString(R.string.cho_knowladge_tv_07));
                    return;
                }
                // The dialog cannot be cancelled; every createTestPaper callback path dismisses
                // it.
                LoadDialog.showNotCancle(mContext, getResources().getString(R.string.doProblem_evaluate_tv_33));
                createTestPaper();
                break;
        }
    }

    /**
     * Holds the same Node objects that were passed to the tree adapter, so the bottom button reads
     * their checked state from here.
     */
    List<Node> mDatas;

    //获取可诊断科目
    private void findDiagnosisKM() {
        RequestParams params = new RequestParams("http://app.server.example/live_api/wbapi/diagnosis/findDiagnosisKM.do");
        // Both ids come from the stored login values, and SignUtil.getSign returns the params that
        // are actually sent.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int RESULT_CODE = json.getInt("RESULT_CODE");
                    // Code 1 shows a toast, code 0 loads the list, and any other code is ignored.
                    if (RESULT_CODE == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (RESULT_CODE == 0) {
                        java.lang.reflect.Type type = new TypeToken<List<AlreadyEvaluateSubBean>>() {
                        }.getType();
                        ArrayList<AlreadyEvaluateSubBean> beans = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), type);
                        // The list is appended to, not replaced. That works because this runs only
                        // once, from initData, while subBeans is still empty.
                        subBeans.addAll(beans);
                        subBtnAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only shows a toast, and the subject grid stays empty with no
                // retry.
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取可诊断书本版本
    private void findBBList(String kmID) {
        RequestParams params = new RequestParams("http://app.server.example/live_api/wbapi/examination/findBBList.do");
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        // The KM_ID is that of the tapped subject, so each tap reloads the versions for it.
        params.addQueryStringParameter("KM_ID", kmID);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int RESULT_CODE = json.getInt("RESULT_CODE");
                    if (RESULT_CODE == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (RESULT_CODE == 0) {
                        java.lang.reflect.Type type = new TypeToken<List<GetKnowladgeVersionBean>>() {
                        }.getType();
                        List<GetKnowladgeVersionBean> beans = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), type);
                        // TYPE decides which drawer sections this success makes visible. This code
                        // never hides them again.
                        switch (TYPE) {
                            case "1":
                                choKnowladge_version_LLayout.setVisibility(View.VISIBLE);
                                choKnowladge_hard_LLayout.setVisibility(View.VISIBLE);
                                break;
                            case "23":
                                choKnowladge_version_LLayout.setVisibility(View.VISIBLE);
                                break;
                        }


                        // The list is replaced in place so the adapter keeps the same list object,
                        // and any version marked before is dropped.
                        versionBeans.clear();
                        versionBeans.addAll(beans);
                        versionAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取知识树
    private void findDendrogram(String kmID, String versionId, String type_difficulty) {
        RequestParams params = new RequestParams("http://app.server.example/live_api/wbapi/examination/findDendrogram.do");
        // An empty version selects TYPE 2 and a non-empty one TYPE 1. For example, versionId ""
        // sends TYPE=2 and TEXTBOOK_ID="", while "7" sends TYPE=1 and TEXTBOOK_ID=7.
        String KM_TYPE = "1";
        if (StringUtils.isEquals(versionId, "")) {
            KM_TYPE = "2";
            versionId = "";
        } else {
            KM_TYPE = "1";
        }
        params.addQueryStringParameter("TYPE", KM_TYPE);
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        params.addQueryStringParameter("KM_ID", kmID);
        params.addQueryStringParameter("TEXTBOOK_ID", versionId);
        params.addQueryStringParameter("TYPE_T", "1");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int RESULT_CODE = json.getInt("RESULT_CODE");
                    if (RESULT_CODE == 0) {

                        java.lang.reflect.Type type = new TypeToken<List<ChoKnowladgeBean>>() {
                        }.getType();
                        choKnowBeans = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), type);


                        List<Node> beans = new ArrayList<>();
                        for (int i = 0; i < choKnowBeans.size(); i++) {
                            ChoKnowladgeBean bean = choKnowBeans.get(i);
                            // Each node carries the row's ID, UP_ID and NAME, and the tree adapter
                            // builds its levels from them.
                            Node mNode = new Node(bean.getID(), bean.getUP_ID(), bean.getNAME());
                            beans.add(mNode);
                        }

                        // An empty result shows content and returns without clearing mDatas, so
                        // the tree from the previous ensure stays on screen and stays selectable.
                        if (beans.size() == 0) {
                            loading.showContent();
                            return;
                        }

                        loading.showContent();

                        // mDatas is refilled along with the adapter because the bottom button
                        // reads checked nodes from mDatas, not from the adapter.
                        mDatas.clear();
                        mDatas.addAll(beans);
                        mAdapter.setDataAll(beans, 0);
                    } else {
                        // Any code other than 0 shows the error view along with the server's
                        // RESULT_MSG. Malformed JSON below also lands on the error view.
                        loading.showError();
                        ToastUtils.show(mContext, json.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    loading.showError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading.showError();
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                loading.showError();
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void createTestPaper() {
        // TREE_TYPE counts the other way from findDendrogram's TYPE: no version gives "1" and a
        // version gives "2". For example, versionID "" sends TREE_TYPE=1 here after TYPE=2 was
        // sent for the tree.
        if (StringUtils.isEquals(versionID, "")) {
            TREE_TYPE = "1";
        } else {
            TREE_TYPE = "2";
        }

        RequestParams params = new RequestParams("http://app.server.example/live_api/wbapi/examination/createTestPaper.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        params.addQueryStringParameter("KM_ID", subID);
        params.addQueryStringParameter("TYPE", TYPE);
        params.addQueryStringParameter("TREE_TYPE", TREE_TYPE);
        params.addQueryStringParameter("ANDU", difficultyID);
        params.addQueryStringParameter("ID", knowladge_id);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int RESULT_CODE = json.getInt("RESULT_CODE");
                    // The dialog is dismissed before the code check, so it closes on both the
                    // success and the failure branch.
                    LoadDialog.dismiss(mContext);
                    if (RESULT_CODE == 0) {
                        // RESULT_OBJECT is read as a string and parsed again as an object, and its
                        // ID names the new paper.
                        JSONObject json_object = new JSONObject(json.getString("RESULT_OBJECT"));

                        String id = json_object.getString("ID");

                        // TYPE is passed on so DoProblemActivity gets the same mode this screen
                        // was opened with.
                        startActivity(new Intent(mContext, DoProblemActivity.class)
                                .putExtra("ID", id).putExtra("TYPE", TYPE));
                    } else {
                        ToastUtils.show(mContext, json.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    LoadDialog.dismiss(mContext);
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadDialog.dismiss(mContext);
                // A failed paper request also moves the loading view to its error state, which
                // replaces the tree view.
                loading.showError();
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadDialog.dismiss(mContext);
                loading.showError();
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Delivered on the main thread. Receiving the event closes this screen, so it does not remain
     * behind once the problem sheet's page is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemSheetClosePageRefreshEvent ev) {
        finish();
    }
}
