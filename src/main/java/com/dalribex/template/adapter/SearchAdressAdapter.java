/*
 * Binds map search results to list rows, showing each result's name with every occurrence of the
 * keyword coloured and its address underneath. The keyword is fixed when the adapter is built.
 * setAdapterData swaps the list and redraws.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dalribex.template.R;
import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.helper.ViewHolderHelper;

import java.util.List;

/**
 * 地址搜索结果：名称（关键字高亮）和地址
 */
public class SearchAdressAdapter extends CommonAdapter<PoiInfo> {
    /**
     * The text to highlight; when it is null or empty, names are shown without colour.
     */
    private String keyword;

    public SearchAdressAdapter(Context context, int layoutId, List<PoiInfo> datas, String keyword) {
        super(context, datas, layoutId);
        this.keyword = keyword;
    }

    public void setAdapterData(List<PoiInfo> datas) {
        setmDatas(datas);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolderHelper holder, PoiInfo item) {
        TextView tvName = (TextView) holder.getView(R.id.tv_search_name);
        TextView tvAddress = (TextView) holder.getView(R.id.tv_search_address);
        // A null name becomes "" so the span and the indexOf calls always have a string to work
        // on.
        String name = item.name == null ? "" : item.name;
        SpannableString spanName = new SpannableString(name);
        if (!TextUtils.isEmpty(keyword)) {
            int color = mContext.getResources().getColor(R.color.main_color);
            int start = name.indexOf(keyword);
            // Each match gets its own span, e.g. keyword "ab" in "abxab" colours [0,2) and [3,5).
            // The next search starts after the whole match, so "aa" in "aaa" colours only [0,2).
            while (start >= 0) {
                spanName.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = name.indexOf(keyword, start + keyword.length());
            }
        }
        tvName.setText(spanName);
        tvAddress.setText(item.address);
    }
}
