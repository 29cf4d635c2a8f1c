/*
 * Shows a dialog panel for one airport parking lot, with a radio group that switches between a
 * departure child fragment and an arrival child fragment. The parent GroupFragment is driven by
 * getPrimaryFragmentClass, getPrimaryFragmentArguments and getPrimaryFragmentStubId, which turn
 * the checked radio button id into a fragment class, an argument bundle and the fl_content
 * container. The lot item comes either from onTransWeekData or from the "item" argument that
 * instanceFragment stores. onCreateView binds the views, fills the name and address labels, and
 * hands the scroll view to the callback. initPrimaryFragment chooses the first tab from the item's
 * type, and onFragment forwards the same item and callback to each child.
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
import com.dalribex.template.helper.AirRentalVisbileTitleHelper;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.iconstant.ICallBackScrollView;
import com.dalribex.template.iconstant.IRefreshWeekData;
import com.zalleria.library.fragment.GroupFragment;

import commonlibrary.event.EventBus;

public class AirportHomeRentalDialogFragment extends GroupFragment implements RadioGroup.OnCheckedChangeListener, IRefreshWeekData{

    RadioGroup radioGroup;
    FrameLayout flContent;
    RadioButton rbtnSetOut, rbtnArrive;
    TextView tvFragmentDialogDurence,tvFragmentDialogAdress;

    /**
     * Added to each child's arguments only when it is non-null.
     */
    private ParkCategoryBean parkCategoryBean = null;
    private AirRentalVisbileTitleHelper airRentalVisibleTitleHelper;
    /**
     * Parking lot shown by this panel; it is passed to both children through their arguments and
     * through onFragment.
     */
    private OpenParkBean.DataBean localItem;
    /**
     * Receives the scroll view in onCreateView; when it is a MainTabManager it is also kept in
     * mainTabManager so the close icon can leave full screen.
     */
    private ICallBackScrollView callBack;
    private WalkingRouteResult walk;
    private MainTabManager mainTabManager;
    ScrollView scrollView;
    ImageView ivSlideImage,ivSlideClose;
    private View view;


    /**
     * Keys "item" and "categorybean" are written here; onCreateView reads "item" back only when no
     * item was pushed earlier through onTransWeekData.
     */
    public static AirportHomeRentalDialogFragment instanceFragment(OpenParkBean.DataBean item, ParkCategoryBean categorybean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        bundle.putSerializable("categorybean", categorybean);
        AirportHomeRentalDialogFragment airportRentalDialogFragment = new AirportHomeRentalDialogFragment();
        airportRentalDialogFragment.setArguments(bundle);

        return airportRentalDialogFragment;
    }


    @Override
    protected void initPrimaryFragment() {
        // Type "1" selects the arrival tab; any other value or an empty type checks and shows
        // departure. With no item, departure is shown but the radio buttons keep their layout
        // state.
        if(localItem!=null) {
            String type = localItem.getType();
            if(isNotEmpty(type)) {
                if (type.equals("1")) {
                    setIsArrive(true);
                    switchPrimaryFragment(R.id.rbtn_arrive);
                } else {
                    setIsArrive(false);
                    switchPrimaryFragment(R.id.rbtn_set_out);
                }
            }else{
                setIsArrive(false);
                switchPrimaryFragment(R.id.rbtn_set_out);
            }
        }else{
            switchPrimaryFragment(R.id.rbtn_set_out);
        }
    }


    private void setIsArrive(boolean isarrive) {
        if(isarrive)
        {
            rbtnArrive.setChecked(true);
            rbtnSetOut.setChecked(false);
        }
        else{
            rbtnArrive.setChecked(false);
            rbtnSetOut.setChecked(true);
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_dialog_airport_rental, null);
        bindView(view);
        setSaveFragmentTag(true);
        // Arguments are only a fallback, so an item set by onTransWeekData before the view exists
        // takes precedence.
        if (localItem == null && getArguments() != null) {
            localItem = (OpenParkBean.DataBean) getArguments().getSerializable("item");
        }

        if (callBack != null) {

            if(callBack instanceof  MainTabManager)
            {
                mainTabManager=(MainTabManager)callBack;
            }

            // Runs before the checked-change listener is registered, so the callback gets the
            // scroll view first.
            callBack.onCallBackScrollView(scrollView);
        }
        radioGroup.setOnCheckedChangeListener(this);

        if (localItem != null) {
            String parkName=localItem.getParkName();
            String detailLocation=localItem.getDetailLocation();

            // An empty name or address leaves the label with its layout text.
            if(isNotEmpty(parkName)) {
                tvFragmentDialogDurence.setText(parkName);
            }

            if(isNotEmpty(detailLocation)) {
                tvFragmentDialogAdress.setText(detailLocation);
            }
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new helper built with true is posted on the EventBus every time the fragment resumes.
        airRentalVisibleTitleHelper=new AirRentalVisbileTitleHelper(true);
        EventBus.getDefault().post(airRentalVisibleTitleHelper);
    }

    @Override
    public void onFragment(Fragment fragment, int flag) {
        // The cast requires every hosted child to extend BaseAirportSetOutArriveFragment, as
        // AirportSetOutFragment does.
        BaseAirportSetOutArriveFragment airportFragment=(BaseAirportSetOutArriveFragment) fragment;
        airportFragment.onTransWeekData(localItem,callBack);
    }

    public void setRentalWalk(WalkingRouteResult walkResult) {
        this.walk = walkResult;
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int flag) {
        // Any id other than the two radio buttons yields null.
        Class<? extends Fragment> temp = null;
        if (flag == R.id.rbtn_set_out) {
            temp = AirportSetOutFragment.class;
        } else if (flag == R.id.rbtn_arrive) {
            temp = AirportArriveFragment.class;
        }
        return temp;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int id) {
        Bundle bundle = new Bundle();
        if (parkCategoryBean != null) {
            bundle.putSerializable("categorybean", parkCategoryBean);
        }
        // Both tabs get the same item; the id only decides whether the item is added, so an
        // unknown id gets at most the category.
        if (id == R.id.rbtn_set_out) {
            if (localItem != null) {
                bundle.putSerializable("item", localItem);
            }
        } else if (id == R.id.rbtn_arrive) {
            if (localItem != null) {
                bundle.putSerializable("item", localItem);
            }
        }
        return bundle;
    }



    @Override
    protected int getPrimaryFragmentStubId() {
        // Children are placed in the fl_content frame.
        return R.id.fl_content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checked) {
        switchTab(checked);
    }

    /**
     * Ids other than the two radio buttons are ignored.
     */
    public void switchTab(int layoutid) {

        if (layoutid == R.id.rbtn_set_out) {
            switchPrimaryFragment(R.id.rbtn_set_out);
        } else if (layoutid == R.id.rbtn_arrive) {
            switchPrimaryFragment(R.id.rbtn_arrive);
        }
    }


    @Override
    public void onTransWeekData(OpenParkBean.DataBean item, ICallBackScrollView cb) {
        // Only stores the values; they take effect at the next onCreateView and the next argument
        // bundle.
        this.localItem = item;
        this.callBack=cb;
    }

    public void setSlideVisible(boolean visible) {
        if(ivSlideImage!=null||ivSlideClose!=null)
        {
            // When visible is true the slide image shows and the close icon is removed; otherwise
            // the image becomes invisible but keeps its space, and the close icon appears.
            if(visible)
            {
                ivSlideImage.setVisibility(View.VISIBLE);
                ivSlideClose.setVisibility(View.GONE);

            }else{
                ivSlideImage.setVisibility(View.INVISIBLE);
                ivSlideClose.setVisibility(View.VISIBLE);
            }
        }
    }

    public void _onClick()
    {
        // Does nothing unless the callback was a MainTabManager when the view was created.
        if(mainTabManager!=null)
        {
            mainTabManager.setVisibleFullScreen(false);
        }
    }


    @Override
    public void bindView() {

    }

    @Override
    public void bindView(View view) {
        tvFragmentDialogDurence= (TextView) view.findViewById(R.id.tv_fragment_dialog_durence);
        tvFragmentDialogAdress= (TextView) view.findViewById(R.id.tv_fragment_dialog_adress);
        radioGroup=(RadioGroup)view.findViewById(R.id.radio_group);
        flContent=(FrameLayout)view.findViewById(R.id.fl_content);
        rbtnSetOut=(RadioButton)view.findViewById(R.id.rbtn_set_out);
        rbtnArrive=(RadioButton)view.findViewById(R.id.rbtn_arrive);
        scrollView=(ScrollView)view.findViewById(R.id.scrollView);
        ivSlideImage=(ImageView)view.findViewById(R.id.iv_slide_image);
        ivSlideClose=(ImageView)view.findViewById(R.id.iv_slide_close);

        // The close icon is wired each time views are bound, so it follows the current view.
        ivSlideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _onClick();
            }
        });

    }


}
