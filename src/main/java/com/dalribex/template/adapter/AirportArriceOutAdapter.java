/*
 * Image gallery over park list items; the base ImageGalleryAdapter does the display and this class
 * only supplies each item's image URL.
 */
package com.dalribex.template.adapter;

import android.content.Context;

import com.dalribex.template.bean.OpenParkBean;

import java.util.List;

/**
 * 接送机 - 起租点
 */
public class AirportArriceOutAdapter extends ImageGalleryAdapter<OpenParkBean.DataBean.ListBean> {


    public AirportArriceOutAdapter(Context ctx, List<OpenParkBean.DataBean.ListBean> mListDatas) {
        super(ctx, mListDatas);
    }

    /**
     * Returns the bean's image value unchanged.
     */
    @Override
    public String getPositionImageUrl(OpenParkBean.DataBean.ListBean item) {
        return item.getImage();
    }
}
