/*
 * Supplies the two fixed rows of a camera-only photo menu (take photo, cancel), each shown as
 * centered text.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.template.R;

public class PhotoCameraAdapter extends BaseAdapter {
    /**
     * Array order is the row order, and getItemId returns the position unchanged.
     */
    private String[] photoSetting = {"拍照", "取消"};
    private Context context;

    public PhotoCameraAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return photoSetting.length;
    }

    @Override
    public Object getItem(int position) {
        return photoSetting[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call without reusing convertView; the menu is only two
        // rows long.
        View view = View.inflate(context, R.layout.item_textview_center, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_member_item_photo);
        textView.setText(photoSetting[position]);
        return view;
    }
}
