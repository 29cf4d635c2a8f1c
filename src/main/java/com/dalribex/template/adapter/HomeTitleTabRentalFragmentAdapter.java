/*
 * Drives a horizontal row of tabs, each with a title and an icon. The icon image and text color
 * switch between the selected and unselected variants in the tab's TitleHomeTabBean. Selection is
 * kept in a position-to-bean map that the caller supplies and shares by reference, so the caller
 * sees every change. A click empties that map, stores the clicked position, reports it to the
 * listener and redraws all rows. onBindViewHolder then styles each row by whether its position is
 * in the map.
 */
package com.dalribex.template.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalribex.template.R;
import com.dalribex.template.bean.TitleHomeTabBean;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.widget.CustomMarqueeTextView;

import java.util.HashMap;
import java.util.List;

public class HomeTitleTabRentalFragmentAdapter extends RecyclerView.Adapter<HomeTitleTabRentalFragmentAdapter.MyViewHolder> {
    private Activity activity;
    private HashMap<Integer, TitleHomeTabBean> hashMap;
    private OnItemSelectedListener listener;
    private List<TitleHomeTabBean> mListTitlePrices;
    /**
     * Fixed at construction as CommonUtil.getWidth(activity) divided by 5 with integer division.
     * For example, 1080 gives 216, so five items span that width.
     */
    private final int itemWidth;

    public void setTabItemSelectedListener(OnItemSelectedListener l) {
        listener = l;
    }

    public HomeTitleTabRentalFragmentAdapter(Activity activity, List<TitleHomeTabBean> mListTitlePrices
            , HashMap<Integer, TitleHomeTabBean> hashMap) {
        this.activity = activity;
        this.hashMap = hashMap;
        this.mListTitlePrices = mListTitlePrices;
        itemWidth = CommonUtil.getWidth(activity) / 5;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.tab_view, parent, false);
        // Replaces the inflated layout params so every tab is itemWidth wide and as tall as the
        // parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TitleHomeTabBean item = mListTitlePrices.get(position);
        holder.mLlTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps at most one entry in the map, which gives single selection.
                // Clicking the tab that is already selected leaves it selected and reports it
                // again with isSelected true.
                if (!hashMap.isEmpty()) {
                    hashMap.clear();
                }
                setSelected(holder, true, item);
                hashMap.put(position, mListTitlePrices.get(position));
                if (listener != null) {
                    listener.onItemSelectedTab(holder, mListTitlePrices.get(position), true, position);
                }
                // A full redraw is needed so the previously selected row is rebound and returns to
                // its unselected look.
                notifyDataSetChanged();
            }
        });
        setSelected(holder, false, item);
        // Rows are recycled, so each bind sets the state explicitly; the map lookup, not the
        // holder, decides the look.
        if (hashMap.get(position) != null) {
            setSelected(holder, true, item);
        } else {
            setSelected(holder, false, item);
        }
    }

    /**
     * Both branches set the title; only the icon resource and the text color differ between
     * states.
     */
    private void setSelected(MyViewHolder holder, boolean selected, TitleHomeTabBean tab) {
        if (selected) {
            holder.mTvTab.setText(tab.getTitle());
            holder.mIvImage.setImageResource(tab.getImageSelected());
            holder.mTvTab.setTextColor(tab.getTitleColorSelected());
        } else {
            holder.mIvImage.setImageResource(tab.getUnImageSelected());
            holder.mTvTab.setTextColor(tab.getUnTitleColorSelected());
            holder.mTvTab.setText(tab.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return mListTitlePrices.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlTab;
        CustomMarqueeTextView mTvTab;
        ImageView mIvImage;

        public MyViewHolder(View view) {
            super(view);
            mLlTab = (LinearLayout) view.findViewById(R.id.ll_item);
            mTvTab = (CustomMarqueeTextView) view.findViewById(R.id.tv_tab_title_content);
            mIvImage = (ImageView) view.findViewById(R.id.iv_tab);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelectedTab(RecyclerView.ViewHolder holder, TitleHomeTabBean bean, boolean isSelected, int position);
    }
}
