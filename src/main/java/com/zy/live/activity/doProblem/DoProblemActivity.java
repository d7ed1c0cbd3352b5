/*
 * Runs an answer session for one paper: it fetches the paper's answer card over HTTP, turns each
 * item with a non-empty type into a ViewPager page whose fragment class depends on that type, and
 * appends a final answer-sheet page. The hidden TabLayout is bound to the pager and tracks the
 * current position for swipe handling and event-driven navigation. EventBus events from the
 * fragments move between questions, toggle whether swiping is allowed and close the screen, while
 * finished swipes post events back. A one-time highlight guide and one-time hint toasts are gated
 * by flags in the "first_pref" shared preferences.
 */
package com.zy.live.activity.doProblem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.doProblem.DoProblemMultipleChoiceFragment;
import com.zy.live.activity.fragment.doProblem.DoProblemMultipleSelectFragment;
import com.zy.live.activity.fragment.doProblem.DoProblemTakePhotoFragment;
import com.zy.live.activity.fragment.doProblem.DoProblemTrueOrFalseFragment;
import com.zy.live.activity.fragment.doProblem.DoProblemTurnToSheetFragment;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.bean.DoProblemSheetBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.Log;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @describe 答题
 */
@ContentView(R.layout.activity_do_problem)
public class DoProblemActivity extends BaseActivity {

    private Context mContext;
    /**
     * When true, finishing a swipe snaps back to the tab where the drag started instead of posting
     * a submit event; it is set only by DoProblemRefreshEvent.
     */
    private boolean isBanSlide = false;
    String PaperID = "";
    /**
     * Derived from TYPE in answerCard (2 for TYPE 25, 16 or 22, otherwise 1); it is sent as the
     * request's TYPE parameter and passed to every page as PAPER_TYPE.
     */
    int types;
    /**
     * Parsed from the intent's TYPE extra; it selects the back-dialog message and the hint toasts,
     * and is forwarded to every page and to DoProblemSheetActivity.
     */
    int TYPE;

