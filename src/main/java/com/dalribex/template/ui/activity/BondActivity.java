/*
 * Shows the deposit screen in one of four states chosen by the memberType string extra, and gives
 * its single button a different action in each state. bindView fills the amount and notice-days
 * text from UserData version info, styles the status line and button for the state, then writes
 * the state back through UserData.setMemberType. A button click opens BondPayActivity in state 0,
 * or asks for confirmation and sends a refund request in state 1 or a cancel-refund request in
 * state 2. Both requests answer through loadNetData, which tells them apart by the action id given
 * to each model and reacts to the response code.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.ReturnPaymentBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.CancleMemberModel;
import com.dalribex.template.model.ReturnPaymentModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.widget.CommonOrderDialog;
import com.zalleria.library.dialog.CommonDialog;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

/**
 * 保证金管理（有资格-已支付-未支付）
 */

public class BondActivity extends BaseActivity implements View.OnClickListener, InterfaceLoadData {
    private ImageView back;
    private TextView topTitle;
    private TextView txtBaozhengJine;
    private TextView txtBaozhengJinTime, TxtBondBg;
    private TextView txtBondStatus;
    private Button btnpay;
    /**
     * Deposit state from the launching intent: 0 shows unpaid and a pay button, 1 offers a refund,
     * 2 offers cancelling a refund request, 3 shows 申请退款中; it is read once in onCreate and never
     * changed in this class.
     */
    private String memberType;
    /**
     * Action ids handed to CancleMemberModel and ReturnPaymentModel; loadNetData only needs them
     * to differ so each response reaches its own branch.
     */
    private final static int CANCEL_MEMBER = 15167;
    private final static int returnPayType = 632678;//申请退款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond);
        setToolBarVisible(View.GONE);
        // memberType must be read before bindView, which branches on it and parses it.
        memberType = getIntent().getStringExtra("memberType");

        bindView(null);

    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText(getString(R.string.text_user_boud));


        txtBaozhengJine = (TextView) findViewById(R.id.txt_baozhengjine);
        txtBaozhengJine.setText("¥" + UserData.getVersionInfoMsg("deposit"));

        txtBaozhengJinTime = (TextView) findViewById(R.id.txt_baozhengjin_shijian);
        txtBaozhengJinTime.setText(UserData.getVersionInfoMsg("cancelDepositDays"));//退保押金需提前天数
        btnpay = (Button) findViewById(R.id.tv_pay_boud_first);
        btnpay.setOnClickListener(this);


