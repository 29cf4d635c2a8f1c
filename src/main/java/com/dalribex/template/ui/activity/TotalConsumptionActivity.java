/*
 * Shows the price log for one order. The static launcher puts the order id into the intent, and
 * onCreate reads it back. If it is non-empty, onCreate sends a signed request whose model answers
 * through loadNetData, using the layout id as the action id. A success reply fills the list
 * through initAdapter, and a failed request only shows a toast. orderId and listView must be set
 * in onCreate before the request goes out.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.OrderBean.DataEntity.ListEntity.PriceLogEntity;
import com.dalribex.template.bean.PriceDetailBean;
import com.dalribex.template.model.PriceDetailModel;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.ToastUtil;
import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.helper.ViewHolderHelper;
import com.zalleria.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.ApiRequest.InterfaceRequestError;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.List;

public class TotalConsumptionActivity extends BaseActivity implements InterfaceLoadData, InterfaceRequestError {

    /**
     * Read from the "orderId" extra in onCreate; no request is sent when it is empty.
     */
    private String             orderId;
    PullToRefreshListView      refTotalMoney;
    private ListView           listView;


    /**
     * The extra key "orderId" must match the key that onCreate reads back.
     */
    public static void skipToTotalConsumptionActivity(Activity mContext, String orderId) {
        Intent intent = new Intent(mContext, TotalConsumptionActivity.class);
        intent.putExtra("orderId", orderId);
        mContext.startActivity(intent);
    }


    @Override
    public void bindView(View v) {
        // Looks the view up in the content view, so it must run after setContentView; the View
        // argument is not used.
        refTotalMoney = (PullToRefreshListView) findViewById(R.id.ref_total_money);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_consumption_list);
        bindView(null);
        // The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
        listView = refTotalMoney.getRefreshableView();
        orderId = getIntent().getStringExtra("orderId");
        if (isNotEmpty(orderId)) {
            getPriceDetail();
        }
    }

    //调用消费列表明接口
    private void getPriceDetail() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("orderId", orderId);
        // The token is computed after orderId is put, so the map handed to getToken already holds
        // it.
        requestMap.put("token", MD5.getToken("/order/getPriceDetail", requestMap));
        // The layout id doubles as the action id, and loadNetData compares against the same value
        // to accept this reply.
        new PriceDetailModel(this, requestMap, R.layout.activity_total_consumption_list);
    }

    protected void initAdapter(List<PriceLogEntity> priceLog) {
        // A null or empty list sets no adapter, so whatever the list showed before stays.
        if (priceLog != null && priceLog.size() > 0) {
            CommonAdapter<PriceLogEntity> commonAdapter;
            commonAdapter = new CommonAdapter<PriceLogEntity>(this, priceLog, R.layout.item_total_consumption) {
                @Override
                public void convert(ViewHolderHelper helper, PriceLogEntity item) {
                    TextView mTv = (TextView) helper.getView(R.id.tv_text);
                    TextView mTvPrice = (TextView) helper.getView(R.id.tv_price);
                    final String typeText = item.getTypeText();
                    final String strPrice = item.getPrice();
                    // Missing fields get placeholders: no type shows "--", and no price shows
                    // "¥0.00"; a price of "12.50" shows as "¥12.50".
                    if (isNotEmpty(typeText)) {
                        mTv.setText(typeText);
                    } else {
                        mTv.setText("--");
                    }
                    if (isNotEmpty(strPrice)) {
                        mTvPrice.setText("¥" + strPrice);
                    } else {
                        mTvPrice.setText("¥0.00");
                    }

                }
            };
            listView.setAdapter(commonAdapter);
        }

    }

    @Override
    public void loadNetData(Object o, int actionId) {
        // Replies for any other action id are ignored.
        if (actionId == R.layout.activity_total_consumption_list) {
            PriceDetailBean detailBean = (PriceDetailBean) o;
            // Only code "10000" counts as success; other codes change nothing and show no message.
            if (detailBean != null && "10000".equals(detailBean.getCode())) {
                List<PriceLogEntity> priceLog = detailBean.getData();
                // An empty result gets a toast, and the initAdapter call that follows then does
                // nothing.
                if (priceLog == null || priceLog.size()==0) {
                    ToastUtil.showToast(TotalConsumptionActivity.this, "暂无数据");
                }
                initAdapter(priceLog);
            }
        }
    }

    @Override
    public void onErrorCallBack(String errorMsg, String url, int actionId) {
        // initAdapter(null) returns without touching the list, so only the generic toast is
        // visible.
        initAdapter(null);
        toast("数据错误");
    }

}
