/*
 * Feeds a list of charge options into a list view and shows each option's icon and name. Exactly
 * one row's marker is visible. setData and setSelectIndex each store a value and trigger a full
 * redraw. getView then compares each position with the stored index to decide which marker shows.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.ChargeBean;

import java.util.List;

public class EvAccountChargeListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<ChargeBean> beanList;
    /**
     * Defaults to 0, so the first row shows as selected until setSelectIndex is called. An index
     * outside the list marks no row.
     */
    private int selectIndex;

    public EvAccountChargeListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<ChargeBean> beans) {
        // A null list is accepted and makes getCount return 0, so the list shows empty.
        beanList = beans;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public ChargeBean getItem(int position) {
        return beanList == null ? null : beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: their views are looked up once, cached in a ViewHolder stored as the
        // row's tag, and read back from the tag on reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_charge_list, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.selectView = (ImageView) convertView.findViewById(R.id.rb_charge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChargeBean chargeBean = getItem(position);
        if (chargeBean != null) {
            holder.iconView.setImageResource(chargeBean.getIcon());
            holder.nameView.setText(chargeBean.getName());
            if (selectIndex == position) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so names stay aligned
                // whether or not a row is selected.
                holder.selectView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private ImageView selectView;
    }

}
