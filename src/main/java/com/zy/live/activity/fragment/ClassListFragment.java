/*
 * Loads the signed-in user's classes page by page from a web API and shows them in a list with
 * pull-to-refresh and load-more. Refresh, retry and the incoming data event each reset the page
 * counter, clear the list and call ClassList, and a successful page goes through setData, which
 * advances the page and settles the load-more state. Each row has three tap areas: open the member
 * list, open the class details and clear its unread group messages, or fetch the class members,
 * register them with SealUserInfoManager and open the class group chat.
 */
package com.zy.live.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.classinfo.ClassDeatilsActivity;
import com.zy.live.activity.classinfo.ClassMemberListActivity;
import com.zy.live.adapter.course.ClassListAdapter;
import com.zy.live.bean.ClassInfoBean;
import com.zy.live.bean.UserInfoBean;
import com.zy.live.im.SealUserInfoManager;
import com.zy.live.im.db.Friend;
import com.zy.live.im.db.Groups;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_class_list)
public class ClassListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    public static final String TAG = "ClassListFragment";
    @ViewInject(R.id.toolbar)
    private Toolbar mToolbar;
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;
    @ViewInject(R.id.classListSwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(R.id.classListRecyclerView)
    private RecyclerView mRecyclerView;


    /**
     * Shared by the adapter, which is built around this same list, and by onItemChildClick, which
     * maps a row position to a class through it.
     */
    private List<ClassInfoBean> mList;
    private ClassListAdapter mAdapter;

    private Context mContext;

    /**
     * True when the next response should replace the adapter's data, and false when it should be
     * appended as another page.
     */
    private boolean isRefresh = true;
    /**
     * One-based number of the next page to request. It starts at 1, every reset sets it back to 1,
     * and only setData increments it.
     */
    private int STAR = 1;
    /**
     * Page size sent to the server. setData also treats a page with fewer rows than this as the
     * last page.
     */
    private int NUMBER = 10;
    /**
     * Handle to the in-flight member request, so the back button on the wait dialog can cancel it.
     */
    private Callback.Cancelable cancelableClassMemberList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored for toasts, intents and dialogs that run later in network callbacks.
        mContext = getActivity();
        initLoading();
        initTitle();
        initView();
        initData();

    }

    private void initLoading() {
        // Retry repeats the full refresh sequence: load-more is switched off first so a load-more
        // cannot start while the list is being emptied and page 1 is fetched again.
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.setEnableLoadMore(false);
                isRefresh = true;
                STAR = 1;
                mList.clear();
                ClassList();
            }
        });
        // Starts in the loading state. ClassList's callbacks later switch the layout to content,
        // empty or error.
        vLoading.showLoading();
    }

    private void initTitle() {
        mToolbar.setTitle("");
        toolbarTv.setText(R.string.title_tv_01);
    }

    private void initView() {
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.app_orange_color));
        mList = new ArrayList<>();
        mAdapter = new ClassListAdapter(mList);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the top of the first attached child is checked. Example: if that row is
                // scrolled 30 px up, its top is -30, so swipe-refresh is disabled until the list
                // is back at its very top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as the retry listener: the next response replaces the list instead of
                // being appended.
                mAdapter.setEnableLoadMore(false);
                isRefresh = true;
                STAR = 1;
                mList.clear();
                ClassList();
            }
        });
        // Load-more keeps the current STAR and isRefresh=false, so ClassList asks for the next
        // page and setData appends it.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh=false;
                ClassList();
            }
        }, mRecyclerView);

        // Any increase in unread group messages redraws every row, presumably so per-class unread
        // badges update.
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new RongIM.OnReceiveUnreadCountChangedListener() {
            @Override
            public void onMessageIncreased(int count) {
                mAdapter.notifyDataSetChanged();
            }
        }, Conversation.ConversationType.GROUP);

    }

    private void initData() {
        ClassList();
    }

    /**
     * Requests page STAR of NUMBER classes. On success the rows are added to mList, and the layout
     * shows empty, error or content. A non-zero RESULT_CODE or unparsable JSON shows the error
     * state, and a network error also shows a toast.
     */
    public void ClassList() {
        String classListUrl = "http://app.example/live_api/wbapi/wbClass/ClassList.do";
        RequestParams params = new RequestParams(classListUrl);
        // The user ID comes from the login ID in the base class's preferences. An empty string is
        // sent if it is missing.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("NUMBER", NUMBER + "");
        params.addBodyParameter("STAR", STAR + "");
        // The signed copy returned by SignUtil is the one that is sent.
        RequestParams p = SignUtil.getSign(params);
        x.http().get(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stops the refresh spinner before parsing, so it also stops when parsing fails.
                mSwipeLayout.setRefreshing(false);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    int RESULT_CODE = mJsonObject.getInt("RESULT_CODE");
                    if (RESULT_CODE != 0) {
                        vLoading.showError();
                        return;
                    }
                    String RESULT_OBJECT = mJsonObject.getString("RESULT_OBJECT");
                    JSONObject mJ = new JSONObject(RESULT_OBJECT);
                    Type type = new TypeToken<List<ClassInfoBean>>() {
                    }.getType();
                    // RESULT_OBJECT is itself a JSON string whose LIST field holds the class
                    // array, which Gson turns into beans.
                    List<ClassInfoBean> list = GlobalVar.gson.fromJson(mJ.getString("LIST"), type);
                    mList.addAll(list);
                    // Checked after adding, so a later page that comes back empty still shows
                    // content when earlier pages exist. Returning here skips setData, so STAR is
                    // not advanced.
                    if (mList.size() == 0) {
                        vLoading.showEmpty();
                        return;
                    }
                    // Only the newly received page is passed on, together with the flag captured
                    // when the request was made.
                    setData(isRefresh, list);
                    vLoading.showContent();
                } catch (JSONException e) {
                    vLoading.showError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeLayout.setRefreshing(false);
                vLoading.showError();
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            // Cancellation only shows a toast. It does not change the loading layout or the
            // spinner.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Advances to the next page, then hands the page to the adapter: a refresh replaces its data
     * and a load-more appends it. The page size decides whether load-more continues.
     */
    private void setData(boolean isRefresh, List data) {
        STAR++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Example with NUMBER=10: a page of 7 rows calls loadMoreEnd and stops further loading,
        // while a page of 10 calls loadMoreComplete so the next scroll to the bottom asks for
        // another page.
        if (size < NUMBER) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The view ID tells which tap area in the row was hit, and position is the row index used
        // with mList.
        switch (view.getId()) {
            case R.id.classListTeaItemLLayout:
                // The member list screen gets the class ID, the class name and this fragment's TAG
                // to identify the caller.
                startActivity(new Intent(mContext, ClassMemberListActivity.class)
                        .putExtra("TargetId", mList.get(position).getCLASS_ID())
                        .putExtra("class_name", mList.get(position).getCLASS_NAME())
                        .putExtra("activity", TAG));
                break;
            case R.id.classListMessageItemLLayout:
                //消息发送
                String group_id = mList.get(position).getCLASS_ID();
                String group_name = mList.get(position).getCLASS_NAME();
                String group_portrait = mList.get(position).getCLASS_PIC();
                // Registers the class as a group with SealUserInfoManager before the member
                // request that ends in opening the chat.
                SealUserInfoManager.getInstance().addGroup(new Groups(group_id, group_name, group_portrait));
                ClassMemberList(group_id, group_name);
                break;
            case R.id.classListDetailsItemLLayout:
                // Opens the class details screen, then clears that group's unread status. Both
                // callbacks of the clear call are empty, so neither success nor failure is
                // reported.
                startActivity(new Intent(mContext, ClassDeatilsActivity.class).putExtra("conversationType", Conversation.ConversationType.GROUP).putExtra("TargetId", mList.get(position).getCLASS_ID()));
                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, mList.get(position).getCLASS_ID(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                break;
        }
    }

    /**
     * Shows a cancellable wait dialog, fetches the class's teachers and students, stores each
     * unique member as a Friend, and then opens the group chat. The dialog is dismissed on a
     * non-zero RESULT_CODE, on success, on a JSON error and on a network error.
     */
    public void ClassMemberList(final String group_id, final String group_name) {
        LoadDialog.show(mContext, getResources().getString(R.string.pub_wait));
        // Pressing back on the dialog cancels the request through the saved handle. onCancelled is
        // empty, so nothing else happens afterwards.
        LoadDialog.setOnLoadDialogBackListener(new LoadDialog.OnLoadDialogBackListener() {
            @Override
            public void onBackClick() {
                if (cancelableClassMemberList != null) {
                    cancelableClassMemberList.cancel();
                }
            }
        });
        String classMemberListUrl = "http://app.example/live_api/xbapi/appClassManage/ClassMemberList.do";
        RequestParams params = new RequestParams(classMemberListUrl);
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("CLASS_ID", group_id);
        RequestParams p = SignUtil.getSign(params);
        // The handle is saved so the back listener set up above can cancel this request.
        cancelableClassMemberList = x.http().get(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    int RESULT_CODE = mJsonObject.getInt("RESULT_CODE");
                    if (RESULT_CODE != 0) {
                        NToast.shortToast(mContext, mJsonObject.getString("RESULT_MSG"));
                        LoadDialog.dismiss(mContext);
                        return;
                    }
                    String RESULT_OBJECT = mJsonObject.getString("RESULT_OBJECT");
                    JSONObject mJ = new JSONObject(RESULT_OBJECT);
                    Type teaType = new TypeToken<List<UserInfoBean>>() {
                    }.getType();
                    // TEA_LIST and STU_LIST are parsed separately from the same RESULT_OBJECT
                    // string.
                    List<UserInfoBean> listTea = GlobalVar.gson.fromJson(mJ.getString("TEA_LIST"), teaType);
                    Type stuType = new TypeToken<List<UserInfoBean>>() {
                    }.getType();
                    List<UserInfoBean> listStu = GlobalVar.gson.fromJson(mJ.getString("STU_LIST"), stuType);

                    List<UserInfoBean> listNew = new ArrayList<>();
                    List<UserInfoBean> list = new ArrayList<>();
                    // Teachers go in before students, and the set keeps only the first equal
                    // entry. A person who appears in both lists therefore keeps their teacher
                    // bean, as decided by UserInfoBean's equality.
                    list.addAll(listTea);
                    list.addAll(listStu);
                    // Drop members that appear in both the teacher and student lists
                    Set set = new HashSet();
                    List newList = new ArrayList();
                    for (UserInfoBean cd : list) {
                        if (set.add(cd)) {
                            newList.add(cd);
                        }
                    }
                    listNew.clear();
                    listNew.addAll(newList);

                    // Each remaining member is registered as a Friend with name, portrait URI and
                    // user ID, before the chat screen is opened.
                    for (int i = 0; i < listNew.size(); i++) {
                        UserInfoBean userInfoBean = listNew.get(i);
                        String name = userInfoBean.getSNAME();
                        String portrait = userInfoBean.getPIC();
                        String uId = userInfoBean.getUSER_ID();
                        SealUserInfoManager.getInstance().addFriend(new Friend(uId, name, Uri.parse(portrait)));
                    }

                    // Reached only when both member lists parsed without a JSONException.
                    RongIM.getInstance().startGroupChat(mContext, group_id, group_name);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and JSONException. The non-zero RESULT_CODE path returns
                // earlier and dismisses the dialog itself.
                LoadDialog.dismiss(mContext);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.MyDataEvent myDataEvent) {
        // Despite the method's name, the subscription delivers on the main thread. Any MyDataEvent
        // causes a full reload from page 1, the same as pull-to-refresh.
        mAdapter.setEnableLoadMore(false);
        isRefresh = true;
        STAR = 1;
        mList.clear();
        ClassList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under this fragment's TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


}
