/*
 * Insurance information screen with its own title bar. It shows the customer hotline from
 * UserData.getHotLine, and a tap on the service row opens a confirmation dialog that dials the
 * "customerHotline" value from version info.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.userdata.UserData;
import com.zalleria.library.dialog.CommonDialog;

/**
 * 保险界面
 */
public class BaoXianActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title_top;
    private TextView tv_call;
    private LinearLayout ll_baoxian_kefu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoxian);
        // The shared toolbar is hidden because this layout has its own back icon and title, wired
        // in bindView.
        setToolBarVisible(View.GONE);
        bindView(null);
    }


    /**
     * 绑定视图控件
     *@param v  view
     */
    @Override
    public void bindView(View v) {
        super.bindView(v);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_baoxian_kefu = (LinearLayout) findViewById(R.id.ll_baoxian_kefu);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaoXianActivity.this.finish();
            }
        });
        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        tv_title_top.setText(getString(R.string.text_baoxian));

        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_call.setText("客服热线：" + UserData.getHotLine());
        ll_baoxian_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone();
            }
        });
    }

    /**
     * The no-argument overload only defers to the base class.
     */
    @Override
    public void bindView() {
        super.bindView();
    }

    //拨打电话
    private void callPhone() {
        CommonDialog dialog = new CommonDialog(BaoXianActivity.this);
        dialog.setContent("拨打客服热线 : " + UserData.getVersionInfoMsg("customerHotline"));
        dialog.setLeftButton("取消", null);
        dialog.setRightButton("拨打", new CommonDialog.CallBackListener() {
            @Override
            public void callBack() {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. If no app can handle it, the exception leads to a prompt to dial
                    // manually.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + UserData.getVersionInfoMsg("customerHotline")));
                    startActivity(intent);
                } catch (Exception e) {
                    toast("请手动拨打客服电话！");
                }
            }
        });
        dialog.show();
    }
}
