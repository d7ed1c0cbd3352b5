/*
 * Shows picked images in a RecyclerView with an optional trailing "add" tile. setImages copies the
 * given list and, when adding is allowed and the count is below maxImgCount, appends an empty
 * ImageItem as that tile and sets isAdded. removeImages keeps that rule after a deletion, and
 * getImages returns the list without the tile. SelectedPicViewHolder.bind draws either the add
 * tile or an image, with an optional delete icon and an overlay for status "P", and reports clicks
 * on the image or delete icon with the bound position, or -1 for the add tile.
 */
package com.zy.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.util.StringUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zy.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 点评，提交真实作业后的GridView
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<ImageItem> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * True exactly when the last element of mData is the placeholder add tile rather than a real
     * image.
     */
    private boolean isAdded;
    private int maxImgCount;
    private OnRecyclerViewItemClickListener listener;
    private boolean isAddPic;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private boolean isShowDel;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener li) {
        this.listener = li;
    }

    public void setImages(List<ImageItem> data) {
        // The caller's list is copied, so adding the placeholder never changes it.
        mData = new ArrayList<>(data);
        // With maxImgCount 3: two images give three rows, the last being the add tile; three
        // images give three rows and no tile.
        if (getItemCount() < maxImgCount && isAddPic) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public void removeImages(int position) {
        // A full list with no tile gets one back after a removal: with maxImgCount 3 and three
        // images, removing index 1 leaves two images plus the tile.
        if (mData.size() == maxImgCount && !isAdded) {
            mData.remove(position);
            if (isAddPic) {
                mData.add(new ImageItem());
                isAdded = true;
            }
        }else {
            // When a tile is already present, or the list was not full, the removal only shrinks
            // the list; the caller must not pass the tile's position.
            mData.remove(position);
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        //由于图片未选满时，最后一张显示添加图片，因此这个方法返回真正的已选图片
        if (isAdded) return new ArrayList<>(mData.subList(0, mData.size() - 1));
        else return mData;
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount,
                              boolean isAddPic,ImageLoader imageLoader,DisplayImageOptions options,
                              boolean isShowDel) {
        this.mContext = context;
        // maxImgCount and isAddPic are assigned before setImages runs because it reads both to
        // decide on the tile.
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(context);
        this.isAddPic = isAddPic;
        this.imageLoader = imageLoader;
        this.options = options;
        this.isShowDel = isShowDel;
        setImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectedPicViewHolder holder = new SelectedPicViewHolder(mInflater.inflate(R.layout.view_evaluating_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView iv_img_del;
        private ImageView iv_img2;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_img2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            iv_img_del = (ImageView) itemView.findViewById(R.id.iv_img_del);
        }

        public void bind(int position) {
            iv_img.setOnClickListener(this);

            ImageItem item = mData.get(position);
            // Hidden first so a recycled holder does not keep the delete icon from an earlier
            // bind.
            iv_img_del.setVisibility(View.GONE);

            if(isShowDel){
                iv_img_del.setVisibility(View.VISIBLE);
                iv_img_del.setOnClickListener(this);
            }

            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.drawable.selector_image_add);
                iv_img2.setVisibility(View.GONE);
                if(!isAddPic){
                    iv_img.setVisibility(View.GONE);
                }
                iv_img_del.setVisibility(View.GONE);
                // The add tile reports -1, letting the listener tell it apart from a real image.
                clickPosition = -1;
            } else {
                iv_img.setVisibility(View.VISIBLE);

                // Items whose path equals their name go through the shared ImageLoader with
                // options; others use ImagePicker's loader, which needs mContext to be an Activity
                // or the cast throws.
                if(StringUtils.isEquals(item.getPath(),item.getName())){//路径与名称相同时用ImageLoader加载，否则用ImagePicker的加载器
                    imageLoader.displayImage(item.path,iv_img,options);
                }else {
                    ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img,0,0,false);
                }

                clickPosition = position;

                // Items with STATUS "P" show the second image over the picture; all others hide
                // it.
                if(StringUtils.isEquals(item.getSTATUS(),"P")){
                    iv_img2.setVisibility(View.VISIBLE);
                }else{
                    iv_img2.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks on the image and on the delete icon both arrive here, so the listener tells
            // them apart by the view passed in.
            if(listener != null){
                listener.onItemClick(v,clickPosition);
            }
        }
    }
}
