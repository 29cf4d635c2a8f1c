/*
 * Tab strip of cars that shows each car's name and fits four items across the screen width.
 */
package com.dalribex.template.adapter;

import android.app.Activity;

import com.dalribex.template.bean.CarReclerViewInfoBean;

import java.util.HashMap;
import java.util.List;

/**
 * 接送机适配器
 */
public class AirportSetOutAdapter extends BaseShowTabFragmentAdapter<CarReclerViewInfoBean> {


    public AirportSetOutAdapter(Activity activity, List mListDatas, HashMap hashMap) {
        super(activity, mListDatas, hashMap);
    }

    /**
     * The base class divides the screen width by this number; a 1080 px wide screen gives 1080 / 4
     * = 270 px per item.
     */
    @Override
    public int visibleCount() {
        return 4;
    }

    @Override
    public void bindData(MyViewHolder holder, CarReclerViewInfoBean info) {
        holder.mTvCarName.setText(info.getCarName());
    }


}
