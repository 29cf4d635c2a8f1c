package com.zalleria.library.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 *  ListAdapter插件 用于提供头部view和Id
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * 通过position获取头部的View
     *
     * @param position 所在Item 位置
     * @param convertView View to reuse if possible
     * @param parent The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * 为头部分配ID
     *
     * @param position The position of the item within the adapter's data set whose header view we
     * want.
     * @return a long representing the underlying data of this header view.
     */
    long getHeaderId(int position);

}
