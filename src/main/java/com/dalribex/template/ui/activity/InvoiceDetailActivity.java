/*
 * Shows the details of one invoice list entry that skipToActivity hands over. The caller puts the
 * entry into the intent under the key "invoice_item". onCreate binds the form fields, reads the
 * entry back from the extras and calls setData. setData copies the entry's values into the fields
 * and turns the pay-type and status codes into display text.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.InvoiceListBean;
import com.zalleria.library.view.ClearableEditText;

public class InvoiceDetailActivity extends BaseActivity {

    private ImageView back;
    private TextView topTitle;

    /**
     * Set in bindView. The pay type and content fields are looked up by txt_ ids but cast to
     * ClearableEditText, so those layout views must be of that type.
     */
    ClearableEditText etInvoiceDetailMoney;
    ClearableEditText etInvoiceDetailName;
    ClearableEditText etInvoiceDetailEmailAdress;
    ClearableEditText etInvoiceDetailZipcode;
    ClearableEditText etInvoiceDetailContactMan;
    ClearableEditText etInvoiceDetailMobile;
    ClearableEditText etInvoiceDetailStatus;
    ClearableEditText etInvoiceDetailPayType;
    ClearableEditText etInvoiceDetailContent;

    /**
     * The entry being shown. onCreate sets it from the intent extra before setData reads it.
     */
    private InvoiceListBean.DataEntity.ListEntity item;

    @Override
    public void bindView(View v) {

        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceDetailActivity.this.finish();
            }
        });
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("发票详情页");

        etInvoiceDetailMoney = (ClearableEditText) findViewById(R.id.et_invoice_detail_money);
        etInvoiceDetailName = (ClearableEditText) findViewById(R.id.et_invoice_detail_name);
        etInvoiceDetailEmailAdress = (ClearableEditText) findViewById(R.id.et_invoice_detail_email_adress);
        etInvoiceDetailZipcode = (ClearableEditText) findViewById(R.id.et_invoice_detail_zipcode);
        etInvoiceDetailContactMan = (ClearableEditText) findViewById(R.id.et_invoice_detail_contact_man);
        etInvoiceDetailMobile = (ClearableEditText) findViewById(R.id.et_invoice_detail_mobile);
        etInvoiceDetailStatus = (ClearableEditText) findViewById(R.id.et_invoice_detail_status);
        etInvoiceDetailPayType = (ClearableEditText) findViewById(R.id.txt_pay_type);
        etInvoiceDetailPayType = (ClearableEditText) findViewById(R.id.txt_pay_type);
        etInvoiceDetailContent = (ClearableEditText) findViewById(R.id.txt_invoice_content);
    }

    /**
     * The entry goes into the intent as an extra, and onCreate reads it back under the same
     * "invoice_item" key, so the two keys must match.
     */
    public static void skipToActivity(Activity activity, InvoiceListBean.DataEntity.ListEntity item){
        Intent intent = new Intent(activity, InvoiceDetailActivity.class);
        intent.putExtra("invoice_item",item);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        // setData writes into these fields, so bindView has to run before it.
        bindView(null);
        setToolBarVisible(View.GONE);
        // The activity expects to be started through skipToActivity, which guarantees the extra is
        // present.
        item = (InvoiceListBean.DataEntity.ListEntity) getIntent().getExtras().get("invoice_item");
        setData();

    }

    /**
     * 赋值
     */
    private void setData() {
        // Every value is read from the entry as a string, and no trimming or formatting is
        // applied.
        String strMoney = item.getMoney(); // 发票金额
        String strAdress = item.getAddress(); // 邮寄地址
        String strIsOpen = item.getIsopen();  //开票状态
        String strInname = item.getInname();  // 开票名称
        String strMobile = item.getMobile();  // 联系方式
        String strPostalCode = item.getPostalCode(); // 邮政编码
        String strConstacts = item.getContacts();   // 联系人

        String paytype = item.getPayType();  // 发票物流方式
        String invioceContent = item.getInvioceContent(); // 发票内容

        // 发票内容
        if(!TextUtils.isEmpty(invioceContent)){
            etInvoiceDetailContent.setText(invioceContent);
        }

        // 发票物流方式
        if(paytype.equals("0")){
            etInvoiceDetailPayType.setText("货到付款");
        } else if (paytype.equals("1")){
            etInvoiceDetailPayType.setText("包邮");
        }
        // 邮寄地址
        if(!TextUtils.isEmpty(strAdress)){
            etInvoiceDetailEmailAdress.setText(strAdress);
        }
        // 发票金额
        if(!TextUtils.isEmpty(strMoney)){
            // The yuan sign is prefixed to the raw string, so "25.00" shows as "¥25.00".
            etInvoiceDetailMoney.setText("¥" + strMoney);
        }
        // 开票状态
        if(!TextUtils.isEmpty(strIsOpen)){
            // Only "0" shows the applying state. Any other non-empty value, such as "1" or "2",
            // shows as invoiced.
            if(strIsOpen.equals("0")){
                etInvoiceDetailStatus.setText("申请中");
            } else {
                etInvoiceDetailStatus.setText("已开发票");
            }
        }
        // 开票名称
        if(!TextUtils.isEmpty(strInname)){
            etInvoiceDetailName.setText(strInname);
        }
        // 联系方式
        if(!TextUtils.isEmpty(strMobile)){
            etInvoiceDetailMobile.setText(strMobile);
        }
        // 邮政编码
        if(!TextUtils.isEmpty(strPostalCode)){
            etInvoiceDetailZipcode.setText(strPostalCode);
        }
        // 联系人
        if(!TextUtils.isEmpty(strConstacts)){
            etInvoiceDetailContactMan.setText(strConstacts);
        }
    }
}
