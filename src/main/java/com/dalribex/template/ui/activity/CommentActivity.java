/*
 * Shows the review screen for one order, opened through skipToCommentActivity with the order id
 * and a status string as extras. Depending on that status, bindView sets the layout up either as
 * an editable form or as a read-only view. It then requests the stored review. loadNetData handles
 * both server replies and tells them apart by tag: the layout id marks the fetch, and the submit
 * button id marks the submission. The isGood flag is shared: the radio listener writes it and
 * submit reads it to choose the score.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.SelectOrderReviewBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.ReviewModel;
import com.dalribex.template.model.SetSelectOrderReviewModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

/**
 * Description:
 * 评论
 */

public class CommentActivity extends BaseActivity implements InterfaceLoadData, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private EditText et_comment_content;
    private TextView comment_count;
    private static final int MAX = 120;
    private RadioGroup rg_comment;
    private RadioButton rb_comment_haoping;
    private RadioButton rb_comment_chaping;
    private boolean isGood = true;
    private String orderId;
    private String status;
    private TextView tv_comment_commit;
    private TextView tv_title_top;
    private ImageView iv_back;
    private TextView tv_comment_content;
    private LinearLayout ll_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setToolBarVisible(View.GONE);
        // These keys must match the ones written by skipToCommentActivity, since both values are
        // read back here as Strings.
        orderId = (String) getIntent().getExtras().get("orderid");
        status = (String) getIntent().getExtras().get("status");
        // Views are bound before the fetch is issued, because loadNetData writes into them when
        // the reply arrives.
        bindView(null);
        // 设置评论内容
        setSelectOrderReviewModel();
    }

    private void setSelectOrderReviewModel() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("orderid", orderId);
        // The token is derived from the endpoint path and the map as filled so far, so it is put
        // after orderid.
        requestMap.put("token", MD5.getToken("/order/selectOrderReview", requestMap));
        // The layout id is passed as the request tag and comes back as the tag argument of
        // loadNetData, which selects the fetch branch.
        new SetSelectOrderReviewModel(this, requestMap, R.layout.activity_comment);
    }

    public static void skipToCommentActivity(Context mContext, String orderId, String status) {
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("status", status);
        mContext.startActivity(intent);
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        et_comment_content = (EditText) findViewById(R.id.et_comment_content);
        comment_count = (TextView) findViewById(R.id.comment_count);
        // The counter starts at 0/120 until the text watcher updates it.
        comment_count.setText("0/" + MAX + "");
        et_comment_content.addTextChangedListener(textWatcher);
        rg_comment = (RadioGroup) findViewById(R.id.rg_comment);
        rb_comment_haoping = (RadioButton) findViewById(R.id.rb_comment_haoping);
        rb_comment_chaping = (RadioButton) findViewById(R.id.rb_comment_chaping);
        tv_comment_commit = (TextView) findViewById(R.id.tv_comment_commit);
        rg_comment.setOnCheckedChangeListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_comment_content = (TextView) findViewById(R.id.tv_comment_content);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        iv_back.setOnClickListener(this);

        // With this status literal, submit, counter and input are hidden, and ll_comment stays in
        // its layout state until the fetch succeeds. Any other status shows ll_comment at once, as
        // an editable form.
        if ("已评价".equals(status)) {
            tv_comment_commit.setVisibility(View.GONE);
            tv_title_top.setText(getString(R.string.text_comment));
            comment_count.setVisibility(View.GONE);
            et_comment_content.setVisibility(View.GONE);
        } else {
            tv_title_top.setText(getString(R.string.text_my_comment));
            ll_comment.setVisibility(View.VISIBLE);
        }
        tv_comment_commit.setOnClickListener(this);
    }

    @Override
    public void bindView() {
        super.bindView();
    }

    @Override
    public void loadNetData(Object obj, int tag) {
        // Only the code 10000 is handled as success; any other code shows the server message as a
        // toast.
        if (tag == R.layout.activity_comment) {
            SelectOrderReviewBean reviewBean = (SelectOrderReviewBean) obj;
            if (String.valueOf(reviewBean.getCode()).equals("10000")) {
                // The fetched review is shown only in read-only mode; in editable mode a
                // successful fetch changes nothing.
                if ("已评价".equals(status)) {
                    SelectOrderReviewBean.DataBean dataBean = reviewBean.getData();
                    Log.e("COMMENT", "data======================" + dataBean);
                    SelectOrderReviewBean.DataBean.OrderCommentBean orderCommentBean = dataBean.getOrderComment();
                    String evaluation = orderCommentBean.getEvaluation();
                    Log.e("COMMENT", "evaluation================" + evaluation);
                    int score = orderCommentBean.getScore();
                    Log.e("COMMENT", "score===============" + score);
                    if (!TextUtils.isEmpty(evaluation))
                        tv_comment_content.setText(evaluation);

                    // The check is cleared before the score is applied. Only a score of 1 or 5
                    // checks a button, so any other score leaves both unchecked.
                    rg_comment.clearCheck();

                    if (1 == score) {
                        rb_comment_chaping.setChecked(true);
                    }
                    if (5 == score) {
                        rb_comment_haoping.setChecked(true);
                    }

                    // Each child of the group is disabled so the stored rating cannot be changed
                    // in read-only mode.
                    for (int i = 0; i < rg_comment.getChildCount(); i++) {
                        rg_comment.getChildAt(i).setEnabled(false);
                    }

                    ll_comment.setVisibility(View.VISIBLE);
                }
            } else {
                toast(reviewBean.getMessage());
            }
        } else if (tag == R.id.tv_comment_commit) {
            StatusBean statusBean = (StatusBean) obj;
            // On success the screen closes after the toast; otherwise it stays open with the
            // server message.
            if ("10000".equals(statusBean.getCode())) {
                toast("评论成功");
                finish();
            } else {
                toast(statusBean.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == tv_comment_commit) {
            submit();
        }
    }

    /**
     * 提交
     */
    private void submit() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("customerid", UserData.getStrUserID());
        requestMap.put("orderid", orderId);
        // isGood starts as true, so submitting without touching the group sends score 5; choosing
        // the other button sends 1.
        if (isGood) {
            requestMap.put("score", "5");
        } else {
            requestMap.put("score", "1");
        }
        String evaluation = et_comment_content.getText().toString().trim();
        // Text that is empty after trimming is left out of the request instead of being sent.
        if (isNotEmpty(evaluation)) {
            requestMap.put("evaluation", evaluation);
        }
        // As in the fetch, the token is added last, after every other parameter has been put.
        requestMap.put("token", MD5.getToken("/order/orderReview", requestMap));
        new ReviewModel(this, requestMap, R.id.tv_comment_commit);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // When clearCheck runs, the listener receives -1, which matches neither branch, so isGood
        // keeps its previous value.
        if (checkedId == R.id.rb_comment_haoping) {
            isGood = true;
        } else if (checkedId == R.id.rb_comment_chaping) {
            isGood = false;
        }
    }


    // 设置文字框改变
    private TextWatcher textWatcher = new TextWatcher() {

        // The counter is rebuilt from the full field text on each change. For example, typing
        // "hello" shows "5/120".
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String temp = et_comment_content.getText().toString();
            comment_count.setText(temp.length() + "/" + MAX);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };
}
