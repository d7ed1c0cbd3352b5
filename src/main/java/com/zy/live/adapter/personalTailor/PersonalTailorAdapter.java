/*
 * Shows the personal tailoring page as a recycler list of mixed rows, where each row's type picks
 * its layout and how convert fills it. Web rows load a page from the first config entry, and video
 * rows play the path in the second config entry. Completed rows host a nested list of recommended
 * courses that opens course details on tap. The two evaluating-way row types share one layout but
 * show different parts of it. Clicks on the evaluating-way rows and on the learn-more button are
 * registered as child clicks and left to whatever item-child listener the owner sets on this
 * adapter.
 */
package com.zy.live.adapter.personalTailor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.bean.PersonalTailorBean;
import com.zy.live.bean.TcConfigBean;
import com.zy.live.entity.PersonalTailorItem;
import com.zy.live.im.server.utils.NToast;

import java.util.List;

import tcking.github.com.giraffeplayer2.DefaultPlayerListener;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.VideoView;

import tv.danmaku.ijk.media.player.IjkTimedText;

public class PersonalTailorAdapter extends BaseMultiItemQuickAdapter<PersonalTailorItem, BaseViewHolder> {

    /**
     * Only passed on to each nested PersonalTailorCompleteAdapter.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /** 定义个性裁制——诊断与测评类型(视频)*/
    public static final int PERSONAL_TAILOR_DIACRISIS_VIDEO = 1;
    /** 定义个性裁制——诊断与测评类型(文字完成)*/
    public static final int PERSONAL_TAILOR_DIACRISIS_COMPLETE = 2;
    /** 定义评测方式类型*/
    public static final int PERSONAL_TAILOR_EVOLUTING_INITIAL = 0;
    /**
     * Evaluating-way row type whose history row is hidden and whose divider depends on the item's
     * flag.
     */
    public static final int PERSONAL_TAILOR_EVOLUTING_COMPLETE = 3;
    /** 定义个性裁制——诊断与测评类型(网页)*/
    public static final int PERSONAL_TAILOR_DIACRISIS_TAB = 4;