        txtBondStatus = (TextView) findViewById(R.id.txt_bound_status);
        TxtBondBg = (TextView) findViewById(R.id.txt_bond_bg);
        // Each branch sets status text, colour, shown amount and button label together; state 0
        // shows ¥0 here while the deposit line above still shows the configured deposit, and a
        // value outside 0 to 3 leaves the layout's texts as they are.
        if (memberType.equals("0")) {
            txtBondStatus.setText(R.string.text_unpay);
            txtBondStatus.setTextColor(Color.parseColor("#494a5b"));
            TxtBondBg.setText("¥0");  //金额显示
            btnpay.setText("支付保证金");//按钮显示
        } else if (memberType.equals("1")) {
            txtBondStatus.setText(R.string.text_unpay_aready);
            txtBondStatus.setTextColor(Color.parseColor("#1ABE86"));
            TxtBondBg.setText("¥" + UserData.getVersionInfoMsg("deposit"));
            btnpay.setText("我要退还保证金");
        } else if (memberType.equals("2")) {
            txtBondStatus.setText(R.string.text_unpay_aready);
            txtBondStatus.setTextColor(Color.parseColor("#1ABE86"));
            TxtBondBg.setText("¥" + UserData.getVersionInfoMsg("deposit"));
            btnpay.setText("取消申请退款");
        } else if (memberType.equals("3")) {
            txtBondStatus.setText(R.string.text_unpay_aready);
            txtBondStatus.setTextColor(Color.parseColor("#1ABE86"));
            TxtBondBg.setText("¥" + UserData.getVersionInfoMsg("deposit"));
            btnpay.setText("申请退款中");
        }
        // memberType must be a numeric string at this point, since Integer.parseInt throws
        // NumberFormatException otherwise; every state, including 3, is written back.
        UserData.setMemberType(Integer.parseInt(memberType));
    }

    @Override
    public void onClick(View v) {
        // State 3 has no branch below, so in that state the button click does nothing.
        if (v == back) {
            finish();
        } else if (v == btnpay) {
            if (memberType.equals("0")) {

                // In state 0 the pay screen is started with FLAG_ACTIVITY_CLEAR_TOP and this
                // activity finishes, leaving BondPayActivity in its place.
                Intent intent = new Intent(this, BondPayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } else if (memberType.equals("1")) {

                returnaPay();//有资格未退款

            } else if (memberType.equals("2")) {

                cancleReturn();//申请了正在退款

            }
        }
    }

    /**
     * 申请退款处理
     */
    private void returnaPay() {
        // No request is sent until the user taps 确定; 取消 is given no callback, so no request
        // follows from it.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("确定申请退款后禁止下单？");
        dialog.setLeftButton("取消", null);
        dialog.setRightButton("确定", new CommonDialog.CallBackListener() {
            @Override
            public void callBack() {
                returnPayment();
            }
        });
        dialog.show();
    }

    //---申请退款
    private void returnPayment() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        String userId = UserData.getStrUserID();
        requestMap.put("customerId", userId);
        // The token is computed from the map after customerId is put in, so customerId must be
        // added before getToken is called.
        requestMap.put("token", MD5.getToken("/customer/requestCancelMember", requestMap));
        new ReturnPaymentModel(this, requestMap, returnPayType);
    }

    //======取消申请退款
    private void cancleReturn() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("是否取消申请退款？");
        dialog.setLeftButton("取消", null);
        dialog.setRightButton("确定", new CommonDialog.CallBackListener() {
            @Override
            public void callBack() {
                cancelRequestMember();
            }
        });
        dialog.show();
    }

    //---取消申请退款请求
    private void cancelRequestMember() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        String userId = UserData.getStrUserID();
        requestMap.put("customerId", userId);
        // Same steps as returnPayment, signed with the /customer/cancelRequestMember path and
        // answered under CANCEL_MEMBER.
        requestMap.put("token", MD5.getToken("/customer/cancelRequestMember", requestMap));
        new CancleMemberModel(this, requestMap, CANCEL_MEMBER);
    }


    @Override
    public void loadNetData(Object o, int actionId) {
        // dismissDialog runs first for every response, whatever its action id.
        dismissDialog();
        if (actionId == CANCEL_MEMBER) {
            StatusBean Bean = (StatusBean) o;
            // Code 10000 counts as success: the server message is toasted and the screen closes;
            // any other code only toasts the message and keeps the screen open.
            if (Bean.getCode().equals("10000")) {
                toast(Bean.getMessage());
                finish();
            } else {
                toast(Bean.getMessage());
            }
        } else if (actionId == returnPayType) {
            ReturnPaymentBean bean = (ReturnPaymentBean) o;
            // On success the button label switches at once, and the success dialog then closes the
            // screen when acknowledged; on failure the server message is shown in a dialog
            // instead.
            if (bean.getCode().equals("10000")) { //申请退款成功
                btnpay.setText("取消申请退款");
                showReturnSuccessDialog("您的申请已经收到,\n请耐心等待我们的确认");
            } else {
                showReturnFaileDialog(bean.getMessage());
            }
        }
    }

    //=====申请退款成功弹出框
    private void showReturnSuccessDialog(String msg) {
        // Only the left button is shown; acknowledging it dismisses the dialog and also finishes
        // the activity.
        final CommonOrderDialog commonDialog = new CommonOrderDialog(this);
        commonDialog.setCommonOrderIconVisible(false, true, R.drawable.icon_user_token_tips);
        commonDialog.setRightTitleColor(getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitleColor(getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitle("我知道了");
        commonDialog.setRihtTitleVisible(View.GONE);

        commonDialog.setLeftClick(new CommonOrderDialog.LeftBtnClick() {
            @Override
            public void leftClick() {
                commonDialog.dismiss();//dismiss Dialog
                finish();
            }
        });
        commonDialog.setContent(msg);
        commonDialog.show();
    }

    //---申请退款失败dialog
    private void showReturnFaileDialog(String msg) {
        // Built the same way as the success dialog, but its left button only dismisses, so the
        // user stays on the deposit screen after reading the server message.
        final CommonOrderDialog commonDialog = new CommonOrderDialog(this);
        commonDialog.setCommonOrderIconVisible(false, true, R.drawable.icon_user_token_tips);
        commonDialog.setRightTitleColor(getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitleColor(getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitle("我知道了");
        commonDialog.setRihtTitleVisible(View.GONE);

        commonDialog.setLeftClick(new CommonOrderDialog.LeftBtnClick() {
            @Override
            public void leftClick() {
                commonDialog.dismiss();//dismiss Dialog
            }
        });
        commonDialog.setContent(msg);
        commonDialog.show();

    }
}
