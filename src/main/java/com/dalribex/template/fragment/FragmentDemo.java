/*
 * Inflates a layout holding a ScrollView and a button. As the view is created, it passes that
 * ScrollView to a registered ICallBackScrollView so other code can work with it. Tapping the
 * button shows a short toast. The listener has to be set through setMyScrollViewListener before
 * onCreateView runs, or the callback is skipped for that view.
 */
package com.dalribex.template.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dalribex.template.R;
import com.dalribex.template.iconstant.ICallBackScrollView;
import com.zalleria.library.view.slidepanel.SlidingUpPanelLayout;

/**
 * 描述:对于scrollView的一些封装定义
 */

public class FragmentDemo extends Fragment {

    private View view;

    ScrollView scrollView;
    Button btnComit;
    SlidingUpPanelLayout slidingLayout;
    /**
     * Set from outside and read only in onCreateView.
     */
    ICallBackScrollView myScrollViewListener;

    private void bindView(View view) {
        // Lookups must run before the listener call and click wiring below, which use these views.
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        btnComit = (Button) view.findViewById(R.id.btn_comit);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scrollview_demo, null);
        bindView(view);
        // Called on every view creation, so a recreated view hands its new ScrollView to the same
        // listener.
        if (myScrollViewListener != null) {
            myScrollViewListener.onCallBackScrollView(scrollView);
        }
        btnComit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toast shown with the fixed text "queding" on each tap.
                Toast.makeText(getActivity(),"queding",Toast.LENGTH_SHORT).show();
            }
        });
        return view;

    }

    public static FragmentDemo getInstanceFragment(Activity activity) {
        // Returns a plain instance with no arguments; the listener is attached afterwards through
        // the setter.
        return new FragmentDemo();
    }

    public void setMyScrollViewListener(ICallBackScrollView onMyScrollViewListener) {
        // Takes effect only for views created after this call.
        this.myScrollViewListener = onMyScrollViewListener;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