    /**
     * Registers a layout for each type code; item.getItemType() must return one of these five
     * codes for a row to be built.
     */
    public PersonalTailorAdapter(Context context, List<PersonalTailorItem> list, ImageLoader imageLoader, DisplayImageOptions options) {
        super(list);
        this.imageLoader = imageLoader;
        this.options = options;
        // Types 0 and 3 share one layout: convert hides the history row for type 3, and hides the
        // main row and divider for type 0.
        addItemType(PERSONAL_TAILOR_EVOLUTING_INITIAL, R.layout.fragment_cho_evaluateing_way);
        addItemType(PERSONAL_TAILOR_DIACRISIS_VIDEO, R.layout.item_personal_tailor_diacrisis_video);
        addItemType(PERSONAL_TAILOR_DIACRISIS_COMPLETE, R.layout.item_personal_tailor_diacrisis_complete);
        addItemType(PERSONAL_TAILOR_EVOLUTING_COMPLETE, R.layout.fragment_cho_evaluateing_way);
        addItemType(PERSONAL_TAILOR_DIACRISIS_TAB, R.layout.item_personal_tailor_diacrisis_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalTailorItem item) {
        // Data is cast by view type, so getData() must hold a List<TcConfigBean> for web and video
        // rows and a List<PersonalTailorBean> for completed rows.
        switch (helper.getItemViewType()) {
            case PERSONAL_TAILOR_DIACRISIS_TAB:{
                List<TcConfigBean> datas = (List<TcConfigBean>) item.getData();
                WebView ptdItemWebView = helper.getView(R.id.ptdItemWebView);
                // The WebView is set up again and the page reloaded on every bind, including when
                // a recycled row is rebound.
                initWebView(ptdItemWebView);
                ptdItemWebView.loadUrl(datas.get(0).getDIC_VALUE());
            }break;
            case PERSONAL_TAILOR_DIACRISIS_VIDEO:{
                try {
                    // A list with fewer than two entries throws IndexOutOfBoundsException. That
                    // exception, like any other RuntimeException here, is caught and reported with
                    // a toast instead of ending the bind.
                    List<TcConfigBean> datas = (List<TcConfigBean>) item.getData();
                    VideoView ptdItemVideoView = helper.getView(R.id.ptdItemVideoView);
                    initVideoView(ptdItemVideoView);
                    ptdItemVideoView.setVideoPath(datas.get(1).getDIC_VALUE());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    NToast.shortToast(mContext, "播放地址不能为空");
                }
            }
            break;
            case PERSONAL_TAILOR_EVOLUTING_COMPLETE:
                helper.getView(R.id.choEvaluatingWay_history_RLayout).setVisibility(View.GONE);
                // The divider row appears only when the item's flag is set.
                if (item.isFlag()){
                    helper.getView(R.id.choEvaluatingWayLine_RLayout).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.choEvaluatingWayLine_RLayout).setVisibility(View.GONE);
                }
                // Each registered id sends its click to the adapter's item-child click listener,
                // which tells the rows apart by view id.
                helper.addOnClickListener(R.id.choEvaluatingWay_examinationzPaper_RLayout);
                helper.addOnClickListener(R.id.choEvaluatingWay_online_RLayout);
                helper.addOnClickListener(R.id.choEvaluatingWay_toTea_RLayout);
                break;
            case PERSONAL_TAILOR_DIACRISIS_COMPLETE:
                // Held final so the click listener below can read the course at the tapped
                // position.
                final List<PersonalTailorBean> list = (List<PersonalTailorBean>) item.getData();
                // An empty course list hides the whole block, but the learn-more button is still
                // registered below in both cases.
                if (list.size() == 0){
                    helper.getView(R.id.ptCompleteLLayout).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.ptCompleteLLayout).setVisibility(View.VISIBLE);
                    // A new nested adapter and a new layout manager are created on every bind of
                    // this row.
                    PersonalTailorCompleteAdapter adapter = new PersonalTailorCompleteAdapter((List<PersonalTailorBean>) item.getData(), imageLoader, options);
                    RecyclerView ptCompleteRecyclerView = helper.getView(R.id.ptCompleteRecyclerView);
                    ptCompleteRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(mContext,CourseDetailsActivity.class);
                            // The tapped index is used directly in list because the nested adapter
                            // was built from the same data. The course's TC_ID and TC_TYPE go to
                            // CourseDetailsActivity as "tc_id" and "tc_type".
                            intent.putExtra("tc_id",list.get(position).getTC_ID());
                            intent.putExtra("tc_type",list.get(position).getTC_TYPE());
                            mContext. startActivity(intent);
                        }
                    });
                    ptCompleteRecyclerView.setAdapter(adapter);
                }
                helper.addOnClickListener(R.id.homeLearnMoreLLayout);
                break;
            case PERSONAL_TAILOR_EVOLUTING_INITIAL:
                // The initial type hides the main evaluating-way row and its divider, leaving only
                // the history row as a click target.
                helper.getView(R.id.choEvaluatingWay_RLayout).setVisibility(View.GONE);
                helper.getView(R.id.choEvaluatingWayLine_RLayout).setVisibility(View.GONE);
                helper.addOnClickListener(R.id.choEvaluatingWay_history_RLayout);
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView ptdItemWebView) {
        ptdItemWebView.getSettings().setJavaScriptEnabled(true);
        ptdItemWebView.setVerticalScrollBarEnabled(false);
        ptdItemWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        ptdItemWebView.getSettings().setDomStorageEnabled(true);
        ptdItemWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        ptdItemWebView.getSettings().setAppCacheEnabled(true);
        ptdItemWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Sets the player options on the view before convert gives it a path, and starts with the top
     * bar hidden.
     */
    private void initVideoView(final VideoView mVideoView) {
        mVideoView.getVideoInfo().setAspectRatio(0);
        mVideoView.getVideoInfo().addOption(Option.create(4, "infbuf", 1L));
        mVideoView.getVideoInfo().addOption(Option.create(1, "multiple_requests", 1L));
        mVideoView.getVideoInfo().setPortraitWhenFullScreen(true);
        mVideoView.getVideoInfo().setShowTopBar(false);
        // The only active callback shows the top bar in every display mode except 0 and hides it
        // in mode 0. All other callbacks are empty, and onError and onInfo return false.
        mVideoView.setPlayerListener(new DefaultPlayerListener() {
            //全屏小屏改变监听
            @Override
            public void onDisplayModelChange(int oldModel, int newModel) {
                if (newModel == 0) {
                    mVideoView.getMediaController().setIsShowTopBar(false);
                } else {
                    mVideoView.getMediaController().setIsShowTopBar(true);
                }
            }

            @Override
            public void onBufferingUpdate(GiraffePlayer giraffePlayer, int percent) {}

            @Override
            public void onCompletion(GiraffePlayer giraffePlayer) {}

            @Override
            public void onCurrentStateChange(int oldState, int newState) {}

            @Override
            public boolean onError(GiraffePlayer giraffePlayer, int what, int extra) {
                return false;
            }

            @Override
            public boolean onInfo(GiraffePlayer giraffePlayer, int what, int extra) {
                return false;
            }

            @Override
            public void onLazyLoadError(GiraffePlayer giraffePlayer, String message) {}

            @Override
            public void onLazyLoadProgress(GiraffePlayer giraffePlayer, int progress) {}

            @Override
            public void onPause(GiraffePlayer giraffePlayer) {}

            @Override
            public void onPrepared(GiraffePlayer giraffePlayer) {}

            @Override
            public void onPreparing(GiraffePlayer giraffePlayer) {}

            @Override
            public void onRelease(GiraffePlayer giraffePlayer) {}

            @Override
            public void onSeekComplete(GiraffePlayer giraffePlayer) {}

            @Override
            public void onStart(GiraffePlayer giraffePlayer) {}

            @Override
            public void onTargetStateChange(int oldState, int newState) {}

            @Override
            public void onTimedText(GiraffePlayer giraffePlayer, IjkTimedText text) {}
        });
    }
}
