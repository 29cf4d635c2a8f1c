/*
 * Binds one coupon row, choosing between a cash layout and a discount layout. It first reads the
 * end date, formats it with CommonUtil.timeToDateStamp2, writes the top discount cap and hides
 * both layouts. Only a coupon whose expires value is "0" is shown. Type 0 fills the cash layout
 * with the date, remark and whole-number amount. Type 1 fills the discount layout with the date,
 * remark and discount figure. Any other coupon leaves both layouts hidden.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.CouponListBean;
import com.dalribex.template.utils.CommonUtil;
import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.helper.ViewHolderHelper;

import java.util.List;

public class CouponListAdapter extends CommonAdapter<CouponListBean.DataEntity.ListEntity> {
    private Context mContext;

    public CouponListAdapter(Context context, List<CouponListBean.DataEntity.ListEntity> datas, int layoutId) {
        super(context, datas, layoutId);
        this.mContext = context;
    }


    @Override
    public void convert(ViewHolderHelper holder, CouponListBean.DataEntity.ListEntity item) {
        RelativeLayout relativeLayoutCopBg = (RelativeLayout) holder.getView(R.id.rl_couponse);
        TextView tvType = (TextView) holder.getView(R.id.tv_coupon_item_type);
        TextView tvMoney = (TextView) holder.getView(R.id.tv_coupon_item_money);
        TextView tvDtate = (TextView) holder.getView(R.id.tv_coupon_item_enddate);
        TextView tvDes = (TextView) holder.getView(R.id.tv_coupon_item_description);
        ImageView ivType = (ImageView) holder.getView(R.id.iv_coupon_item_type);
        TextView tvDiscount = (TextView) holder.getView(R.id.tv_discount);
        TextView tvitemdiscount = (TextView) holder.getView(R.id.tv_coupon_item_dismoney);

        RelativeLayout rldiscount = (RelativeLayout) holder.getView(R.id.rl_discount);
        TextView tvDisDes = (TextView) holder.getView(R.id.tv_coupon_item_disdescription);
        TextView tvDisDtate = (TextView) holder.getView(R.id.tv_coupon_item_disenddate);
        TextView tvDisType = (TextView) holder.getView(R.id.tv_coupon_item_distype);
        //折扣最高抵扣
        TextView tvcoupontop = (TextView) holder.getView(R.id.tv_coupon_top);

        String date = item.getEndDate();
        // endDate must be a numeric string, since Long.valueOf throws NumberFormatException on
        // null or on non-digits.
        long value = Long.valueOf(date);
        String discount = item.getDiscount();//折扣
        // type selects the layout below; only 0 and 1 are handled.
        int type = item.getType();
        String expires = item.getExpires();
        String timeEnd = CommonUtil.timeToDateStamp2(date);
        /**描述*/
        String remark = item.getRemark();
        item.getCouponType();
        String topDiscountMoney = item.getTopDiscountMoney();
        // Splitting on a literal dot keeps the integer part, so "30.00" gives "30"; a null cap
        // leaves the number empty inside the label.
        String substring = topDiscountMoney == null ? "" : topDiscountMoney.split("\\.")[0];
        tvcoupontop.setText("(最高抵扣" + substring + "元)");
        // Hiding both layouts first keeps a recycled row from showing the previous coupon's
        // layout.
        relativeLayoutCopBg.setVisibility(View.GONE);
        rldiscount.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(expires) && expires.equals("0")) {

            if (type == 0) {
                relativeLayoutCopBg.setVisibility(View.VISIBLE);
                rldiscount.setVisibility(View.GONE);
                tvDtate.setText("有效期至" + timeEnd);
                // An empty remark clears the description, so a recycled row does not keep old
                // text.
                if (!TextUtils.isEmpty(remark)) {
                    tvDes.setText(remark);
                } else {
                    tvDes.setText("");
                }
                String money = item.getMoney();
                if (!TextUtils.isEmpty(money)) {
                    // Same integer-part cut: "15.50" shows as "15".
                    String submoney = money.split("\\.")[0];
                    tvMoney.setText(submoney + "");
                } else {
                    tvMoney.setText("");
                }
            } else if (1 == type) {
                relativeLayoutCopBg.setVisibility(View.GONE);
                rldiscount.setVisibility(View.VISIBLE);
                // The discount layout has its own date, description and type views, separate from
                // the cash layout's.
                tvDisDtate.setText("有效期至" + timeEnd);
                if (!TextUtils.isEmpty(remark)) {
                    tvDisDes.setText(remark);
                } else {
                    tvDisDes.setText("");
                }
                if (!TextUtils.isEmpty(discount)) {
                    Log.e("TAG", "discount================" + discount);
                    // The discount is read as two digits: "80" ends in 0 and shows as "8", while
                    // "85" shows as "8.5".
                    if (discount.endsWith("0")) {
                        char c = discount.charAt(0);
                        String zhe = c + "";
                        tvitemdiscount.setText(zhe + "");
                    } else {
                        char c1 = discount.charAt(0);
                        char c2 = discount.charAt(1);
                        String zhe = c1 + "." + c2;
                        tvitemdiscount.setText(zhe + "");
                    }
                } else {
                    tvitemdiscount.setText("");
                }
            }
        }
    }
}
