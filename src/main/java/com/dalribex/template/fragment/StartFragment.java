/*
 * Shows one advertisement image, either on the splash screen or inside the main screen, and on the
 * splash screen decides when to move on to the main screen. newInstance stores the ad item in the
 * fragment arguments. onCreateView binds the views, reads the item back and loads its image. When
 * hosted by StartActivity it also picks a layout from the size of that activity's ad list and may
 * schedule handlerGoMain. setTyVisible lets the host show or hide the go button.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalribex.template.R;
import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.ui.activity.MainActivity;
import com.dalribex.template.ui.activity.StartActivity;
import com.dalribex.template.utils.CommonUtil;
import com.zalleria.library.fragment.BaseFragment;

import java.util.List;

public class StartFragment extends BaseFragment {
    private View view;
    private ImageView mGuideImgv;
    private StartActivity startActivity;

    RelativeLayout oneSplash;
    RelativeLayout rlRegister;

    Button btnComitGo;
    ImageView ivAverse;

    private AdveriseBean.DataBean.ListBean item;


    public static StartFragment newInstance(AdveriseBean.DataBean.ListBean item) {
        StartFragment startFragment = new StartFragment();
        Bundle mBundle = new Bundle();
        // A null item is left out of the bundle, but the arguments are still set, so the later
        // read simply returns null and the image load is skipped.
        if (item != null) {
            mBundle.putSerializable("item", item);
        }
        startFragment.setArguments(mBundle);
        return startFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_advertisement, null);
        // Views are bound before anything else so that every view field used below is non-null.
        bindView(view);
        item = (AdveriseBean.DataBean.ListBean) getArguments().getSerializable("item");
        if (getActivity() instanceof StartActivity) {
            startActivity = (StartActivity) getActivity();
            List<AdveriseBean.DataBean.ListBean> localList = startActivity.list;
            if (item != null) {
                String imagePath = item.getImagesPath();
                CommonUtil.loadNetImageOption(imagePath, ivAverse, CommonUtil.OPTIONS_DEAFAULT);
            }

            btnComitGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StartActivity) getActivity()).goToMain();

                }
            });

            // When the list has ads, the register layout replaces the single splash. A list of
            // exactly one ad also moves on automatically; with, for example, three ads the screen
            // waits for the go button.
            if (localList != null && localList.size() > 0) {
                oneSplash.setVisibility(View.GONE);
                rlRegister.setVisibility(View.VISIBLE);
                if (localList.size() == 1) {
                    handlerGoMain();
                }
            } else {
                // A null or empty list falls back to the plain splash, which moves on by itself
                // after the delay.
                oneSplash.setVisibility(View.VISIBLE);
                rlRegister.setVisibility(View.GONE);
                handlerGoMain();
            }
        } else if (getActivity() instanceof MainActivity) {
            if (item != null) {
                String imagePath = item.getImagesPath();
                CommonUtil.loadNetImageOption(imagePath, ivAverse, CommonUtil.OPTIONS_DEAFAULT);
            }
        }
        return view;
    }

    /**
     * Only toggles the go button between VISIBLE and GONE, so it must be called after onCreateView
     * has bound btnComitGo.
     */
    public void setTyVisible(boolean tyVisible) {
        if (tyVisible) {
            btnComitGo.setVisibility(View.VISIBLE);
        } else {
            btnComitGo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void handlerGoMain() {
        // Runs goToMain 1500 ms later on a Handler created on the calling thread. The check inside
        // skips the call if the fragment is no longer attached or its activity is already
        // finishing.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((StartActivity) getActivity()).goToMain();
                }
            }
        }, 1500);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void bindView(View v) {
        ivAverse = (ImageView) v.findViewById(R.id.iv_averse);
        btnComitGo = (Button) v.findViewById(R.id.btn_comit_go);
        rlRegister = (RelativeLayout) v.findViewById(R.id.rl_register);
        oneSplash = (RelativeLayout) v.findViewById(R.id.one_splash);
    }
}
