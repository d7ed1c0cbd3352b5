/*
 * Lists every resource of one course, chosen by the tc_id extra, in a ListView backed by
 * ResourcesAllAdapter. onCreate shows the loading state and sends a single request, and the reply
 * sets the final state of the LoadingLayout. It shows error on a network failure, a non-zero
 * RESULT_CODE or bad JSON, empty when the returned list has no entries, and content after the list
 * is refilled.
 */
package com.zy.live.activity.course;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.adapter.ResourcesAllAdapter;
import com.zy.live.bean.ResourcesAllBean;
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
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_course_resources)
public class ResourcesActivity extends BaseActivity{
	
	private Context mContext;
	
	@ViewInject(R.id.coureseResourcesAllListView)
	private ListView coureseResourcesAllListView;
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout vLoading;
	private ResourcesAllAdapter myAdapter;
	private List<ResourcesAllBean> list;
	private String tc_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		mContext = this;
		vLoading.showLoading();
		// The starting intent must carry extras, because getExtras() is dereferenced here; if the
		// extras lack tc_id, the value is null.
		tc_id = this.getIntent().getExtras().getString("tc_id");
		initTitle();
		initView();
		initData();
	}
	
	private void initTitle() {
		setTitle(R.string.title_course_resources);
	}
	private void initView() {
		// The list object is shared with the adapter for the life of the screen and is only
		// refilled in place, never reassigned.
		list = new ArrayList<ResourcesAllBean>();
		myAdapter = new ResourcesAllAdapter(mContext, list);
		coureseResourcesAllListView.setAdapter(myAdapter);
	}
	private void initData() {
		setCourseAllResources();
	}
	private void setCourseAllResources(){
		RequestParams params = new RequestParams("http://app.liveapi.example/live_api/xbapi/appCourse/CourseAllResources.do");
        // The course id is sent as TC_ID; it is the only parameter besides whatever
        // SignUtil.getSign adds.
        params.addBodyParameter("TC_ID", tc_id);
        RequestParams paramsSign = SignUtil.getSign(params);
        x.http().get(paramsSign, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(x.app(), httpErrorMsg(arg0), Toast.LENGTH_LONG).show();
                vLoading.showError();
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
                        vLoading.showError();
                        return;
                    }

                    Type listType = new TypeToken<List<ResourcesAllBean>>() {}.getType();
                    List<ResourcesAllBean> temp_List = GlobalVar.gson.fromJson(response.getString("RESULT_OBJECT"), listType);
                    // An empty result shows the empty state and returns before the list is
                    // touched.
                    if (temp_List.size() == 0) {
                        vLoading.showEmpty();
                        return;
                    }
                    // Clear and addAll keep the adapter's list object, so notifyDataSetChanged
                    // redraws the new entries.
                    list.clear();
                    list.addAll(temp_List);
                    myAdapter.notifyDataSetChanged();
                    vLoading.showContent();
                } catch (JSONException e) {
                    e.printStackTrace();
                    vLoading.showError();
                }
            }
        });
	}
}
