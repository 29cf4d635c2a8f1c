/*
 * Hosts one InvoiceFragment in the fl_content frame beneath a custom title bar. It uses the
 * BaseFragmentGroupActivity hooks to choose the fragment class, its arguments and the container
 * id. onCreate sets the layout, hides the base toolbar and binds the bar views. A click on the bar
 * either closes the screen or opens the invoice history screen.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;
import com.dalribex.template.fragment.InvoiceFragment;

public class InvoiceActivity extends BaseFragmentGroupActivity implements View.OnClickListener{

    FrameLayout flContent;

    private ImageView back;
    private TextView topTitle;

    private TextView topTitleRight;

    @Override
    protected void initPrimaryFragment() {
        // The id passed here is the same one getPrimaryFragmentStubId returns, so the fragment
        // lands in the fl_content frame.
        switchPrimaryFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
        return InvoiceFragment.class;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int fragmentId) {
        // The fragment is created without arguments.
        return null;
    }

    @Override
    protected int getPrimaryFragmentStubId() {
        return R.id.fl_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindView looks up the bar views and the frame by id.
        setContentView(R.layout.activity_website_letter);
        setToolBarVisible(View.GONE);
        bindView(null);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this screen in
     * the task instead of stacking another copy on top.
     */
    public static void skipActivity(ApplyInvoiceActivity context) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference to the fields that bindView assigns.
        if (v == back) {
            this.finish();
        } else if (v == topTitleRight){
            gotoActivity(InvoiceHistoryActivity.class);
        }
    }

    @Override
    public void bindView(View v) {
        flContent = (FrameLayout) findViewById(R.id.fl_content);

        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);

        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText(getString(R.string.text_user_invoice));

        topTitleRight = (TextView) findViewById(R.id.tv_title_right);

        // The right-hand title text acts as the link to InvoiceHistoryActivity through onClick.
        topTitleRight.setText(R.string.make_out_invoice_history);
        topTitleRight.setOnClickListener(this);
    }

    @Override
    public void bindView() {

    }
}
