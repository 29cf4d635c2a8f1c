/*
 * Shows one site message in full. skipTheActivity starts this screen with the tapped list item
 * under the extra key "item", onCreate reads it back and sends a detail request for its id, and
 * the reply comes back through loadNetData. The layout id doubles as the request key, so
 * loadNetData only handles replies tagged with it. On success code "10000" the header and body are
 * filled from the first entry of the returned list, and a "0" string is posted on the default
 * EventBus.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.WebsiteLetterBean;
import com.dalribex.template.bean.WebsiteLetterDetailBean;
import com.dalribex.template.model.WebsiteDelListModel;
import com.dalribex.template.utils.MD5;

import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

/**
 * 点击站内信列表条目的详情页面
 */
public class WebsiteLetterDetailActivity extends BaseActivity implements InterfaceLoadData {


    TextView topTitle;
    TextView tvWebsiteletterDetail;
    ImageView back;
    private WebsiteLetterBean.DataEntity.ListEntity localItem;

    public static void skipTheActivity(Context context, WebsiteLetterBean.DataEntity.ListEntity item) {
        Intent intent = new Intent(context, WebsiteLetterDetailActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    @Override
    public void bindView(View view) {
        tvWebsiteletterDetail = (TextView) findViewById(R.id.tv_websiteletter_detail);
        back = (ImageView) findViewById(R.id.iv_back);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebsiteLetterDetailActivity.this.finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_websiteletter_detail);
        setToolBarVisible(View.GONE);
        bindView(null);
        // Reads the item placed under "item" by skipTheActivity; its id becomes the messageId sent
        // below.
        localItem = (WebsiteLetterBean.DataEntity.ListEntity) getIntent().getExtras().get("item");
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("messageId", localItem.getId());
        requestMap.put("type", "0");
        // The token is added after messageId and type so that getToken receives the map with both
        // entries already in it, together with the detail path.
        requestMap.put("token", MD5.getToken("/message/detail", requestMap));
        // R.layout.activity_websiteletter_detail is passed as the request key and is matched again
        // in loadNetData.
        new WebsiteDelListModel(this, requestMap, R.layout.activity_websiteletter_detail);

    }

    @Override
    public void loadNetData(Object result, int mRequestKey) {
        if (mRequestKey == R.layout.activity_websiteletter_detail) {
            WebsiteLetterDetailBean websiteLetterDetailBean = (WebsiteLetterDetailBean) result;
            String code = websiteLetterDetailBean.getCode();
            if ("10000".equals(code)) {//响应成功
                // An empty list or missing data throws here; the catch leaves the views as they
                // were and skips the EventBus post.
                try {
                    String title = websiteLetterDetailBean.getData().getList().get(0).getTitle();
                    String content = websiteLetterDetailBean.getData().getList().get(0).getContent();
                    // A blank title or content leaves the matching view unchanged instead of
                    // clearing it.
                    if (!TextUtils.isEmpty(title)) {
                        topTitle.setText(title);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        tvWebsiteletterDetail.setText(content);
                    }
                    EventBus.getDefault().post("0");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Any other code shows the server's message as a toast.
                toast(websiteLetterDetailBean.getMessage());
            }
        }
    }
}