    @ViewInject(R.id.tabs)
    private TabLayout tabs;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.toolbar_share_img)
    private ImageView toolbar_share_img;
    @ViewInject(R.id.toolbar_time_tv)
    private TextView toolbar_time_tv;
    @ViewInject(R.id.toolbar_coll_img)
    private ImageView toolbar_coll_img;
    @ViewInject(R.id.toolbar_ans_img)
    private ImageView toolbar_ans_img;
    @ViewInject(R.id.toolbarRightRLayout)
    private RelativeLayout toolbarRightRLayout;

    private EvaluatingMainFragmentAdapter mainFragmentAdapter;
    /**
     * Starts empty in initData and is replaced by the parsed answer card on a successful response,
     * so page and hint lookups find nothing until then.
     */
    private List<DoProblemSheetBean> sheetBeansList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which touches toolbar_coll_img, and before any click
        // handler can fire.
        x.view().inject(this);
        mContext = this;
        PaperID = getIntent().getStringExtra("ID");
        // The TYPE extra must be a numeric string; parseInt throws if it is missing or not a
        // number, which stops the activity here.
        TYPE = Integer.parseInt(getIntent().getStringExtra("TYPE"));
        initTitle();
        initView();
        // initData starts the request; the pager stays without an adapter until the response
        // arrives and setFragment runs.
        initData();
    }

    private void initTitle() {
        setHeadVisibility(View.GONE);
    }

    private void initView() {
        toolbar_coll_img.setVisibility(View.GONE);
    }

    /**
     * Builds one page per answer-card item, then a trailing sheet page, and wires the swipe logic.
     * Page positions follow item order with empty-type items skipped, the same counting that
     * initFirstFragmentGuide uses to map a position back to its item.
     */
    private void setFragment() {
        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        for (DoProblemSheetBean doProblemSheetBean : sheetBeansList) {
            for (DoProblemSheetBean.SheetChild sheetChild : doProblemSheetBean.getLIST()) {
                Bundle bundle = new Bundle();
                bundle.putString("PAPER_TYPE", String.valueOf(types));
                bundle.putString("TYPE", String.valueOf(TYPE));
                bundle.putString("EVALUATION_ID", PaperID);
                bundle.putString("ITEM_ID", sheetChild.getITEM_ID());
                // Items with an empty ITEM_TYPE get no page; a non-empty type that is not a number
                // makes parseInt throw.
                if (!sheetChild.getITEM_TYPE().equals("")) {
                    // Type 1 gets the multiple-choice fragment, 2 and 3 share the multiple-select
                    // fragment, 4 gets true-or-false, and any other number falls through to the
                    // take-photo fragment. RELA_ID is used as the page title.
                    switch (Integer.parseInt(sheetChild.getITEM_TYPE())) {
                        case 1:
                            pages.add(FragmentPagerItem.of(sheetChild.getRELA_ID(), DoProblemMultipleChoiceFragment.class, bundle));
                            break;
                        case 2:
                        case 3:
                            pages.add(FragmentPagerItem.of(sheetChild.getRELA_ID(), DoProblemMultipleSelectFragment.class, bundle));
                            break;
                        case 4:
                            pages.add(FragmentPagerItem.of(sheetChild.getRELA_ID(), DoProblemTrueOrFalseFragment.class, bundle));
                            break;
                        default:
                            pages.add(FragmentPagerItem.of(sheetChild.getRELA_ID(), DoProblemTakePhotoFragment.class, bundle));
                            break;
                    }
                }
            }
        }

        // The last page carries no ITEM_ID and an empty title, so its position is always tab count
        // minus one; the refresh handler relies on this to detect "past the last question".
        Bundle bundle = new Bundle();
        bundle.putString("PAPER_TYPE", String.valueOf(types));
        bundle.putString("TYPE", String.valueOf(TYPE));
        bundle.putString("EVALUATION_ID", PaperID);
        pages.add(FragmentPagerItem.of("", DoProblemTurnToSheetFragment.class, bundle));
        mainFragmentAdapter = new EvaluatingMainFragmentAdapter(getSupportFragmentManager(), pages);
        viewpager.setAdapter(mainFragmentAdapter);
        // Binding keeps the tab selection in step with the pager, so getSelectedTabPosition
        // reports the current page even though the tabs are hidden.
        tabs.setupWithViewPager(viewpager);
        tabs.setVisibility(View.GONE);
        // Single-element arrays let the anonymous listener keep state across callbacks: the tab
        // where the last drag began and whether the current scroll came from a drag.
        final int[] posToScrollTo = {0};
        final boolean[] dragged = {false};
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d(String.valueOf(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state; the starting tab is captured here so the
                // idle branch can compare against it or return to it.
                if (state == 1) {
                    dragged[0] = true;
                    posToScrollTo[0] = tabs.getSelectedTabPosition();
                }
                // State 0 is idle, reached once the pager settles after a drag or programmatic
                // move.
                if (state == 0) {
                    int newPosition = tabs.getSelectedTabPosition();
                    // 向后滑到最后一页
                    if (posToScrollTo[0] < tabs.getSelectedTabPosition()
                            && newPosition + 1 == tabs.getTabCount() && dragged[0]) {
                        EventBus.getDefault().post(new PubEvents.DoProblemToLastRefreshEvent(newPosition));
                    }
                    // Reset so a later programmatic selection is not mistaken for a drag.
                    dragged[0] = false;
                    if (!isBanSlide) {
                        EventBus.getDefault().post(new PubEvents.DoProblemSubmitRefreshEvent(newPosition));
                    } else {
                        // Swiping is banned, so the pager is sent back to the tab where the drag
                        // began.
                        tabs.getTabAt(posToScrollTo[0]).select();
                        ToastUtils.show(mContext, "已做过的题目，至少要上传一张图片");
                    }
                    //辅导
                    initFirstFragmentGuide(newPosition);
                }
            }
        });

    }

    /**
     * The list is created empty first so hint lookups made before the response returns iterate
     * over nothing.
     */
    private void initData() {
        sheetBeansList = new ArrayList<>();
        answerCard();
    }

    /**
     * Always asks for confirmation; the message depends on TYPE, with 1, 22, 23, 24, 16 and 25
     * having their own strings and all others sharing one. The negative button has no listener and
     * just dismisses; only the positive button finishes.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        switch (TYPE) {
            case 1:
                builder.setMessage(getResources().getString(R.string.doProblem_evaluate_tv_18));
                break;
            case 22:
                builder.setMessage(getResources().getString(R.string.doProblem_evaluate_tv_37));
                break;
            case 23:
                builder.setMessage(getResources().getString(R.string.doProblem_evaluate_tv_25));
                break;
            case 24:
                builder.setMessage(getResources().getString(R.string.doProblem_evaluate_tv_34));
                break;
            case 16:
                builder.setMessage(getResources().getString(R.string.doProblem_evaluate_tv_36));
                break;
            case 25:
                builder.setMessage(getResources().getString(R.string.doProblem_evaluate_tv_29));
                break;
            default:
                builder.setMessage(getResources().getString(R.string.doProblem_evaluate_tv_35));
                break;
        }
        builder.setNegativeButton(getResources().getString(R.string.doProblem_evaluate_tv_19), null);
        builder.setPositiveButton(getResources().getString(R.string.doProblem_evaluate_tv_20), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * The share and collect images are registered but have no case below, so clicking them only
     * hides the soft keyboard.
     */
    @Event({R.id.toolbarLeftRLayout, R.id.toolbar_share_img, R.id.toolbar_coll_img, R.id.toolbar_ans_img})
    private void onViewClickListener(View view) {
        super.hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout: //返回
                onBackPressed();
                break;
            case R.id.toolbar_ans_img: //答题卡
                // The sheet activity receives TYPE as a string, the paper id under "PaperID" and
                // PARSING "2"; the refresh handler opens it with the same extras.
                startActivity(new Intent(mContext, DoProblemSheetActivity.class).putExtra("TYPE", String.valueOf(TYPE)).putExtra("PaperID", PaperID).putExtra("PARSING", "2"));
                break;
        }
    }

    /**
     * Shows a single fading guide page that highlights the right side of the toolbar; it can only
     * be dismissed through guideNextImg because tapping elsewhere is disabled.
     */
    private void initGuideFirst() {
        // 渐显动画
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);
        // 渐隐动画
        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        // alwaysShow(true) leaves the decision to show the guide to the activity's own
        // "do_problem_firsh_guide" flag checked in onResume.
        NewbieGuide.with(this)
                .setLabel("page1")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        Log.e("NewbieGuide onShowed: ");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Log.e("NewbieGuide  onRemoved: ");
                        // Once the guide goes away, the hint for the first page is shown and the
                        // flag is cleared so later resumes skip the guide.
                        initFirstFragmentGuide(0);
                        SharedPreferences.Editor editor = mContext.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("do_problem_firsh_guide", false);
                        editor.commit();
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                        Log.e("NewbieGuide  onPageChanged: " + page);
                    }
                })
                .alwaysShow(true) // 总是显示
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(toolbarRightRLayout, HighLight.Shape.ROUND_RECTANGLE)
                                .setLayoutRes(R.layout.view_guide_do_problem_first, R.id.guideNextImg)
                                .setEverywhereCancelable(false)
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                )
                .show();
    }

    /**
     * Finds the item at page position index by counting only items with a non-empty type, then
     * shows that item's one-time hint. Types 1 to 4 share one hint; other types choose by TYPE,
     * with 1 and 24 sharing one, 16, 22 and 25 another, and the rest a third. Each hint has its
     * own preference flag, so each appears at most once per install.
     */
    private void initFirstFragmentGuide(int index) {
        final SharedPreferences preferences = mContext.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        int itemSum = 0;
        for (DoProblemSheetBean doProblemSheetBean : sheetBeansList) {
            for (DoProblemSheetBean.SheetChild sheetChild : doProblemSheetBean.getLIST()) {
                // Worked example: sheets [A: "1", "", "5"] and [B: "4"] give pages 0, 1, 2 plus
                // the sheet at 3. For index 1 the count reaches 1 at A's empty item, which is
                // skipped by the type check, and then at A's third item, type 5, which gets the
                // hint. Index 3 matches no item, so no hint appears.
                if (itemSum == index) {

                    if (!sheetChild.getITEM_TYPE().equals("")) {
                        switch (Integer.parseInt(sheetChild.getITEM_TYPE())) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                if (preferences.getBoolean("do_problem_toast_first", true)) {
                                    // The toast and the flag write are posted to the calling
                                    // thread's looper instead of running inline; the flag is read
                                    // now but cleared only when the runnable runs.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putBoolean("do_problem_toast_first", false);
                                            editor.commit();
                                            NToast.longToast(mContext, getResources().getString(R.string.doProblem_evaluate_tv_26));
                                        }
                                    });
                                }
                                break;
                            default:
                                switch (TYPE) {
                                    case 1:
                                    case 24:
                                        if (preferences.getBoolean("do_problem_toast_second", true)) {
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.putBoolean("do_problem_toast_second", false);
                                                    editor.commit();
                                                    NToast.longToast(mContext, getResources().getString(R.string.doProblem_evaluate_tv_28));
                                                }
                                            });
                                        }
                                        break;
                                    case 16:
                                    case 22:
                                    case 25:
                                        if (preferences.getBoolean("do_problem_toast_four", true)) {
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.putBoolean("do_problem_toast_four", false);
                                                    editor.commit();
                                                    NToast.longToast(mContext, getResources().getString(R.string.doProblem_evaluate_tv_32));
                                                }
                                            });
                                        }
                                        break;
                                    default:
                                        if (preferences.getBoolean("do_problem_toast_third", true)) {
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.putBoolean("do_problem_toast_third", false);
                                                    editor.commit();
                                                    NToast.longToast(mContext, getResources().getString(R.string.doProblem_evaluate_tv_27));
                                                }
                                            });
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                }
                // Empty-type items do not advance the count, mirroring setFragment, which gives
                // them no page.
                itemSum = sheetChild.getITEM_TYPE().equals("") ? itemSum : itemSum + 1;
            }
        }
    }

    /*
    * 答题卡
    * */
    private void answerCard() {
        // 试卷检索类型
        if (TYPE == 25 || TYPE == 16 || TYPE == 22) {
            types = 2;
        } else {
            types = 1;
        }
        RequestParams params = new RequestParams("http://api.school.example/live_api/wbapi/examination/answerCard.do");
        // The user id comes from the inherited sp preferences under "loginid" and defaults to an
        // empty string.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("RECORD_ID", PaperID);
        params.addQueryStringParameter("TYPE", String.valueOf(types));
        // Signing runs after all query parameters are added, and the returned params object is the
        // one sent.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonobj) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonobj);
                    int code = jsonObj.getInt("RESULT_CODE");
                    // On success RESULT_OBJECT holds a JSON string whose RLIST field is parsed
                    // with Gson into the sheet list; any other code only shows RESULT_MSG, and the
                    // pager stays empty.
                    if (code == 0) {
                        Type listType = new TypeToken<List<DoProblemSheetBean>>() {
                        }.getType();
                        String result_obj = new JSONObject(jsonObj.getString("RESULT_OBJECT")).getString("RLIST");
                        sheetBeansList = GlobalVar.gson.fromJson(result_obj, listType);
                        SharedPreferences preferences = mContext.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
                        // The first-page hint shown in onResume found an empty list because the
                        // request was still running, so it is repeated here once the items exist,
                        // but only if the guide has already been completed.
                        if (!preferences.getBoolean("do_problem_firsh_guide", true)) {
                            initFirstFragmentGuide(0);
                        }
                        setFragment();
                    } else {
                        ToastUtils.show(mContext, jsonObj.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NToast.shortToast(mContext, httpErrorMsg(throwable));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Runs on every resume: while the guide flag is still true the guide is posted to run after
     * the current message, otherwise the first page's hint is tried, which does nothing if the
     * answer card has not loaded yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final SharedPreferences preferences = mContext.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        if (preferences.getBoolean("do_problem_firsh_guide", true)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    initGuideFirst();
                }
            });
        } else {
            initFirstFragmentGuide(0);
        }
    }

    /**
     * index -1 means no navigation. An index equal to tab count minus one is the sheet page, so
     * DoProblemSheetActivity is opened instead of selecting it. canSlide "0" leaves isBanSlide
     * unchanged, "1" bans swiping, and any other value allows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemRefreshEvent event) {
        //EventBus的方法
        if (event.index != -1) {
            if ((event.index + 1) == tabs.getTabCount()) {
                startActivity(new Intent(mContext, DoProblemSheetActivity.class).putExtra("TYPE", String.valueOf(TYPE)).putExtra("PaperID", PaperID).putExtra("PARSING", "2"));
            } else {
                tabs.getTabAt(event.index).select();
                initFirstFragmentGuide(event.index);
            }
        }
        if (!event.canSlide.equals("0")) {
            // 控制是否有权去滑动题目
            if (event.canSlide.equals("1")) {
                isBanSlide = true;
            } else {
                isBanSlide = false;
            }
        }
    }

    /**
     * event.index must be between 1 and the tab count, because the tab one before it is selected
     * and getTabAt returns null outside the tab range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemSheetBackRefreshEvent event) {
        //EventBus的方法
        tabs.getTabAt(event.index - 1).select();
    }

    /**
     * Closes the activity without the back-press confirmation dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemSheetClosePageRefreshEvent event) {
        //EventBus的方法
        finish();
    }
}
