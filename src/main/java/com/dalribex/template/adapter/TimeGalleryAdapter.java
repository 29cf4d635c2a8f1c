/*
 * Gallery adapter for GetCanCarListBean list entries. Each entry's getCategoryImg() value is the
 * path that ImageGalleryAdapter appends to the base image URL when it loads the picture.
 */
package com.dalribex.template.adapter;

import android.content.Context;

import com.dalribex.template.bean.GetCanCarListBean;

import java.util.List;

public class TimeGalleryAdapter extends ImageGalleryAdapter<GetCanCarListBean.DataBean.ListBean> {

    public TimeGalleryAdapter(Context context, List<GetCanCarListBean.DataBean.ListBean> mListDatas) {
        super(context, mListDatas);
    }

    @Override
    public String getPositionImageUrl(GetCanCarListBean.DataBean.ListBean listBean) {
        return listBean.getCategoryImg();
    }
}
