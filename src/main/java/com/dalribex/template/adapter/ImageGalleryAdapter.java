/*
 * Base adapter for gallery strips of remote images. Subclasses supply only the image path for an
 * item. That path is appended to AbstractApi.IMAGE_URL and loaded by the shared ImageLoader into a
 * fixed-width view.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dalribex.template.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import commonlibrary.ApiRequest.AbstractApi;

import java.util.List;

public abstract class ImageGalleryAdapter<T> extends BaseAdapter {
    private Context mContext;
    public List<T> mListDatas;
    private int itemWidth;
    /**
     * Its length is the item count that getCount reports. It is sized only in the constructor and
     * in setAdatperData, so changing mListDatas by other means leaves the count at the old size.
     * The list must be non-null.
     */
    private ImageView[] mImages;
    private int selectItem;

    public ImageGalleryAdapter(Context context, List<T> mListDatas) {
        mContext = context;
        this.mListDatas = mListDatas;
        // For example, a width of 1080 gives 1080 / 4 - 20 = 250 pixels per image.
        itemWidth = CommonUtil.getWidth(context) / 4 - 20;
        mImages = new ImageView[mListDatas.size()];

    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public Object getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t = mListDatas.get(position);
        // A new ImageView is built on every call; convertView is not reused.
        ImageView imageView = new ImageView(mContext);
        ImageLoader.getInstance().displayImage(AbstractApi.IMAGE_URL + getPositionImageUrl(t), imageView, CommonUtil.OPTIONS_DEAFAULT);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // ImageView.setAlpha(int) takes values from 0 to 255, so 70 draws the image mostly
        // transparent.
        imageView.setAlpha(70);
        imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, Gallery.LayoutParams.WRAP_CONTENT));
        return imageView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    public void setAdatperData(List<T> mListDatas) {
        this.mListDatas = mListDatas;
        mImages = new ImageView[mListDatas.size()];
        notifyDataSetChanged();
    }

    public abstract String getPositionImageUrl(T t);

}
