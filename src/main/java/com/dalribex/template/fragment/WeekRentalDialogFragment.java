/*
 * Shows a park's name and address above two tabs, placing the child fragment for the checked radio
 * button inside fl_content. The park item comes from onTransWeekData or, failing that, from the
 * item argument set by instanceFragment. The callback passed through onTransWeekData receives this
 * panel's ScrollView in onCreateView, and when it is a MainTabManager the close icon also uses it
 * to leave full-screen mode. Every child tab is given the same item and callback in onFragment,
 * and every resume posts a title-visibility event.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dalribex.template.R;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.ParkCategoryBean;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.helper.WeekRentalVisbileTitleHelper;
import com.dalribex.template.iconstant.ICallBackScrollView;
import com.dalribex.template.iconstant.IRefreshWeekData;
import com.zalleria.library.fragment.GroupFragment;

import commonlibrary.event.EventBus;

public class WeekRentalDialogFragment extends GroupFragment implements RadioGroup.OnCheckedChangeListener, IRefreshWeekData {

    private View view;
    TextView tvFragmentDialogDurence;
    TextView tvFragmentDialogAdress;
    RadioButton rbtnSuperValues;
    RadioButton rbtnBusines;
    RadioGroup radioGroup;
    FrameLayout flContent;
    ScrollView scrollView;
    ImageView ivSlideImage, ivSlideClose;
    private OpenParkBean.DataBean localItem;
    private ICallBackScrollView callBack;
    private WeekRentalVisbileTitleHelper weekRentalVisibleTitleHelper;
    private MainTabManager mainTabManager;
    private WalkingRouteResult walk;

    public void setRentalWalk(WalkingRouteResult walk) {
        this.walk = walk;
    }

    /**
     * Packs the park item and the category bean into the arguments bundle under the keys item and
     * categorybean.
     */
    public static WeekRentalDialogFragment instanceFragment(OpenParkBean.DataBean localItem, ParkCategoryBean parkCategoryBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", localItem);
        bundle.putSerializable("categorybean", parkCategoryBean);
        WeekRentalDialogFragment weekRentalDialogFragment = new WeekRentalDialogFragment();
        weekRentalDialogFragment.setArguments(bundle);
        return weekRentalDialogFragment;
    }

    @Override
    protected void initPrimaryFragment() {
        // The super-value tab is the first child shown.
        switchPrimaryFragment(R.id.rbtn_super_values);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dialog_week_rental, null);
        bindView(view);
        setSaveFragmentTag(true);
        Bundle bundle = getArguments();
        // A park set earlier through onTransWeekData wins over the copy stored in the arguments.
        if (localItem == null && bundle != null) {
            localItem = (OpenParkBean.DataBean) bundle.getSerializable("item");
        }
        radioGroup.setOnCheckedChangeListener(this);
        // callBack is set only by onTransWeekData, so that call has to come before view creation
        // for the ScrollView to reach it and for the close icon to work.
        if (callBack != null) {
            if (callBack instanceof MainTabManager) {
                mainTabManager = ((MainTabManager) callBack);
            }
            callBack.onCallBackScrollView(scrollView);
        }
        if (localItem != null) {
            bindData();
        }
        return view;
    }

    private void bindData() {
        String parkName = localItem.getParkName();
        String detailLocation = localItem.getDetailLocation();
        // An empty name or address leaves the text from the layout in place.
        if (isNotEmpty(parkName)) tvFragmentDialogDurence.setText(parkName);
        if (isNotEmpty(detailLocation)) tvFragmentDialogAdress.setText(detailLocation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts a fresh helper built with true, so subscribers can show the week
        // rental title.
        weekRentalVisibleTitleHelper = new WeekRentalVisbileTitleHelper(true);
        EventBus.getDefault().post(weekRentalVisibleTitleHelper);
    }

    @Override
    public void onFragment(Fragment fragment, int fragmentId) {
        // Every child is cast to BaseWeekTabSuperBuinessFragment, so each class returned by
        // getPrimaryFragmentClass has to extend it.
        BaseWeekTabSuperBuinessFragment baseWeekBuiness = ((BaseWeekTabSuperBuinessFragment) fragment);
        baseWeekBuiness.onTransWeekData(localItem, callBack);
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
        // Any id other than the two tab buttons yields null.
        Class<? extends Fragment> calzz = null;
        if (fragmentId == R.id.rbtn_super_values) {//超值长租
            calzz = SuperValuesFragment.class;
        } else if (fragmentId == R.id.rbtn_busines) {//分时汇巢
            calzz = BuinessRentalFragment.class;
        }
        return calzz;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int fragmentId) {
        Bundle bundle = new Bundle();
        // Both tabs get the same item argument; with no item the bundle is empty.
        if (fragmentId == R.id.rbtn_super_values) {//超值长租
            if (localItem != null)
                bundle.putSerializable("item", localItem);
        } else if (fragmentId == R.id.rbtn_busines) {//分时汇巢
            if (localItem != null)
                bundle.putSerializable("item", localItem);
        }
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchTab(checkedId);
    }

    public void switchTab(int layoutid) {
        switchPrimaryFragment(layoutid);
    }

    /**
     * 接收网点数据和滚动回调
     */
    @Override
    public void onTransWeekData(OpenParkBean.DataBean localItem, ICallBackScrollView iCallBackScrollView) {
        // Only stores the values; nothing is re-bound, so a call after onCreateView updates
        // neither the texts nor the ScrollView callback.
        this.localItem = localItem;
        this.callBack = iCallBackScrollView;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void bindView(View v) {
        tvFragmentDialogDurence = (TextView) v.findViewById(R.id.tv_fragment_dialog_durence);
        tvFragmentDialogAdress = (TextView) v.findViewById(R.id.tv_fragment_dialog_adress);
        rbtnSuperValues = (RadioButton) v.findViewById(R.id.rbtn_super_values);
        rbtnBusines = (RadioButton) v.findViewById(R.id.rbtn_busines);
        radioGroup = (RadioGroup) v.findViewById(R.id.radio_group);
        flContent = (FrameLayout) v.findViewById(R.id.fl_content);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        ivSlideImage = (ImageView) v.findViewById(R.id.iv_slide_image);
        ivSlideClose = (ImageView) v.findViewById(R.id.iv_slide_close);
        ivSlideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _onClick();
            }
        });
    }

    public void setSlideVisible(boolean isVisible) {
        // true shows the slide image and hides the close icon; false hides the image while keeping
        // its space, and shows the close icon.
        if (ivSlideImage != null || ivSlideClose != null) {
            if (isVisible) {
                ivSlideImage.setVisibility(View.VISIBLE);
                ivSlideClose.setVisibility(View.GONE);
            } else {
                ivSlideImage.setVisibility(View.INVISIBLE);
                ivSlideClose.setVisibility(View.VISIBLE);
            }
        }
    }

    public void _onClick() {
        // Does nothing unless the callback given through onTransWeekData was a MainTabManager.
        if (mainTabManager != null) {
            mainTabManager.setVisibleFullScreen(false);
        }
    }
}
