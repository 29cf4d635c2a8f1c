/*
 * Hosts a single OrderLineFragment in fl_content for one order, with the toolbar hidden.
 * skipToOrderLineDetailActivity passes the order id as the "orderId" extra, and onCreate reads it
 * back. getPrimaryFragmentArguments then forwards it to the fragment under the same key. If the
 * intent carries no extras, orderId stays null and the fragment receives a null id.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;
import com.dalribex.template.fragment.OrderLineFragment;

public class OrderLineDetailActivity extends BaseFragmentGroupActivity {
    private String orderId;

    @Override
    protected void initPrimaryFragment() {
        switchPrimaryFragment(R.id.fl_content);
    }

    /**
     * Static entry point, so callers need only a Context and the order id, and the extra key stays
     * in one place.
     */
    public static void skipToOrderLineDetailActivity(Context context,String orderId){
        Intent intent = new Intent(context,OrderLineDetailActivity.class);
        intent.putExtra("orderId",orderId);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int stubId) {
        return OrderLineFragment.class;
    }

    @Override
    protected boolean isSameFragment(int stubId) {
        return true;
    }

    @Override
    protected void onRestart() {
        // The fragment is switched in again every time the activity comes back from being stopped,
        // not only when it is created.
        super.onRestart();
        switchPrimaryFragment(R.id.fl_content);
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int stubId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId",orderId);
        return bundle;
    }


    @Override
    protected int getPrimaryFragmentStubId() {
        return R.id.fl_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_map);
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            orderId = bundle.getString("orderId");
        }
        setToolBarVisible(View.GONE);
    }

    @Override
    public void bindView(View v) {
    }

    @Override
    public void bindView() {

    }
}
