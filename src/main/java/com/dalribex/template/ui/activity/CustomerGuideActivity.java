/*
 * Shows a guide list loaded from the server and lets the user open an entry or call the customer
 * hotline. onCreate binds the views, then starts the request through SetCustomerGuideModel,
 * passing this activity as the InterfaceLoadData receiver and the layout id as the action id. The
 * response comes back in loadNetData, which fills the list through initAdapter. initAdapter also
 * stores the rows in localData, and onItemClick reads them by position to open
 * CustomerGuideItemActivity with that row's url and title.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.adapter.CustomerGuideAdapter;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CustomerGuideBean;
import com.dalribex.template.model.SetCustomerGuideModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.zalleria.library.dialog.CommonDialog;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileNname CustomerGuideActivity
 * @description 用户指南
 */
public class CustomerGuideActivity extends BaseActivity implements InterfaceLoadData, View.OnClickListener
        , AdapterView.OnItemClickListener {

    private TextView topTitle;

    private TextView tv_call;

    private ImageView back;

    private ListView lvGustomerGuide;

    private LinearLayout ll_userguide_phone;

    private CustomerGuideAdapter customerGuideAdapter;

    private List<CustomerGuideBean.DataBean> localData = new ArrayList<>();


    private WebActivity webActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_guide);
        setToolBarVisible(View.GONE);
        bindView(null);
        // 设置客服数据
        setCustomerGuideModel();
    }

    /**
     * @description: 设置客服的model
     */
    private void setCustomerGuideModel() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        // The token comes from MD5.getToken, given the endpoint path and this request map, so it
        // is the last entry added.
        requestMap.put("token", MD5.getToken("/sysGuide/customerGuideList", requestMap));
        // The layout id doubles as the action id, and loadNetData checks it to recognise this
        // response. No reference to the model object is kept.
        new SetCustomerGuideModel(CustomerGuideActivity.this, requestMap, R.layout.activity_customer_guide);
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        lvGustomerGuide = (ListView) findViewById(R.id.lv_user_guide);
        back = (ImageView) findViewById(R.id.iv_back);
        // The close icon replaces the layout's back image only on API 16 and above; older devices
        // keep the layout default.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            back.setImageResource(R.drawable.guanbi);
        }
        ll_userguide_phone = (LinearLayout) findViewById(R.id.ll_userguide_phone);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        tv_call = (TextView) findViewById(R.id.tv_call);
        //显示客服热线
        tv_call.setText("客服热线："+ UserData.getHotLine());
        topTitle.setText(getString(R.string.text_user_guide));
        ll_userguide_phone.setOnClickListener(this);
        back.setOnClickListener(this);
        lvGustomerGuide.setOnItemClickListener(this);
    }

    private void callPhone() {
        CommonDialog dialog = new CommonDialog(this);
        // The dialog reads the number through getVersionInfoMsg("customerHotline"), not through
        // the getHotLine value shown on the label.
        dialog.setContent("拨打客服热线 : " + UserData.getVersionInfoMsg("customerHotline"));
        dialog.setLeftButton("取消", null);
        dialog.setRightButton("拨打",
                () -> {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call. If starting it throws, for example because no dialer app
                        // exists, the catch shows a toast asking the user to dial by hand.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UserData.getVersionInfoMsg("customerHotline")));
                        startActivity(intent);
                    } catch (Exception e) {
                        toast("请手动拨打客服电话！");
                    }
                });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_userguide_phone) {
            //点击打电话
            callPhone();
        } else if (id == R.id.iv_back) {
            //点击返回
            finish();
        }
    }

    @Override
    public void loadNetData(Object object, int actionId) {
        //展示用户指南列表
        if (actionId == R.layout.activity_customer_guide) {
            CustomerGuideBean customerGuideBean = (CustomerGuideBean) object;
            // String.valueOf lets the compare work whatever type getCode returns. Only code 10000
            // fills the list; any other code shows the server message.
            if (String.valueOf(customerGuideBean.getCode()).equals("10000")) {
                List<CustomerGuideBean.DataBean> data = customerGuideBean.getData();
                initAdapter(data);
            } else {
                toast(customerGuideBean.getMessage());
            }
        }
    }

    /**
     * @description: 初始化Adapter
     */
    private void initAdapter(List<CustomerGuideBean.DataBean> data) {
        // A null or empty list leaves both the adapter and localData as they were, so earlier rows
        // stay visible and clickable.
        if (data != null) {
            if (data.size() > 0) {
                localData = data;
                customerGuideAdapter = new CustomerGuideAdapter(this, data, R.layout.item_customer_guide);
                lvGustomerGuide.setAdapter(customerGuideAdapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (localData != null) {
            if (localData.size() > 0) {
                // Position i indexes localData, which is the same list handed to the adapter, so
                // every row maps to its own url and title.
                String url = localData.get(i).getUrl();
                String title = localData.get(i).getTitle();
                CustomerGuideItemActivity.openWebView(CustomerGuideActivity.this,url,title);
            }
        }
    }
}
