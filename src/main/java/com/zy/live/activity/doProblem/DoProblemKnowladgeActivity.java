/*
 * Lets a student pick a subject, a textbook version and, in daily practice mode, a difficulty in a
 * side drawer, then loads the matching knowledge-point tree and turns a tap on that tree into a
 * generated test paper. The TYPE extra read in onCreate decides the title, which filter rows
 * appear and which choices are required. Control moves in a fixed order: findDiagnosisKM fills the
 * subject grid, a subject tap calls findBBList to fill the versions, the ensure button validates
 * and calls findDendrogram to build the tree, and a tree tap calls createTestPaper, which opens
 * DoProblemActivity. The ensure handler writes subID, versionID and difficultyID, and
 * createTestPaper reads them later. Each request is a signed GET sent through xUtils, and its
 * callback updates the views.
 */
package com.zy.live.activity.doProblem;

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
import com.zy.live.adapter.ChoEvaluatingBtnListAdapter;
import com.zy.live.adapter.ChoEvaluatingBtnVersionAdapter;
import com.zy.live.adapter.DoProblemKnowladgeTreeAdapter;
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
import com.zy.live.widget.StateButton;
import com.zy.live.widget.multilevelTree.Node;

import java.lang.reflect.Type;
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

/**
 * The annotated view fields are filled by the x.view().inject call in onCreate, so no method may
 * touch them before that call.
 */
@ContentView(R.layout.activity_cho_knowladge)
public class DoProblemKnowladgeActivity extends BaseActivity {

    //Title
    @ViewInject(R.id.toolbarLeftRLayout)
    private RelativeLayout toolbarLeftRLayout;
    @ViewInject(R.id.toolbarTv)
    TextView toolbarTv;

    //数据加载状态布局
    @ViewInject(R.id.loading)
    private LoadingLayout loading;

    //知识点选择
    @ViewInject(R.id.choKnowLadge_DLayout)
    private DrawerLayout choKnowLadge_DLayout;
    @ViewInject(R.id.choKnowLadge_tree_LView)
    ListView choKnowLadge_tree_LView;
    @ViewInject(R.id.choKnowLadge_menu_LLayout)
    private LinearLayout choKnowLadge_menu_LLayout;               //左侧滑布局
    @ViewInject(R.id.choKnowladge_sub_LLayout)
    private LinearLayout choKnowladge_sub_LLayout;                //试题科目分类 布局
    @ViewInject(R.id.choKnowLadge_sub_GView)
    GridView choKnowLadge_sub_GView;
    @ViewInject(R.id.choKnowladge_version_LLayout)
    private LinearLayout choKnowladge_version_LLayout;             //教材版本 布局
    @ViewInject(R.id.choKnowLadge_version_GView)
    GridView choKnowLadge_version_GView;
    @ViewInject(R.id.choKnowladge_hard_LLayout)
    private LinearLayout choKnowladge_hard_LLayout;             //试题难易程度 布局
    @ViewInject(R.id.choKnowLadge_difficulty_GView)
    GridView choKnowLadge_difficulty_GView;
    @ViewInject(R.id.choKnowLadge_history_RLaout)
    private RelativeLayout choKnowLadge_history_RLaout;             //测评记录入口
    @ViewInject(R.id.choKnowLadge_historyCount_tv)
    TextView choKnowLadge_historyCount_tv;                        //测评记录次数
    @ViewInject(R.id.choKnowLadge_botom_Btn)                        //开始测评
    private StateButton choKnowLadge_botom_Btn;


    private Context mContext;
    //字段

    private DoProblemKnowladgeTreeAdapter mAdapter;
    /**
     * This same list instance is given to the tree adapter at construction, and the tree click
     * listener scans it for checked nodes.
     */
    List<Node> mDatas;

