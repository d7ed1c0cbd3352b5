/*
 * Bottom sheet for picking a school through four levels of a tree served by getSchoolList.do. The
 * chosen list works as a navigation stack: choosing an entry pushes it and reloads, and tapping
 * the path line pops the last entry and reloads. loadLevel always fetches the children of the top
 * of the stack, using parent id 0 when the stack is empty. When the fourth choice lands, the four
 * entries are packed into the address selector's Province, City, County and Street objects for the
 * listener. That fourth entry is then popped again, so the school list stays on screen.
 */
package com.zy.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.bean.SchoolListBean;
import com.zy.live.http.InterfaceConstants;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

/**
 * 底部弹出的学校选择：省 → 市 → 区县 → 学校，逐级从 getSchoolList.do（FPARENTID）加载。
 * Choosing a school calls the listener with the four levels; tapping the path goes up a level.
 */
public class BottomDialog extends Dialog {

    /**
     * Depth of the tree; the fourth choice completes a selection.
     */
    private static final int LEVELS = 4;

    private final Context mContext;
    private OnAddressSelectedListener listener;
    /** chosen entry per level, up to the current one */
    private final List<SchoolListBean> chosen = new ArrayList<>();
    /**
     * items and names are parallel lists. names feeds the adapter, and row i of the adapter
     * corresponds to items.get(i).
     */
    private final List<SchoolListBean> items = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathTv;
    private TextView hintTv;
    /**
     * The request in flight. It is cancelled before a new level loads and when the dialog stops,
     * so a late answer cannot overwrite a newer level.
     */
    private Callback.Cancelable request;

    public BottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        mContext = context;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = mContext.getResources().getDisplayMetrics().density;
        // 12 dp of padding converted to pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(mContext);
        title.setText(R.string.widget_bottom_dialog_title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        pathTv = new TextView(mContext);
        pathTv.setPadding(pad, 0, pad, pad);
        pathTv.setTextColor(Color.parseColor("#2196F3"));
        pathTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the top level there is nothing to pop, so the tap does nothing.
                if (!chosen.isEmpty()) {
                    chosen.remove(chosen.size() - 1);
                    loadLevel();
                }
            }
        });
        root.addView(pathTv);

        hintTv = new TextView(mContext);
        hintTv.setGravity(Gravity.CENTER);
        hintTv.setPadding(pad, pad, pad, pad);
        root.addView(hintTv);

        ListView listView = new ListView(mContext);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly because names was filled in the same order.
                onChoose(items.get(position));
            }
        });
        // The list has a fixed height of 300 dp, so the sheet does not resize as levels of
        // different lengths load.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (300 * density)));
        setContentView(root);

        // Pins the window to the bottom edge at full width, with its height sized to the content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // The first load runs only here, after pathTv, hintTv and adapter exist, because loadLevel
        // uses all three.
        loadLevel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the dialog cancels the pending load; the empty onCancelled leaves the hint as
        // it was.
        if (request != null) {
            request.cancel();
        }
    }

    private void onChoose(SchoolListBean bean) {
        chosen.add(bean);
        // Chosen sizes 1, 2 and 3 only descend one level and load the next list.
        if (chosen.size() < LEVELS) {
            loadLevel();
            return;
        }
        // With no listener the fourth choice is simply popped again, so the tap has no visible
        // effect.
        if (listener != null) {
            Province province = new Province();
            province.id = idOf(chosen.get(0));
            province.name = chosen.get(0).getFNAME();
            City city = new City();
            city.id = idOf(chosen.get(1));
            city.name = chosen.get(1).getFNAME();
            County county = new County();
            county.id = idOf(chosen.get(2));
            county.name = chosen.get(2).getFNAME();
            Street street = new Street();
            street.id = idOf(chosen.get(3));
            street.name = chosen.get(3).getFNAME();
            listener.onAddressSelected(province, city, county, street);
        }
        // Popping the school keeps the stack at the county level, so the same list stays pickable
        // without reloading.
        chosen.remove(chosen.size() - 1);
    }

    /**
     * Ids arrive as strings; anything that is not a decimal int, such as 12a or null, becomes 0.
     */
    private static int idOf(SchoolListBean b) {
        try {
            return Integer.parseInt(b.getFID());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Shows the path and loads the entries under the last chosen one ("0" = top level). */
    private void loadLevel() {
        // With entries A and B chosen, the path reads "A > B > " followed by the choose prompt.
        StringBuilder path = new StringBuilder();
        for (SchoolListBean b : chosen) {
            path.append(b.getFNAME()).append(" > ");
        }
        path.append(mContext.getString(R.string.widget_bottom_dialog_choose));
        pathTv.setText(path);
        // The old list is cleared and the loading hint shown before the request, so entries from
        // the previous level cannot be tapped while the next level loads.
        items.clear();
        names.clear();
        adapter.notifyDataSetChanged();
        hintTv.setVisibility(View.VISIBLE);
        hintTv.setText(R.string.widget_loading_layout_loading);

        String parentId = chosen.isEmpty() ? "0" : chosen.get(chosen.size() - 1).getFID();
        RequestParams params = new RequestParams(InterfaceConstants.interface_getSchoolList);
        params.addQueryStringParameter("FPARENTID", parentId);
        // The signed params returned by getSign replace the local reference, and those are what
        // get sent.
        params = SignUtil.getSign(params);
        // Cancelling the previous request stops a slow answer for an earlier level from filling in
        // this one.
        if (request != null) {
            request.cancel();
        }
        request = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-zero RESULT_CODE shows the server's RESULT_MSG as the hint and leaves
                    // the list empty.
                    if (object.getInt("RESULT_CODE") != 0) {
                        hintTv.setText(object.optString("RESULT_MSG"));
                        return;
                    }
                    List<SchoolListBean> list = GlobalVar.gson.fromJson(object.getString("RESULT_OBJECT"),
                            new TypeToken<List<SchoolListBean>>() {
                            }.getType());
                    // A null list, e.g. when RESULT_OBJECT parses to null, is treated as an empty
                    // level.
                    if (list != null) {
                        for (SchoolListBean b : list) {
                            items.add(b);
                            names.add(b.getFNAME());
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (items.isEmpty()) {
                        hintTv.setText(R.string.widget_loading_layout_empty);
                    } else {
                        hintTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing field ends up here and shows the error hint.
                    hintTv.setText(R.string.widget_loading_layout_error);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure leaves the list empty and shows the error hint.
                hintTv.setText(R.string.widget_loading_layout_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
