/*
 * Lays out a horizontal strip of price options, each showing an amount with a currency mark and a
 * time. At most one option can be selected, and it is drawn in the main color. Selection is kept
 * in a position-to-bean map that the caller supplies and shares by reference. A click toggles: a
 * selected row is removed from the map and reported with false, while any other row replaces the
 * map's contents and is reported with true. Every click then redraws all rows, and binding colors
 * each row from the map.
 */
package com.dalribex.template.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.TitlePriceBean;
import com.dalribex.template.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;

public class TimeRentalFragmentAdapter extends RecyclerView.Adapter<TimeRentalFragmentAdapter.MyViewHolder> {
    private Activity activity;
    private HashMap<Integer, TitlePriceBean> hashMap;
    private OnItemSelectedListener listener;
    /**
     * Prefixed to non-empty money strings, so "25" shows as "¥25".
     */
    private final String moneyMark = "¥";
    private List<TitlePriceBean> mListTitlePrices;
    private final int red;
    private final int black;
    private final int itemWidth;

    public TimeRentalFragmentAdapter(Activity activity, List<TitlePriceBean> mListTitlePrices
            , HashMap<Integer, TitlePriceBean> hashMap) {
        this.activity = activity;
        this.hashMap = hashMap;
        this.mListTitlePrices = mListTitlePrices;
        red = activity.getResources().getColor(R.color.main_color);
        black = activity.getResources().getColor(R.color.text_gray);
        // For example, 1080 * 0.744 = 803.52 is cast to 803, and integer division by 5 gives 160
        // pixels per item.
        itemWidth = (int) (CommonUtil.getWidth(activity) * 0.744) / 5;
    }

    public void setPriceItemSelectedListener(OnItemSelectedListener l) {
        listener = l;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_title_price, parent, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TitlePriceBean item = mListTitlePrices.get(position);
        holder.mLLItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map lookup decides which way the toggle goes. On deselect, the bean reported
                // is the one stored in the map, not one read again from the list.
                TitlePriceBean selectedPrice = hashMap.get(position);
                if (selectedPrice != null) {
                    // Colors are set directly here, and the notifyDataSetChanged below also
                    // rebinds every row and applies the same colors from the map.
                    holder.mTvMoney.setTextColor(black);
                    holder.mTvTime.setTextColor(black);
                    hashMap.remove(position);
                    if (listener != null) {
                        listener.onItemSelectedPrice(holder, selectedPrice, false);
                    }
                } else {
                    // Clearing before the put keeps at most one selected position.
                    if (!hashMap.isEmpty()) {
                        hashMap.clear();
                    }
                    holder.mTvMoney.setTextColor(red);
                    holder.mTvTime.setTextColor(red);
                    hashMap.put(position, mListTitlePrices.get(position));
                    if (listener != null) {
                        listener.onItemSelectedPrice(holder, mListTitlePrices.get(position), true);
                    }
                }
                notifyDataSetChanged();
            }
        });
        String money = item.getMoney();
        String time = item.getTime();
        if (!TextUtils.isEmpty(money)) {
            holder.mTvMoney.setText(moneyMark + money);
        } else {
            // Null or empty values are written as "" so a recycled row does not keep the previous
            // item's text.
            holder.mTvMoney.setText("");
        }
        if (!TextUtils.isEmpty(time)) {
            holder.mTvTime.setText(time);
        } else {
            holder.mTvTime.setText("");
        }
        // Rows are recycled, so both color cases are applied on every bind.
        if (hashMap.get(position) != null) {
            holder.mTvMoney.setTextColor(red);
            holder.mTvTime.setTextColor(red);
        } else {
            holder.mTvMoney.setTextColor(black);
            holder.mTvTime.setTextColor(black);
        }
    }

    @Override
    public int getItemCount() {
        return mListTitlePrices.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvMoney;
        TextView mTvTime;
        LinearLayout mLLItem;
        View mLine;

        public MyViewHolder(View view) {
            super(view);
            mTvMoney = (TextView) view.findViewById(R.id.tv_title_price_money);
            mTvTime = (TextView) view.findViewById(R.id.tv_title_price_time);
            mLLItem = (LinearLayout) view.findViewById(R.id.ll_item);
            mLine = view.findViewById(R.id.view_line);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelectedPrice(RecyclerView.ViewHolder holder, TitlePriceBean bean, boolean isSelected);
    }
}
