/*
 * Shows a list of items of type T in an AdapterView, letting a subclass fill each row. getView
 * gets a recycled or new row holder from ViewHolderHelper and passes it with the item to convert.
 * The list is held by reference in mDatas: notifyChange appends to it or adopts a new one, and
 * initDataChange replaces it. Each of these then asks the view to redraw. A null or empty list
 * counts as zero rows.
 */
package com.zalleria.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalleria.library.helper.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected int mlayoutId;

    public List<T> getmDatas() {
        return this.mDatas;
    }

    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mlayoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        if (this.mDatas == null || this.mDatas.isEmpty()) {
            return 0;
        }
        return this.mDatas.size();
    }

    public T getItem(int position) {
        // An empty list gives null here, but any other out-of-range position goes straight to
        // List.get.
        if (this.mDatas == null || this.mDatas.isEmpty()) {
            return null;
        }
        return this.mDatas.get(position);
    }

    public long getItemId(int position) {
        if (this.mDatas == null || this.mDatas.isEmpty()) {
            return 0;
        }
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderHelper viewHolder = ViewHolderHelper.get(this.mContext, convertView, parent, this.mlayoutId, position);
        // Both convert overloads run for every row: first the abstract two-argument one that
        // subclasses must supply, then the three-argument one, which does nothing unless
        // overridden to use the position.
        convert(viewHolder, getItem(position));
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public void convert(ViewHolderHelper helper, T item, int position) {
    }

    public abstract void convert(ViewHolderHelper viewHolderHelper, T t);

    public void notifyChange(T entity) {
        if (this.mDatas == null) {
            this.mDatas = new ArrayList<T>();
        }
        this.mDatas.add(entity);
        notifyDataSetChanged();
    }

    /**
     * When the current list is null or empty, the passed list itself becomes the backing list, so
     * later appends also change the caller's list; otherwise its items are added to the end.
     */
    public void notifyChange(List<T> Datas) {
        if (this.mDatas == null || this.mDatas.isEmpty()) {
            this.mDatas = Datas;
        } else {
            this.mDatas.addAll(Datas);
        }
        notifyDataSetChanged();
    }

    public void initDataChange(List<T> Datas) {
        this.mDatas = Datas;
        notifyDataSetChanged();
    }
}
