/*
 * Shows the lesson list of one micro-class and opens the player for a tapped lesson, letting every
 * lesson play only when isBuy is non-zero. instantiate puts tc_id and isBuy into the arguments,
 * and onViewCreated reads them back. initView builds the adapter over an empty list, and initData
 * fires one signed request whose result fills that list and the lesson count label.
 */
package com.zy.live.activity.fragment.microclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.movie.GiraffePlayerActivity;
import com.zy.live.adapter.MicroClassDirectoryAdapter;
import com.zy.live.bean.MicroClassDirectorListBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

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

@ContentView(R.layout.fragment_micro_class_directory)
public class MicroClassDirectoryFragment extends BaseFragment {
    public static final String TAG = MicroClassDirectoryFragment.class.getSimpleName();
    @ViewInject(R.id.microClassCountClassTv)
    private TextView microClassCountClassTv;
    @ViewInject(R.id.microClassListView)
    private LinearListView microClassListView;

    private List<MicroClassDirectorListBean> list;
    private Context mContext;
    private MicroClassDirectoryAdapter myAdapter;
    private int isBuy;
    private String tc_id;

    /**
     * onViewCreated reads tc_id and isBuy from the arguments, so the fragment must be created
     * through this factory or be given the same keys.
     */
    public static MicroClassDirectoryFragment instantiate(String tc_id, int isBy) {
        MicroClassDirectoryFragment f = new MicroClassDirectoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tc_id", tc_id);
        bundle.putInt("isBuy", isBy);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        tc_id = bundle.getString("tc_id");
        // getInt gives 0 when the key is absent, which the click handler treats the same as a
        // not-bought class.
        isBuy = bundle.getInt("isBuy");

        initView();
        initData();
    }

    public void initView() {
        list = new ArrayList<>();
        // The adapter receives isBuy as well as the list that setCoursePlayList later fills in
        // place.
        myAdapter = new MicroClassDirectoryAdapter(mContext, list, isBuy);
        microClassListView.setAdapter(myAdapter);
        microClassListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View itemView, int pos, long id) {
                MicroClassDirectorListBean bean = list.get(pos);
                Intent intent = new Intent(mContext, GiraffePlayerActivity.class);
                // With isBuy 0 only the first lesson (pos 0) opens the player and taps on the
                // others do nothing; any other isBuy value lets each lesson open.
                if (isBuy == 0) {
                    if (pos == 0) {
                        intent.putExtra("title", bean.getTIT());
                        intent.putExtra("object_type", bean.getOBJECT_TYPE());
                        intent.putExtra("object_id", bean.getOBJECT_ID());
                        intent.putExtra("tc_id", tc_id);
                        intent.putExtra("intent_type", "1");
                        startActivity(intent);
                    }
                } else {
                    // Both branches send the same extras: title, object type and id from the
                    // tapped bean, the class tc_id, and intent_type fixed at 1.
                    intent.putExtra("title", bean.getTIT());
                    intent.putExtra("object_type", bean.getOBJECT_TYPE());
                    intent.putExtra("object_id", bean.getOBJECT_ID());
                    intent.putExtra("tc_id", tc_id);
                    intent.putExtra("intent_type", "1");
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        setCoursePlayList();
    }

    @Event(2131296595)
    private void onViewClickListener(View v) {
        hideSoftInputView();
        v.getId();
    }

    /**
     * 获取大纲资料
     */
    private void setCoursePlayList() {
        String url = "http://app.live-api.example/live_api/xbapi/appWK/findZYMoveList.do";
        RequestParams params = new RequestParams(url);
        // TC_ID is added as a body parameter before signing, and the signed request is then sent
        // with GET.
        params.addBodyParameter("TC_ID", tc_id);
        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int success_code = jsonObject.getInt("RESULT_CODE");
                    switch (success_code) {
                        case 0:
                            Type userList = new TypeToken<List<MicroClassDirectorListBean>>() {
                            }.getType();
                            // Here RESULT_OBJECT is itself the JSON array of lessons, mapped
                            // straight to beans through Gson.
                            List<MicroClassDirectorListBean> itemList = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), userList);
                            // Rows are appended without clearing; this request runs once per
                            // created view, on the fresh list built in initView.
                            list.addAll(itemList);
                            myAdapter.notifyDataSetChanged();
                            // The label counts the rows now in list, so 12 lessons give 共12节课.
                            microClassCountClassTv.setText("共" + list.size() + "节课");
                            // Other RESULT_CODE values fall out of the switch with no message and
                            // leave the list empty.
                            break;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A parse failure is reported through httpErrorMsg with the JSONException, the
                    // same way network errors are reported below.
                    NToast.shortToast(mContext, httpErrorMsg(e1));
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

    public void onResume() {
        super.onResume();
        // Page start and end are reported under TAG when the fragment resumes and pauses.
        MobclickAgent.onPageStart(TAG);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
