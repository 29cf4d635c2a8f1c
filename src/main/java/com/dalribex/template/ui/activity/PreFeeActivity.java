/*
 * Provides a static launcher that opens this screen with the selected car list item as the "item"
 * extra; putExtra accepts the bean only because it is Serializable or Parcelable. The activity
 * also implements the date-selection callback of DateSelcetedDialogFragment.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.fragment.DateSelcetedDialogFragment;

/**
 * 文件描述：预授权详情界面
 */
public class PreFeeActivity extends BaseActivity implements DateSelcetedDialogFragment.OnDateSelecttedListener {

    public static final int MAX_SIZE = 8;
    public static final int PREFEE_SELECT_TIME = 10;
    public static void skipToPreFeeActivity(Context context, GetCanCarListBean.DataBean.ListBean selectedItem) {
        Intent intent = new Intent(context,PreFeeActivity.class);
        intent.putExtra("item",selectedItem);
        context.startActivity(intent);
    }

    @Override
    public void onDateCallBack(String date, int resultType) {

    }
}
