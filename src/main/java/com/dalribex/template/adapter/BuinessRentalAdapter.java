/*
 * Adapts OpenParkBean list items to the ImageGalleryAdapter base by reporting each item's image
 * URL.
 */
package com.dalribex.template.adapter;

import android.content.Context;

import com.dalribex.template.bean.OpenParkBean;

import java.util.List;

/**
 * 企业采购适配器
 */

public class BuinessRentalAdapter extends ImageGalleryAdapter<OpenParkBean.DataBean.ListBean> {


    /**
     * Hands the context and item list unchanged to the base adapter.
     */
    public BuinessRentalAdapter(Context ctx, List<OpenParkBean.DataBean.ListBean> mListDatas) {
        super(ctx, mListDatas);
    }

    @Override
    public String getPositionImageUrl(OpenParkBean.DataBean.ListBean item) {
        // Returns the image field as is, without any null check.
        return item.getImage();
    }
}
