/*
 * Shows a city picker in a dialog, built from the city data passed as an argument, and reports the
 * chosen city when the confirm text is tapped. onCreateView reads the list, adds a placeholder
 * when it is empty, moves the user's saved city to the middle and gives the list to
 * CityPickerView. comitSelectedContent sends the picked entry to the callback when one is set, or
 * posts it on EventBus otherwise, then closes the dialog.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.CityBean;
import com.dalribex.template.iconstant.ICallBackCity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.widget.CityPickerView;
import com.zalleria.library.dialog.BaseFragmentDialog;

import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能: 城市列表
 */
public class CityDialogFragment extends BaseFragmentDialog implements InterfaceLoadData {

    View viewHalf;
    TextView tvParkComit;
    View lineview;
    private static final int LOAD_CAR_PARK = 1;
    private static final int LOAD_CITY= 2;
    private String orderId;
    CityPickerView pickView;
    private List<CityBean.DataEntity.ListEntity> list;
    private ICallBackCity callBackCity;
    /**
     * Set once the picker reports a selection; until then the confirm uses the picker's current
     * index.
     */
    private boolean slected;
    private CityBean.DataEntity.ListEntity locationItem;
    private CityBean.DataEntity.ListEntity alreadyCity;
    private CityBean.DataEntity cityData;
    /**
     * Index of the saved city in list, or -1 when no entry matches.
     */
    private int alreadyPosition = -1;

    /**
     * Creates the dialog with the city data in its arguments; onCreateView reads it back under
     * city_data, so a dialog made without this method has no data.
     */
    public static final CityDialogFragment getInstanceCityDialogFragment(CityBean.DataEntity data) {
        CityDialogFragment cityDialogFragment = new CityDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("city_data",data);
        cityDialogFragment.setArguments(bundle);
        return cityDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_city, null);
        bindView(view);
        cityData = (CityBean.DataEntity) getArguments().getSerializable("city_data");
        list = cityData.getList();

        // An empty or missing list gets one entry named 无 with id -1, so the picker has something
        // to show and the confirm has an item to return.
        if (list == null || list.size() == 0) {
            if (list == null) {
                list = new ArrayList<>();
            }
            CityBean.DataEntity.ListEntity listEntity = new CityBean.DataEntity.ListEntity();
            listEntity.setCityName("无");
            listEntity.setId("-1");
            list.add(listEntity);
        }
        String cityId = UserData.getCityId();

        if (isNotEmpty(cityId)) {

            for (int i = 0; i < list.size(); i++) {
                CityBean.DataEntity.ListEntity item = list.get(i);
                String lCityId = item.getId();

                if (isNotEmpty(lCityId) && lCityId.equals(cityId)) {
                    alreadyCity = item;
                    alreadyPosition = i;
                    break;
                }
            }

            //把当前城市移到中间
            int middle = list.size() / 2;
            // Swaps rather than moves: with five cities and the saved one at index 0, middle is 2,
            // so entries 0 and 2 trade places.
            if (alreadyPosition != -1) {

                Collections.swap(list, alreadyPosition, middle);

            }


        }
        pickView.setOnSelectListener(new CityPickerView.onSelectListener() {

            @Override
            public void onSelect(String text, CityBean.DataEntity.ListEntity item) {
                slected = true;
                locationItem = item;
            }
        });
        pickView.setData(list);

        return view;
    }

    /**
     * 返回给上个页面
     *
     * @param callBackCity
     */
    public void setCallBackCity(ICallBackCity callBackCity) {
        this.callBackCity = callBackCity;
    }

    @Override
    public void loadNetData(Object data, int actionId) {


    }

    @Override
    public void bindView(View view) {
        viewHalf = view.findViewById(R.id.view_half);
        tvParkComit = (TextView) view.findViewById(R.id.tv_park_comit);
        lineview = (View) view.findViewById(R.id.lineview);
        pickView = (CityPickerView) view.findViewById(R.id.pick_view);

        viewHalf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        tvParkComit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comitSelectedContent(v);
            }
        });

    }

    public void comitSelectedContent(View view) {
        // The callback takes precedence; EventBus is used only when none was set.
        if (callBackCity != null) {
            if (slected) {
                if(locationItem != null)
                callBackCity.onCallBackCity(locationItem);
            } else {
                // Without a reported selection, the picker's mCurrentSelected indexes list, the
                // same list object given to setData.
                int currentSelectPostion = pickView.mCurrentSelected;
                CityBean.DataEntity.ListEntity itemMiddle = list.get(currentSelectPostion);
                if (itemMiddle != null) {
                    callBackCity.onCallBackCity(itemMiddle);
                }
            }
        } else {

            if (slected) {
                if(locationItem != null)
                    EventBus.getDefault().post(locationItem);
            } else {
                int currentSelectPostion = pickView.mCurrentSelected;
                CityBean.DataEntity.ListEntity itemMiddle = list.get(currentSelectPostion);
                if (itemMiddle != null) {
                    EventBus.getDefault().post(itemMiddle);
                }
            }
        }
        // The dialog closes after confirming, even when no item was sent.
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void bindView() {

    }
}
