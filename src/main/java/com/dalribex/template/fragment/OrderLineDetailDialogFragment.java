/*
 * Shows a dialog that embeds OrderDetailFragment for one order in the fl_content frame, with a tap
 * on ll_half closing it. The factory puts the order id in the arguments, onCreateView copies it
 * into orderId, and getPrimaryFragmentArguments passes it on to the embedded fragment under the
 * same key.
 */
package com.dalribex.template.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalribex.template.R;
import com.dalribex.template.ui.activity.OrderDetailFragment;
import com.zalleria.library.dialog.BaseFragmentGroupDialog;

public class OrderLineDetailDialogFragment extends BaseFragmentGroupDialog {
    private  View dialog;
    View llHalf;
    FrameLayout flContent;
    private String orderId;

    /**
     * Stores orderId with putSerializable; onCreateView reads it back with getString, which works
     * because the value is a String.
     */
    public static OrderLineDetailDialogFragment getOrderLineDialog(Context context, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderId", orderId);
        OrderLineDetailDialogFragment orderLineDetailDialogFragment = new OrderLineDetailDialogFragment();
        orderLineDetailDialogFragment.setArguments(bundle);
        return orderLineDetailDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialog = inflater.inflate(R.layout.dialog_order_detail_map, null);
        bindView(dialog);
        // Read after bindView; getPrimaryFragmentArguments sees null if it is called before this
        // line runs.
        orderId = getArguments().getString("orderId");
        return dialog;
    }

    @Override
    protected void initPrimaryFragment() {
        // Uses the same frame id that getPrimaryFragmentStubId returns.
        switchPrimaryFragment(R.id.fl_content);
    }


    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
        // Every fragmentId maps to the same class.
        return OrderDetailFragment.class;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int fragmentId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId",orderId);
        return bundle;
    }

    @Override
    protected int getPrimaryFragmentStubId() {
        return R.id.fl_content;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void _onClick() {
        // Closes the whole dialog, along with the fragment embedded in it.
        dismiss();
    }

    @Override
    public void bindView(View v) {
        llHalf = v.findViewById(R.id.ll_half);
        flContent = (FrameLayout) v.findViewById(R.id.fl_content);
        llHalf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _onClick();
            }
        });
    }

    @Override
    public void bindView() {

    }
}
