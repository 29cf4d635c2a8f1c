/*
 * Shows each customer guide entry's title in a list row; the constructor requires the guide
 * activity as its context.
 */
package com.dalribex.template.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.CustomerGuideBean;
import com.dalribex.template.ui.activity.CustomerGuideActivity;
import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.helper.ViewHolderHelper;

import java.util.List;

public class CustomerGuideAdapter extends CommonAdapter<CustomerGuideBean.DataBean> {
    private CustomerGuideActivity customerGuideActivity;

    public CustomerGuideAdapter(CustomerGuideActivity context, List<CustomerGuideBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.customerGuideActivity = context;
    }

    @Override
    public void convert(ViewHolderHelper holder, CustomerGuideBean.DataBean dataBean) {
        TextView guidetitle = (TextView) holder.getView(R.id.item_guide_title);
        String title = dataBean.getTitle();
        dataBean.getUrl();
        // The title is written only when non-empty, so a recycled row with an empty title keeps
        // the previous entry's text.
        if (!TextUtils.isEmpty(title)) {
            guidetitle.setText(title);
        }


    }
}
