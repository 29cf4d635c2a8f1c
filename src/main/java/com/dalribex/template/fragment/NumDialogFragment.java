/*
 * Shows a picker of quantities 1 to 5 and hands the chosen one back. getInstanceNumDialogFragment
 * stores a starting value in the arguments, and onCreateView builds the list, looks up that value
 * and preselects it. On confirm the picked text goes to the callback set through setcallBackNum
 * or, when none was set, is posted on the EventBus default instance; a tap on the half view only
 * dismisses.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.iconstant.ICallBackNum;
import com.dalribex.template.widget.NumPickView;
import com.zalleria.library.dialog.BaseFragmentDialog;

import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;

import java.util.ArrayList;
import java.util.List;

public class NumDialogFragment extends BaseFragmentDialog implements InterfaceLoadData {

    private static final int LOAD_CAR_PARK = 1;
    private static final int LOAD_CITY = 2;
    private String itemSelect;
    private List<String> list;
    private String alreadyItem;
    private String locationItem;
    private String orderId;
    private int alreadyPosition = -1;
     View viewHalf;
     TextView tvParkComit;
     View lineview;
    NumPickView pickView;
    private boolean slected;
    private ICallBackNum callBackNum;


    /**
     * The preset quantity travels in the arguments under "data", so it is still there when the
     * fragment is re-created.
     */
    public static final NumDialogFragment getInstanceNumDialogFragment(String data) {
        NumDialogFragment numDialog = new NumDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        numDialog.setArguments(bundle);
        return numDialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_num,null);
         // bindView comes first because it assigns pickView, which is used below.
         bindView(view);
            itemSelect = getArguments().getString("data");
        list = new ArrayList<>();
        // Builds "1" through "5"; i stops before 6.
        for(int i=1;i<6;i++){
            list.add(""+i);
        }

        // Finds the preset in the list, e.g. "3" gives alreadyPosition 2 and alreadyItem "3"; an
        // empty or unmatched preset leaves alreadyItem null for setSelected.
        for (int i = 0; i < list.size(); i++) {
            String item =list.get(i);
            if (isNotEmpty(itemSelect)) {
                if (item.equals(itemSelect)) {
                    alreadyItem = item;
                    alreadyPosition = i;
                    break;
                }
            }
        }

        pickView.setOnSelectListener(new NumPickView.onSelectListener() {
            @Override
            public void onSelect(String text,String item) {
                // Marks that the user moved the picker, so confirm uses this text instead of the
                // picker's current index.
                slected=true;
                locationItem=text;
            }
        });
        pickView.setData(list);
        pickView.setSelected(alreadyItem);
        return view;
    }


    /**
     * Must be set before confirm for the value to come back directly; otherwise confirm posts it
     * as an event.
     */
    public void  setcallBackNum(ICallBackNum callBackNum){
        this.callBackNum=callBackNum;
    }

    @Override
    public void bindView(View v) {
        viewHalf = v.findViewById(R.id.view_half);
        tvParkComit = (TextView) v.findViewById(R.id.tv_park_comit);
        lineview =  v.findViewById(R.id.lineview);
        pickView = (NumPickView) v.findViewById(R.id.pick_view);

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

    @Override
    public void bindView() {
    }

    public void comitSelectedContent(View v){
        if(callBackNum!=null) {
            if (slected) {
                if (locationItem != null) {
                    callBackNum.onCallBackNum(locationItem);
                }
            } else {
                // Without a pick event the value is read by the picker's current index into the
                // same list passed to setData.
                int currentSelectPostion = pickView.mCurrentSelected;
                String itemMiddle = list.get(currentSelectPostion);
                if (itemMiddle != null) {
                    callBackNum.onCallBackNum(itemMiddle);
                }
            }
        }else{
            if (slected) {
                if (locationItem != null) {
                    EventBus.getDefault().post(locationItem);
                }
            } else {
                int currentSelectPostion = pickView.mCurrentSelected;
                String itemMiddle = list.get(currentSelectPostion);
                if (itemMiddle != null) {
                    EventBus.getDefault().post(itemMiddle);
                }
            }
        }
        // Dismisses on every path, even when nothing was delivered.
        dismiss();
    }

    public void dismissDialog(){
        dismiss();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loadNetData(Object o, int actionId) {

    }
}
