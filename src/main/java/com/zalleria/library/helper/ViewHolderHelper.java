/*
 * Adapter helper that ties a holder to one inflated row view through the view's tag, so recycled
 * rows keep their holder and its cached child lookups. get either returns the holder stored on
 * convertView or inflates a new row. getView and setText then work on that row's children.
 */
package com.zalleria.library.helper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用ViewHolder：一个条目布局一个实例，保存在convertView的tag中，子View按id缓存
 */
public class ViewHolderHelper {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolderHelper(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false applies the parent's layout params without adding the row to the
        // parent; the adapter's caller adds it.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.mConvertView.setTag(this);
    }

    /**
     * 取得条目的ViewHolder：convertView为空(或不是本类创建的)时加载布局
     */
    public static ViewHolderHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView tagged with anything else is not reused, and a new row is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolderHelper)) {
            return new ViewHolderHelper(context, parent, layoutId);
        }
        return (ViewHolderHelper) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 按id取子View，找过的缓存起来
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    /**
     * 设置TextView的文字
     */
    public ViewHolderHelper setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        // Returns this so that calls can be chained.
        return this;
    }
}
