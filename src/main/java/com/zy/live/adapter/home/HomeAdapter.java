/*
 * Renders the home screen as a multi-type list, where each HomeItem's type (1 to 6) picks a row
 * layout and convert casts the item's data list to the type that row needs. The discount,
 * continued-learning and guess-you-like rows each build a nested RecyclerView with a child adapter
 * from this package, and all of them share the same ImageLoader and DisplayImageOptions. Taps on
 * nested items open course, micro-class or web pages directly. Taps on a row's own buttons are
 * registered with addOnClickListener for the host to handle. The top background appears only after
 * setPicUrl has stored a URL and the row binds again, and getViewHolderMap exposes the holder last
 * bound for each type.
 */
package com.zy.live.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.microclass.MicroClassDetailsActivity;
import com.zy.live.activity.other.LocalWebActivity;
import com.zy.live.bean.BannerListBean;
import com.zy.live.bean.NjBean;
import com.zy.live.entity.GuessLikeBean;
import com.zy.live.entity.HomeItem;
import com.zy.live.entity.LearnBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeItem,BaseViewHolder> {

    /**
     * Handed to every nested child adapter, so all rows load images through the same loader and
     * display options.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private String home_top_pic = "";  //首页顶部背景图片

    /**
     * Keyed by view type, so each type keeps only the holder it bound most recently; a later bind
     * of the same type replaces the earlier entry.
     */
    private Map<Integer,BaseViewHolder> viewHolderMap = new HashMap(); //用来存储viewHolder

    /**
     * Maps item types 1 to 6 to their row layouts; an item whose type is not registered here has
     * no layout to inflate.
     */
    public HomeAdapter(Context context,List<HomeItem> data,ImageLoader imageLoader, DisplayImageOptions options) {
        super(data);
        addItemType(1, R.layout.item_home_top);
        addItemType(2, R.layout.item_home_function);
        addItemType(3, R.layout.item_home_selected_discount);
        addItemType(4, R.layout.item_home_learn);
        addItemType(5, R.layout.item_home_user_type_explain);
        addItemType(6, R.layout.item_home_guess_like);
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeItem item) {
        // Recorded before binding, so callers of getViewHolderMap can reach the row of a given
        // type once it has been shown.
        viewHolderMap.put(helper.getItemViewType(),helper);
        switch (helper.getItemViewType()) {
            case 1:
                // The top row expects a non-empty grade list, since only the first entry's name is
                // shown and get(0) throws on an empty list.
                final List<NjBean> njBeanList = (List<NjBean>)item.getData();
                //加载图片
                if(!TextUtils.isEmpty(home_top_pic)) {
                    // Skipped while the URL is empty, so the background shows only after setPicUrl
                    // has stored a URL before this row binds.
                    imageLoader.displayImage(home_top_pic, (ImageView) helper.getView(R.id.homeTitleBgImg));
                }
                //年级
                helper.setText(R.id.homeTitleNjNameTv,njBeanList.get(0).getNJ_NAME());
                //年级选择
                helper.addOnClickListener(R.id.homeTitleNjLLayout);
                //消息搜索
                helper.addOnClickListener(R.id.homeTitleSearchLLaout);
                //客服消息
                helper.addOnClickListener(R.id.homeTitleKfRLayout);
                //测试高效量身定制
                helper.addOnClickListener(R.id.homeTestClassLLayout);
                //精准诊断薄弱学科
                helper.addOnClickListener(R.id.homeDiagnosisLLayout);
                //刷题
                helper.addOnClickListener(R.id.learnBrushQuestionLLayout);
                //考卷
                helper.addOnClickListener(R.id.learnTestPaperLLayout);
                break;
            case 2:
                //一对一定制
                helper.addOnClickListener(R.id.homeFunctionCustomMadeLLayout);
                //名师优选
                helper.addOnClickListener(R.id.homeFunctionExcellentCourseLLayout);
                //同步拓展
                helper.addOnClickListener(R.id.homeFunctionSynchroKnowledgeLLayout);
                break;
            case 3:
                final List<BannerListBean> bannerListBeanList = (List<BannerListBean>)item.getData();
                // Shows at most three discounts; a list shorter than three is used as it is.
                // Example: five entries become a new list holding entries 0 to 2.
                List<BannerListBean> list = bannerListBeanList;
                //列表大于3条取前3条
                if(bannerListBeanList.size() >= 3){
                    // Copied into a new ArrayList, so the child adapter holds its own list rather
                    // than a subList view backed by the item's data.
                    list = new java.util.ArrayList<>(bannerListBeanList.subList(0,3));
                }
                HomeSelectedDiscountAdapter adapter = new HomeSelectedDiscountAdapter(list,imageLoader,options);
                RecyclerView mRecyclerView = helper.getView(R.id.homeSDRecyclerView);
                // Horizontal, so the discount cards scroll sideways; the child adapter makes each
                // card 90% of the screen width when it has two or more.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Looks the position up in the full item list rather than in the shortened
                        // copy; because the copy is a prefix, positions 0 to 2 name the same
                        // banner in both.
                        BannerListBean bannerListBean = ((List<BannerListBean>)item.getData()).get(position);
                        bannerClickListener(bannerListBean);
                    }
                });
                mRecyclerView.setAdapter(adapter);
                //更多优惠
                helper.addOnClickListener(R.id.homeSdMoreLLayout);
                break;
            case 4:
                final List<LearnBean> learnBeanList = (List<LearnBean>)item.getData();
                // An empty list hides the whole learning container and creates no child adapter,
                // but the "more" button below is still registered.
                if(learnBeanList.size() == 0){
                    helper.getView(R.id.homeLearnItemLLayout).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.homeLearnItemLLayout).setVisibility(View.VISIBLE);
                    // The last argument, 0, selects the horizontal card sizing in
                    // HomeLearnAdapter, which matches the horizontal layout manager set next.
                    HomeLearnAdapter learnAdapter = new HomeLearnAdapter((List<LearnBean>)item.getData(),imageLoader,options,0);
                    RecyclerView learnRecyclerView = helper.getView(R.id.homeLearnRecyclerView);
                    learnRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
                    learnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Sends the course id and type as the tc_id and tc_type extras, the
                            // same extras the guess-like cards and banners of product type "20"
                            // pass to CourseDetailsActivity.
                            mContext.startActivity(new Intent(mContext, CourseDetailsActivity.class)
                                    .putExtra("tc_id",learnBeanList.get(position).getTC_ID())
                                    .putExtra("tc_type",learnBeanList.get(position).getTC_TYPE()));
                        }
                    });
                    learnRecyclerView.setAdapter(learnAdapter);
                }
                //继续学习更多
                helper.addOnClickListener(R.id.homeLearnMoreLLayout);
                break;
            // The explanation row shows only the first string of its data list, so that list must
            // hold at least one entry.
            case 5:
                //猜你喜欢之类型说明
                List<String> dataList = (List<String>) item.getData();
                helper.setText(R.id.homeGuessLikeTypeTv,dataList.get(0));
                break;
            case 6:
                final List<GuessLikeBean> guessLikeList = (List<GuessLikeBean>) item.getData();
                // Unlike the learning row, an empty list hides only the RecyclerView itself.
                if(guessLikeList.size() == 0){
                    helper.getView(R.id.homeGuessLikeRecyclerView).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.homeGuessLikeRecyclerView).setVisibility(View.VISIBLE);
                    HomeGuessLikeAdapter guessLikeAdapter = new HomeGuessLikeAdapter(guessLikeList,imageLoader,options);
                    RecyclerView guessLikeRecyclerView = helper.getView(R.id.homeGuessLikeRecyclerView);
                    // Vertical, which matches the child adapter's margins: a top margin on the
                    // first card only.
                    guessLikeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
                    guessLikeRecyclerView.setAdapter(guessLikeAdapter);
                    guessLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            GuessLikeBean bean = guessLikeList.get(position);
                            Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                            intent.putExtra("tc_id",bean.getTC_ID());
                            intent.putExtra("tc_type",bean.getTC_TYPE());
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 优惠等banner点击监听
     * @param bannerListBean
     */
    private void bannerClickListener(BannerListBean bannerListBean){
        // Banners without a type are ignored. Type "0" opens a web page at BANNER_ADDR, type "1"
        // opens a detail page chosen by PRODUCT_TYPE, and any other type does nothing.
        if(TextUtils.isEmpty(bannerListBean.getBANNER_TYPE())){
            return;
        }
        if (bannerListBean.getBANNER_TYPE().equals("0")) {
            mContext.startActivity(new Intent(mContext, LocalWebActivity.class)
                    .putExtra("type", "1")
                    .putExtra("urlPath", bannerListBean.getBANNER_ADDR()));
        }else if (bannerListBean.getBANNER_TYPE().equals("1")) {
            // Only product types "13" (micro-class details) and "20" (course details) navigate,
            // and any other product type does nothing. PRODUCT_TYPE must be non-null here because
            // equals is called on it.
            if(bannerListBean.getPRODUCT_TYPE().equals("13")){
                mContext.startActivity(new Intent(mContext, MicroClassDetailsActivity.class)
                        .putExtra("tc_id",bannerListBean.getOBJECT_ID())
                        .putExtra("OBJECT_TYPE", bannerListBean.getPRODUCT_TYPE()));
            }else if(bannerListBean.getPRODUCT_TYPE().equals("20")){
                mContext.startActivity(new Intent(mContext, CourseDetailsActivity.class)
                        .putExtra("tc_id",bannerListBean.getOBJECT_ID())
                        .putExtra("tc_type",bannerListBean.getPRODUCT_TYPE()));
            }
        }else if (bannerListBean.getBANNER_TYPE().equals("2")) {

        }
    }

    /**
     * Returns the live map rather than a copy, so callers see each holder replaced as later binds
     * happen.
     */
    public Map getViewHolderMap(){
        return viewHolderMap;
    }

    /**
     * Only stores the URL; the top row reads it on its next bind, so a row already on screen shows
     * the image only after the adapter is notified.
     */
    public void setPicUrl(String url){
        home_top_pic = url;
    }

}
