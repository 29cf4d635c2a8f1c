/*
 * Gallery adapter for OpenParkBean list entries. Each entry's getImage() value is the path that
 * ImageGalleryAdapter appends to the base image URL when it loads the picture.
 */
package com.dalribex.template.adapter;

import android.content.Context;

import com.dalribex.template.bean.OpenParkBean;

import java.util.List;

public class SetOutFlyAdapter extends ImageGalleryAdapter<OpenParkBean.DataBean.ListBean> {

    public SetOutFlyAdapter(Context context, List<OpenParkBean.DataBean.ListBean> mListDatas) {
        super(context, mListDatas);
    }

    @Override
    public String getPositionImageUrl(OpenParkBean.DataBean.ListBean listBean) {
        return listBean.getImage();
    }

}