    private String KM_TYPE = "0";
    private ChoEvaluatingBtnListAdapter subBtnAdapter;
    private ArrayList<AlreadyEvaluateSubBean> subBeans;
    private ChoEvaluatingBtnVersionAdapter versionAdapter;
    private List<GetKnowladgeVersionBean> versionBeans;
    private ChoEvaluatingBtnVersionAdapter difficultyAdapter;
    private List<GetKnowladgeVersionBean> difficultyBeans;
    /**
     * Subject id captured by the ensure handler once validation passes, then sent again as KM_ID
     * by createTestPaper.
     */
    String subID = "";
    /**
     * Empty when no version was chosen, which switches the tree type used by both findDendrogram
     * and createTestPaper.
     */
    String versionID = "";
    /**
     * Set only when TYPE is "1"; in other modes it keeps its empty start value and is sent empty
     * as ANDU.
     */
    String difficultyID = "";
    /**
     * Screen mode from the launching intent, "1" for daily practice and "23" for stage evaluation
     * according to the title comments; it is also sent to the server and passed on to
     * DoProblemActivity.
     */
    String TYPE = "";
    /**
     * Holds the most recent tree response parsed by findDendrogram.
     */
    private ArrayList<ChoKnowladgeBean> choKnowBeans;
    /**
     * Comma-joined ids of the checked tree nodes, rebuilt on each tree tap.
     */
    String knowladge_id = "";
    /**
     * Written only by createTestPaper; findDendrogram uses its own local of the same name.
     */
    String TREE_TYPE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置注册View  xUtil:
        x.view().inject(this);

        mContext = this;
        // getStringExtra returns null when the extra is absent, and initTitle's switch and
        // initView's TYPE.equals would then throw NullPointerException, so every caller must
        // supply TYPE.
        TYPE = getIntent().getStringExtra("TYPE");
        // Starts in the content state so the drawer filters can be used; findDendrogram later
        // switches the layout to loading.
        loading.showContent();


