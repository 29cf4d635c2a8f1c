/*
 * Horizontal RecyclerView tab strip that keeps a single highlighted item. The selection lives in a
 * caller-supplied map from position to holder. A click removes the highlight from every holder in
 * the map, clears the map, highlights and records the clicked item, and tells the listener. When
 * binding, an item found in the map is highlighted, and position 0 is chosen by default when the
 * map is empty. Subclasses supply the text binding and how many items fit across the screen, which
 * sets each item's width.
 */
package com.dalribex.template.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.utils.CommonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * fragment tab适配器
 */
public abstract class BaseShowTabFragmentAdapter<T> extends RecyclerView.Adapter<BaseShowTabFragmentAdapter.MyViewHolder> {

    public List<T> mListDatas;

    private Activity activity;

    /**
     * Owned by the caller; the adapter clears and refills it on clicks and may add position 0
     * during binding.
     */
    private HashMap<Integer, MyViewHolder> hashMap;
    private OnItemSelectedListener listener;


    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list without refreshing the view; the caller must notify the adapter afterwards.
     */
    public void setAdatperData(List<T> mListDatas) {
        this.mListDatas = mListDatas;
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelectedPrice(MyViewHolder myViewHolder, T price, boolean added);
    }

    public BaseShowTabFragmentAdapter(Activity context, List<T> mListDatas, HashMap<Integer, MyViewHolder> hashMap) {
        this.activity = context;
        this.hashMap = hashMap;
        this.mListDatas = mListDatas;
        // Colors and item width are computed here only for a non-empty list, and otherwise stay 0.
        if (mListDatas == null || mListDatas.size() == 0) {
            return;
        }
        red = context.getResources().getColor(R.color.main_color);
        black = context.getResources().getColor(R.color.black);
        // If CommonUtil.getWidth returns 1080 and visibleCount is 4, each item is 270 px wide; a
        // count of 0 leaves the width at 0.
        if (visibleCount() != 0)
            itemWidth = CommonUtil.getWidth(context) / visibleCount();
    }

    private int red;
    private int black;
    private int itemWidth;


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_fragment_tab_week_super_buines, parent,
                false);
        // The fixed width from the constructor replaces the inflated layout's width, so
        // visibleCount items span the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams
                .MATCH_PARENT);
        rootView.setLayoutParams(params);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        T item = mListDatas.get(position);
        // position is captured when the holder is bound, so the click reports the item at that
        // bind's position.
        holder.mViewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hashMap.isEmpty()) {
                    Iterator<Map.Entry<Integer, MyViewHolder>> iterator = hashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, MyViewHolder> enntry = iterator.next();
                        MyViewHolder tagHolder = enntry.getValue();
                        setUnSelected(tagHolder);
                    }
                    hashMap.clear();
                }
                setSelected(holder, position);
                hashMap.put(position, holder);
                if (listener != null) {
                    listener.onItemSelectedPrice(holder, mListDatas.get(position), true);
                }
            }
        });
        bindData(holder, item);
        // Recycled holders keep their last color, so every branch sets a color explicitly.
        if (hashMap.get(position) != null) {
            setSelected(holder, position);
        } else {
            // Position 0 becomes the default selection only when nothing is selected yet, and the
            // listener is not called for it.
            if (position == 0 && hashMap.isEmpty()) {
                hashMap.put(position, holder);
                setSelected(holder, position);
            } else {
                setUnSelected(holder);
            }
        }
    }

    public abstract void bindData(MyViewHolder holder, T t);

    public abstract int visibleCount();

    public void setSelected(MyViewHolder myViewHolder, int position) {
        myViewHolder.mTvCarName.setTextColor(red);
    }

    public void setUnSelected(MyViewHolder myViewHolder) {
        myViewHolder.mTvCarName.setTextColor(black);
    }

    @Override
    public int getItemCount() {
        return mListDatas.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCarName;
        ImageView mIvCar;
        ImageView mIvPower;
        View mViewRoot;

        public MyViewHolder(View view) {
            super(view);
            mIvCar = (ImageView) view.findViewById(R.id.iv_rec_car);
            mIvPower = (ImageView) view.findViewById(R.id.iv_power);
            mViewRoot = view.findViewById(R.id.rl_item);
            mTvCarName = (TextView) view.findViewById(R.id.tv_car_name);

        }
    }

}
