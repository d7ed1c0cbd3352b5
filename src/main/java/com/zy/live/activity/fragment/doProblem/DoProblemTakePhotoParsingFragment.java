package com.zy.live.activity.fragment.doProblem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.answer.AskQuestionActivity;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.adapter.ImagePickerAdapter;
import com.zy.live.bean.DoProblemAnsParsingBean;
import com.zy.live.bean.DoProblemParsingBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.UILImageLoader;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.widget.taggroup.Tag;
import com.zy.live.widget.taggroup.TagGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_do_problem_take_photo_parsing)
public class DoProblemTakePhotoParsingFragment extends BaseFragment implements  ImagePickerAdapter.OnRecyclerViewItemClickListener {
    public static final String TAG = "fragment_do_problem_take_photo";
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private Context mContext;
    private Bundle bundle;

    private DoProblemParsingBean parsingBean;
    private DoProblemAnsParsingBean problemBean;
    private DoProblemAnsParsingBean.INFO infoBean;

    private String KNOW_ID;//知识点ID
    @ViewInject(R.id.doProblem_tekePhoto_RView)
    private RecyclerView recyclerView;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = 3;               //允许选择图片最大数
    private int index = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        initView();
        initData();
    }

    private void initData() {
        bundle = getArguments();
        index = FragmentPagerItem.getPosition(bundle) + 1;
        doProblem_smallVedio_LLayout.setVisibility(View.GONE);
        initImagePicker();
        initWidget();
        getExaminationInfo();
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new UILImageLoader());//图片加载器
        imagePicker.setShowCamera(true);                 //显示拍照按钮
        imagePicker.setCrop(true);                       //允许裁剪
        imagePicker.setSaveRectangle(true);              //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);         //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        imagePicker.setFocusWidth(800);               //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);              //裁剪框的高度。单位像素（圆形自动取宽高最小值）

        imagePicker.setOutPutX(1000);                        //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                       //保存文件的高度。单位像素
    }

    private void initWidget() {
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(mContext, selImageList, maxImgCount,false,imageLoader,options,false);
        adapter.setOnItemClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(mContext, ImagePreviewDelActivity.class);
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
        intent.putExtra("extra_is_show_del", false);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //预览返回
        if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
            if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Event(value = {R.id.back, R.id.choKnowLadge_false_Btn, R.id.choKnowLadge_true_Btn, R.id.doProblem_bottom_LLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.back:
                break;
            case R.id.choKnowLadge_false_Btn://未掌握，点击事件
                if (infoBean == null) {
                    break;
                }
                createTestPaper();
                break;
            case R.id.choKnowLadge_true_Btn://已掌握，点击事件
                if (infoBean == null) {
                    break;
                }
                startActivity(new Intent(mContext, AskQuestionActivity.class)
                        .putExtra("ANSWER_IMG", "")
                        .putExtra("SOURCE_TYPE", "1")
                        .putExtra("KM_ID", infoBean.getKM_ID()));
                break;
            case R.id.doProblem_bottom_LLayout:
                break;
            default:
                break;
        }
    }


    /**
     * 功能描述：生成试卷，跳转答题页面
     */
    private void createTestPaper() {
        RequestParams params = new RequestParams("http://api.example/live_api/wbapi/examination/createTestPaper.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", infoBean.getNJ_ID());
        params.addQueryStringParameter("KM_ID", infoBean.getKM_ID());
        params.addQueryStringParameter("TYPE", "23");
        params.addQueryStringParameter("TREE_TYPE", "1");
        params.addQueryStringParameter("ANDU", "1");
        params.addQueryStringParameter("ID", KNOW_ID);
        RequestParams sign = SignUtil.getSign(params);

        x.http().get(sign, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if (resultCode == 0) {
                        JSONObject dataObject = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        startActivity(new Intent(mContext, DoProblemActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("ID", dataObject.getString("ID"))
                                .putExtra("TYPE", "23"));
                        //刷新列表
                        EventBus.getDefault().post(new PubEvents.DoProblemSheetRefreshListRefreshEvent());
                    } else {
                        ToastUtils.show(mContext, jsonObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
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


    //获取答题信息
    private void getExaminationInfo() {
        RequestParams params = new RequestParams("http://api.example/live_api/wbapi/analysis/getAnalysis.do");
        params.addQueryStringParameter("RECORD_ID", bundle.getString("EVALUATION_ID"));
        params.addQueryStringParameter("NU", String.valueOf(index));
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if (resultCode == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (resultCode == 0) {
                        Type type = new TypeToken<DoProblemAnsParsingBean>() {
                        }.getType();
                        problemBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        infoBean = problemBean.getINFO();
                        int TYPE = Integer.parseInt(bundle.getString("TYPE"));
                        switch (TYPE) {
                            case 1:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_12) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 16:
                                doProblem_mineAns_LLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_09) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 18:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_10) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 22:
                                doProblem_mineAns_LLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_11) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 23:
                                doProblem_mineAns_LLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_13) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 24:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_14) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 25:
                                doProblem_mineAns_LLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_15) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                        }
                        initView(problemBean.getINFO().getITEM_NAME(), myWebView);
                        doProblem_quesNum_tv.setText(index + "/" + infoBean.getITEM_NUM());
                        if (infoBean.getFILE_ADDR() != null && !infoBean.getFILE_ADDR().equals("")) {
                            String[] picIds = infoBean.getFILE_ADDR().split(",");
                            for (int i = 0; i < picIds.length; i++) {
                                if (!picIds[i].equals("")) {
                                    String[] ids = picIds[i].split("#");
                                    ImageItem imageItem = new ImageItem();
                                    imageItem.setName(ids[0]);
                                    imageItem.setPath(ids[0]);
                                    imageItem.setPicid(ids[1]);
                                    imageItem.setPathOrId("2");
                                    imageItem.setIsUpLoad("1");
                                    selImageList.add(imageItem);
                                }
                            }
                            adapter.setImages(selImageList);
                        }

                        initView(infoBean.getITEM_ANSWER(), doProblem_teaAnsWebView);
                        initView(infoBean.getITEM_ANALYSIS(), doProblem_parsing_WebView);
                        KNOW_ID = infoBean.getKNOW_ID();
                        //知识点
                        String infoBeanKnowName;
                        if (!TextUtils.isEmpty(infoBean.getKNOW_NAME())) {
                            infoBeanKnowName = infoBean.getKNOW_NAME();
                        } else {
                            infoBeanKnowName = "暂无";
                        }
                        List<Tag> tags = new ArrayList<>();
                        Tag tag_1;
                        String[] s_1 = infoBeanKnowName.split(",");
                        for (int i = 0; i < s_1.length; i++) {
                            tag_1 = new Tag();
                            tag_1.setType(0);
                            tag_1.setTagText(s_1[i]);
                            tags.add(tag_1);
                        }
                        doProblem_knowladge_TGroup.setTags(tags);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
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

    ArrayList<ImageItem> images = null;     //预览返回的图片

    //webview加载数据
    private void initView(final String data, final WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
        //js调用java
        webView.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadDataWithBaseURL(null, getNewContent(data), mimeType, encoding, null);

    }

    //js调用java
    public class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void toast(String s) {
        }

        @JavascriptInterface
        public void change() {
        }

    }
    static final String mimeType = "text/html";
    static final String encoding = "utf-8";

    public String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        removeScriptContent(doc);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            String height = "";
            String str = element.toString();
            if (!StringUtils.isEquals(str, "")) {
                str = element.attr("width").trim();
                if (str != null && !"".equals(str)) {
                    for (int i = 0; i < str.length(); i++) {
                        if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                            height += str.charAt(i);
                        }
                    }
                }
            }

            WindowManager wmManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wmManager.getDefaultDisplay().getMetrics(displayMetrics);
            float scale = displayMetrics.density;
            int width = (int) (wmManager.getDefaultDisplay().getWidth() / scale);
            // 无法解析出数字时按不超宽处理
            int imgHeight;
            try {
                imgHeight = Integer.parseInt(height);
            } catch (NumberFormatException e) {
                imgHeight = 0;
            }
            if (width < imgHeight) {
                element.attr("width","100%").attr("height", "auto"); // 这里设置了图片的宽度，可根据自己需求调整
            } else {
                element.attr("width","auto").attr("height", "auto"); // 这里设置了图片的宽度，可根据自己需求调整
            }
        }

        return doc.toString();
    }

    private static void removeScriptContent(Document doc) {
        doc.select("script, iframe, frame, frameset, object, embed, base, meta[http-equiv]").remove();
        for (Element element : doc.getAllElements()) {
            List<String> keys = new ArrayList<>();
            for (Attribute attribute : element.attributes()) {
                String key = attribute.getKey();
                String value = attribute.getValue() == null ? "" : attribute.getValue()
                        .replaceAll("[\\s\\u0000-\\u001f]", "").toLowerCase(Locale.ROOT);
                if (key.toLowerCase(Locale.ROOT).startsWith("on")
                        || value.startsWith("javascript:") || value.startsWith("vbscript:")) {
                    keys.add(key);
                }
            }
            for (String key : keys) {
                element.removeAttr(key);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void initView() {
    }

    @ViewInject(R.id.doProblem_WebView)
    private WebView myWebView;
    @ViewInject(R.id.doProblem_knowladge_TGroup)//知识点tag
    private TagGroup doProblem_knowladge_TGroup;
    @ViewInject(R.id.doProblem_quesNum_tv)//第几题
    private TextView doProblem_quesNum_tv;
    @ViewInject(R.id.doProblem_type_tv)
    private TextView doProblem_type_tv;//题目类型（分析中使用）
    @ViewInject(R.id.doProblem_smallVedio_LLayout)
    private LinearLayout doProblem_smallVedio_LLayout;
    //我的答案、图片
    @ViewInject(R.id.doProblem_mineAns_LLayout)
    private LinearLayout doProblem_mineAns_LLayout;

    //老师答案
    @ViewInject(R.id.doProblem_teaAnsWebView)
    private WebView doProblem_teaAnsWebView;
    @ViewInject(R.id.doProblem_bottom_LLayout)
    private LinearLayout doProblem_bottom_LLayout;
    @ViewInject(R.id.doProblem_parsing_WebView)
    private WebView doProblem_parsing_WebView;
}