        // Order matters: initView creates subBeans and its adapter before initData starts the
        // request whose callback appends to them.
        initTitle();
        initView();
        initData();

    }

    private void initTitle() {
        setHeadVisibility(View.GONE);
        // Any value other than "1" or "23" leaves the toolbar text as the layout sets it.
        switch (TYPE) {
            case "1": //每日练习
                toolbarTv.setText(R.string.title_tv_39);
                break;
            case "23"://阶段测评
                toolbarTv.setText(R.string.title_tv_44);
                break;
        }
    }

    private void initView() {
        // Locked closed means the user cannot swipe the drawer; it moves only through the
        // openDrawer and closeDrawer calls here and in the toolbarRightRLayout toggle.
        choKnowLadge_DLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (!choKnowLadge_DLayout.isDrawerOpen(choKnowLadge_menu_LLayout)) {
            //打开DrawerLayout
            choKnowLadge_DLayout.openDrawer(choKnowLadge_menu_LLayout);
        }



        // In stage evaluation mode the history entry is shown and the start button hidden; in
        // every other mode the button keeps its layout visibility.
        if (TYPE.equals("23")) {
            choKnowLadge_history_RLaout.setVisibility(View.VISIBLE);
            choKnowLadge_botom_Btn.setVisibility(View.GONE);
        } else {
            choKnowLadge_history_RLaout.setVisibility(View.GONE);
        }


        //科目
        subBeans = new ArrayList<>();
        subBtnAdapter = new ChoEvaluatingBtnListAdapter(mContext, subBeans);
        choKnowLadge_sub_GView.setAdapter(subBtnAdapter);
        // A subject tap clears any chosen difficulty and requests that subject's versions; the
        // version grid is replaced only when findBBList's response arrives.
        subBtnAdapter.setChoEvaluatingBtnListClickListener(new ChoEvaluatingBtnListAdapter.ChoEvaluatingBtnListClickListener() {
            @Override
            public void OnClickItem(int pos) {
                for (GetKnowladgeVersionBean getKnowladgeVersionBean : difficultyBeans) {
                    if (getKnowladgeVersionBean.isClick()) {
                        getKnowladgeVersionBean.setClick(false);
                    }
                }
                difficultyAdapter.notifyDataSetChanged();

                findBBList(subBeans.get(pos).getKM_ID());
            }
        });

        //教材版本
        versionBeans = new ArrayList<>();
        versionAdapter = new ChoEvaluatingBtnVersionAdapter(mContext, versionBeans);
        choKnowLadge_version_GView.setAdapter(versionAdapter);

        //难易
        difficultyBeans = new ArrayList<>();
        // Fixed hard, medium and easy options; the first argument is read back through
        // getTEXTBOOK_ID and sent as the ANDU difficulty id.
        difficultyBeans.add(new GetKnowladgeVersionBean("1", "难",false));
        difficultyBeans.add(new GetKnowladgeVersionBean("2", "中",false));
        difficultyBeans.add(new GetKnowladgeVersionBean("3", "易",false));
        difficultyAdapter = new ChoEvaluatingBtnVersionAdapter(mContext, difficultyBeans);
        choKnowLadge_difficulty_GView.setAdapter(difficultyAdapter);

        //知识点
        mDatas = new ArrayList<Node>();

        mAdapter = new DoProblemKnowladgeTreeAdapter(choKnowLadge_tree_LView, mContext, mDatas, 0, R.mipmap.icon_course_plan_reduce, R.mipmap.icon_course_plan_add);
        choKnowLadge_tree_LView.setAdapter(mAdapter);
        // The listener gets no arguments, so it rebuilds knowladge_id from scratch by scanning
        // every node in mDatas.
        mAdapter.setDoProblemKnowladgeTreeClickListener(new DoProblemKnowladgeTreeAdapter.DoProblemKnowladgeTreeClickListener() {
            @Override
            public void onItemClick() {
                knowladge_id = "";
                for (Node node:mDatas) {
                    if(node.isChecked()){
                        // Only the first checked id is written without a comma: with nodes 12 and
                        // 15 checked the result is "12,15". When nothing is checked the string
                        // stays empty and the paper request is still sent.
                        if(knowladge_id.equals("")){
                            knowladge_id+= node.getId();
                        }else{
                            knowladge_id+= ","+node.getId();
                        }
                    }
                }
                // This dialog cannot be cancelled by the user; each createTestPaper callback
                // except onFinished dismisses it.
                LoadDialog.showNotCancle(mContext,getResources().getString(R.string.doProblem_evaluate_tv_33));
                createTestPaper();
            }
        });
    }

    private void initData() {
        findDiagnosisKM();
    }


    /**
     * xUtils binds clicks from these five view ids to this one handler.
     */
    @Event({R.id.choKnowLadge_ensure_GView, R.id.choKnowLadge_reset_GView, R.id.toolbarLeftRLayout, R.id.toolbarRightRLayout, R.id.choKnowLadge_history_RLaout})
    private void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.toolbarRightRLayout:
                if (!choKnowLadge_DLayout.isDrawerOpen(choKnowLadge_menu_LLayout)) {
                    //打开DrawerLayout
                    choKnowLadge_DLayout.openDrawer(choKnowLadge_menu_LLayout);
                } else {
                    //关闭DrawerLayout
                    choKnowLadge_DLayout.closeDrawer(choKnowLadge_menu_LLayout);
                }
                break;
            case R.id.toolbarLeftRLayout:
                this.finish();
                break;
            case R.id.choKnowLadge_history_RLaout:
                startActivity(new Intent(mContext, DoProblemHistoryActivity.class));
                break;
            case R.id.choKnowLadge_ensure_GView:

                //科目
                subID = "";
                // If more than one subject is flagged, the last one in list order wins.
                for (AlreadyEvaluateSubBean subBean : subBeans) {
                    if (subBean.isClick()) {
                        subID = subBean.getKM_ID();
                    }
                }
                if (StringUtils.isEquals(subID, "")) {
                    ToastUtils.show(mContext, getResources().getString(R.string.cho_knowladge_tv_02));
                    return;
                }

                //版本
                String versionName = "";
                versionID = "";
                for (GetKnowladgeVersionBean versionBean : versionBeans) {
                    if (versionBean.isClick()) {
                        versionID = versionBean.getTEXTBOOK_ID();
                        versionName = versionBean.getTEXTBOOK_NAME();
                    }
                }
                // A chosen version whose name equals the cho_knowladge_tv_06 string passes even
                // when its TEXTBOOK_ID is empty; in every other case an empty versionID stops here
                // with a toast.
                if (!StringUtils.isEquals(getResources().getString(R.string.cho_knowladge_tv_06), versionName)) {
                    if (StringUtils.isEquals(versionID, "")) {
                        ToastUtils.show(mContext, getResources().getString(R.string.cho_knowladge_tv_03));
                        return;
                    }
                }

                //难易
                if (StringUtils.isEquals(TYPE, "1")) {
                    difficultyID = "";
                    for (GetKnowladgeVersionBean difficultyBean : difficultyBeans) {
                        if (difficultyBean.isClick()) {
                            difficultyID = difficultyBean.getTEXTBOOK_ID();
                        }
                    }
                    if (StringUtils.isEquals(difficultyID, "")) {
                        ToastUtils.show(mContext, getResources().getString(R.string.cho_knowladge_tv_04));
                        return;
                    }
                }

                if (choKnowLadge_DLayout.isDrawerOpen(choKnowLadge_menu_LLayout)) {
                    //关闭DrawerLayout
                    choKnowLadge_DLayout.closeDrawer(choKnowLadge_menu_LLayout);
                }
                // The loading state stays on until one of findDendrogram's callbacks replaces it.
                loading.showLoading();

                findDendrogram(subID, versionID, difficultyID);
                break;

            // Reset clears only the highlight flags. The loaded versions, the visible rows, the
            // captured ids and the current tree all stay as they were.
            case R.id.choKnowLadge_reset_GView:
                for (AlreadyEvaluateSubBean subBean : subBeans) {
                    if (subBean.isClick()) {
                        subBean.setClick(false);
                    }
                }
                subBtnAdapter.notifyDataSetChanged();

                for (GetKnowladgeVersionBean versionBean : versionBeans) {
                    if (versionBean.isClick()) {
                        versionBean.setClick(false);
                    }
                }
                versionAdapter.notifyDataSetChanged();

                for (GetKnowladgeVersionBean difficultyBean : difficultyBeans) {
                    if (difficultyBean.isClick()) {
                        difficultyBean.setClick(false);
                    }
                }
                difficultyAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Loads the subject grid once at start, using the loginid and loginNj values from sp, which
     * are empty when unset. Result codes other than 0 and 1 are ignored without feedback.
     */
    private void findDiagnosisKM() {
        RequestParams params = new RequestParams("http://live.example/live_api/xbapi/appHome/kmList.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int RESULT_CODE = jsonObject.getInt("RESULT_CODE");
                    if (RESULT_CODE == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (RESULT_CODE == 0) {
                        Type listType = new TypeToken<List<AlreadyEvaluateSubBean>>() {
                        }.getType();
                        ArrayList<AlreadyEvaluateSubBean> beans = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), listType);
                        for (AlreadyEvaluateSubBean bean1 : beans) {
                            // Every subject is marked with KM_TYPE "1" before it is shown.
                            bean1.setKM_TYPE("1");
                        }
                        // Appends instead of replacing, so a second call would list each subject
                        // twice.
                        subBeans.addAll(beans);
                        subBtnAdapter.notifyDataSetChanged();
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


    /**
     * 根据科目查子版本
     */
    private void findBBList(String KM_ID) {
        // The version list depends only on the grade and the tapped subject; no user id is sent.
        RequestParams params = new RequestParams("http://live.example/live_api/wbapi/examination/findBBList.do");
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        params.addQueryStringParameter("KM_ID", KM_ID);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int RESULT_CODE = jsonObject.getInt("RESULT_CODE");
                    if (RESULT_CODE == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (RESULT_CODE == 0) {
                        Type listType = new TypeToken<List<GetKnowladgeVersionBean>>() {
                        }.getType();
                        List<GetKnowladgeVersionBean> beans = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), listType);
                        // Reveals the filter rows that the mode needs: version and difficulty for
                        // "1", version only for "23". They stay visible afterwards.
                        switch (TYPE) {
                            case "1":

                                choKnowladge_version_LLayout.setVisibility(View.VISIBLE);
                                //难
                                choKnowladge_hard_LLayout.setVisibility(View.VISIBLE);
                                break;
                            case "23":
                                choKnowladge_version_LLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                        // Clearing first replaces the previous subject's versions instead of
                        // adding to them.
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

    /**
     * An empty BB_ID means no version was chosen, which selects tree TYPE "2" with an empty
     * TEXTBOOK_ID; any other value selects "1" and sends that id. TYPE_T is always "1".
     */
    private void findDendrogram(String KM_ID, String BB_ID,String ANDU) {
        RequestParams params = new RequestParams("http://live.example/live_api/wbapi/examination/findDendrogram.do");
        // This local hides the field of the same name, so the field is left unchanged here.
        String TREE_TYPE = "";
        String BB_ID_T = "";
        if (StringUtils.isEquals(BB_ID, "")) {
            TREE_TYPE = "2";
            BB_ID_T = "";
        } else {
            TREE_TYPE = "1";
            BB_ID_T = BB_ID;
        }
        params.addQueryStringParameter("TYPE", TREE_TYPE);
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        params.addQueryStringParameter("KM_ID", KM_ID);
        params.addQueryStringParameter("TEXTBOOK_ID", BB_ID_T);
        params.addQueryStringParameter("TYPE_T", "1");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int RESULT_CODE = jsonObject.getInt("RESULT_CODE");
                    if (RESULT_CODE == 0) {
                        Type listType = new TypeToken<List<ChoKnowladgeBean>>() {
                        }.getType();
                        choKnowBeans = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), listType);

                        List<Node> nodes = new ArrayList<Node>();
                        for (ChoKnowladgeBean choKnowladgeBean : choKnowBeans) {
                            // Each Node is built from the item's own ID, its parent UP_ID and its
                            // display NAME.
                            nodes.add(new Node(choKnowladgeBean.getID(), choKnowladgeBean.getUP_ID(), choKnowladgeBean.getNAME()));
                        }
                        // Both branches end in the content state. An empty result leaves the tree
                        // as it was. Otherwise the nodes replace those of mDatas, which onItemClick
                        // scans for checked nodes, and those of the adapter.
                        if(nodes.size()==0){
                            loading.showContent();
                        }else{
                            loading.showContent();
                            mDatas.clear();
                            mDatas.addAll(nodes);
                            mAdapter.setDataAll(nodes, 0);
                        }
                    } else {
                        loading.showError();
                        ToastUtils.show(mContext, jsonObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures and cancellation also leave the error state, replacing the
                // loading view shown by the ensure handler.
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


    private void createTestPaper1() {
        startActivity(new Intent(mContext, DoProblemActivity.class).putExtra("ID", "85").putExtra("TYPE", TYPE));
    }

    /**
     * 生成试卷并开始答题
     *
     */
    private void createTestPaper() {


        // Stored in the field: "1" when no version was chosen, "2" when one was. Example: with
        // versionID "" the request carries TREE_TYPE "1".
        if (StringUtils.isEquals(versionID, "")) {
            TREE_TYPE = "1";
        } else {
            TREE_TYPE = "2";
        }

        RequestParams params = new RequestParams("http://live.example/live_api/wbapi/examination/createTestPaper.do");
        // All the filter values come from the last successful ensure click, because the tree that
        // fires this call is only filled after that click.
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
                    JSONObject jsonObject = new JSONObject(result);
                    int RESULT_CODE = jsonObject.getInt("RESULT_CODE");
                    // Dismissing before the code check closes the dialog both when the paper opens
                    // and when the server refuses.
                    LoadDialog.dismiss(mContext);
                    if (RESULT_CODE == 0) {
                        // RESULT_OBJECT is read as a string and parsed again as an object; its ID
                        // names the generated paper that DoProblemActivity opens.
                        JSONObject object = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        startActivity(new Intent(mContext, DoProblemActivity.class).putExtra("ID", object.getString("ID")).putExtra("TYPE", TYPE));
                    } else {
                        ToastUtils.show(mContext, jsonObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadDialog.dismiss(mContext);
                // Besides closing the dialog, a failure puts the whole screen into the error
                // state.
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
     * When a DoProblemSheetClosePageRefreshEvent is delivered, on the main thread as
     * ThreadMode.MAIN requires, this screen closes as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemSheetClosePageRefreshEvent event) {
        this.finish();
    }

}
