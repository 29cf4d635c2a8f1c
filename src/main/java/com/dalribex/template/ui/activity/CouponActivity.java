/*
 * Lists the user's coupons. On create, and again on every restart, it requests the coupon list for
 * the stored customer id, and the reply either fills the ListView or shows the no-data text. The
 * right-hand title text opens JfenActivity, and returning from it passes through onRestart and
 * therefore sends a fresh request.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.adapter.CouponListAdapter;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CouponListBean;
import com.dalribex.template.model.CouponListModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.List;

/**
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity implements InterfaceLoadData {

    private ImageView back;
    private TextView topTitle;
    private ListView lvCoupon;
    private TextView tvNodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setToolBarVisible(View.GONE);
        bindView(null);
        getCouponList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getCouponList();// 积分兑换回来后刷新
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("优惠券");
        TextView topTitleRight = (TextView) findViewById(R.id.tv_title_right);
        topTitleRight.setText("积分兑换");
        topTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity(JfenActivity.class);
            }
        });
        lvCoupon = (ListView) findViewById(R.id.lv_coupon);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
    }

    private void getCouponList() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("customerId", UserData.getStrUserID());
        // The token is computed over the path and the map as filled so far, so customerId must be
        // added before it.
        requestMap.put("token", MD5.getToken("/integral/couponList", requestMap));
        // The layout id doubles as the request tag that loadNetData matches.
        new CouponListModel(this, requestMap, R.layout.activity_coupon);
    }

    @Override
    public void loadNetData(Object o, int actionId) {
        if (actionId == R.layout.activity_coupon) {
            CouponListBean bean = (CouponListBean) o;
            if ("10000".equals(bean.getCode())) {
                // A missing data block is treated as an empty list instead of failing.
                List<CouponListBean.DataEntity.ListEntity> list = bean.getData() == null ? null : bean.getData().getList();
                boolean hasData = list != null && list.size() > 0;
                // Exactly one of the no-data text and the list is visible. The adapter is replaced
                // only when rows exist, so an empty reply leaves the old adapter on the now hidden
                // list.
                setViewState(tvNodata, !hasData);
                setViewState(lvCoupon, hasData);
                if (hasData) {
                    lvCoupon.setAdapter(new CouponListAdapter(this, list, R.layout.item_coupon_list));
                }
            } else {
                // Any code other than "10000" shows the server message and leaves the views as
                // they were.
                toast(bean.getMessage());
            }
        }
    }
}
