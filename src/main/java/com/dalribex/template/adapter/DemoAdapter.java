/*
 * Raw-typed CommonAdapter whose convert binds nothing, so each row shows its inflated layout
 * unchanged.
 */
package com.dalribex.template.adapter;

import android.content.Context;

import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.helper.ViewHolderHelper;

import java.util.List;

public class DemoAdapter extends CommonAdapter {
    public DemoAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolderHelper holder, Object item) {

    }
}
