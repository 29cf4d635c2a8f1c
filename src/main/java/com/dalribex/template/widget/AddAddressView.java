/*
 * Builds a form row for a trip's start address, a list of in-between addresses and an end address.
 * The in-between addresses live in the list `adress`, which the inner adapter also reads, so each
 * change is followed by setmDatas and notifyDataSetChanged. Each row's delete icon calls
 * minusPassPointData. That method refreshes the list, shows or hides the add-middle row, and tells
 * OnRremoveListener whether any entries are left. Tapping a row reports its position and bean to
 * OnSelectedPointUpdate. Callers attach their own click listeners to the start, middle and end
 * rows.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.AddressBean;
import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.helper.ViewHolderHelper;
import com.zalleria.library.view.widget.InnerListViewOfScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 *  多个地址
 */
public class AddAddressView extends LinearLayout {

    private View.OnClickListener onStartClickListener;
    private View.OnClickListener onMiddleClickListener;
    private View.OnClickListener onEndClickListener;
    private RelativeLayout rlStart;
    private InnerListViewOfScrollView lvAdress;
    private RelativeLayout rlMiddle;
    private RelativeLayout rlEnd;
    private PassPointAdapter passPointAdapter;
    /**
     * getAdressOfPointPass returns this same object, so outside changes reach the screen only
     * after the adapter is notified.
     */
    private List<AddressBean> adress=new ArrayList<>();
    private TextView tvStart;
    private TextView tvEnd;
    private OnRremoveListener removeItemListener;
    private OnSelectedPointUpdate onSelectedPointUpdate;

    /**
     * Inflates in the constructor, so every view field is set before any setter can be called.
     */
    public AddAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextView getTvEnd() {
        return tvEnd;
    }

    public void initView(Context context) {

        // Passing this as root attaches the inflated layout as this view's children.
        LayoutInflater.from(context).inflate(R.layout.add_adress_view, this);

        //订单开始地址
        rlStart = (RelativeLayout) findViewById(R.id.rl_add_start);
        lvAdress = (InnerListViewOfScrollView) findViewById(R.id.listview_adress);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        //中间地址
        rlMiddle = (RelativeLayout) findViewById(R.id.rl_middle);

        //订单结束地址
        rlEnd = (RelativeLayout)findViewById(R.id.rl_add_end);

        // Must run after lvAdress is found, because it sets the adapter on it.
        initAdatper();

        lvAdress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to lvAdress here, so the click position indexes adress
                // directly.
                AddressBean positionItem = adress.get(position);
                if(onSelectedPointUpdate!=null){
                    onSelectedPointUpdate.onUpdatePointPass(position,positionItem);
                }
            }
        });
    }


    private void initAdatper() {
        // The guard keeps a single adapter instance even if initAdatper runs again.
        if(passPointAdapter==null){
            passPointAdapter = new PassPointAdapter(getContext(), adress, R.layout.item_adress);
        }
        lvAdress.setAdapter(passPointAdapter);
        passPointAdapter.notifyDataSetChanged();
    }


    /**
     * Only appends and refreshes; the add-middle row's visibility is not touched here.
     */
    public void addPassPointData(AddressBean adressModel) {
        adress.add(adressModel);
        passPointAdapter.setmDatas(adress);
        passPointAdapter.notifyDataSetChanged();
    }


    public void notifyData(List<AddressBean> list) {
        // Replaces the reference, so later add and remove calls change the caller's list object.
        adress = list;
        passPointAdapter.setmDatas(list);
        passPointAdapter.notifyDataSetChanged();
    }


    public List<AddressBean> getAdressOfPointPass() {
        return adress;
    }




    /**
     * List.remove(Object) drops only the first element equal to item.
     */
    public void minusPassPointData(AddressBean item) {

        adress.remove(item);
        passPointAdapter.setmDatas(adress);
        passPointAdapter.notifyDataSetChanged();

        // With 7 entries left the add-middle row is shown; with 8 or more it is hidden.
        if(adress.size()<8){
            setVisibleAddIcon(true);
        }else{
            setVisibleAddIcon(false);
        }

        // If one or more entries remain, onRemoveItem fires; removing the only entry fires
        // noEndAdress instead.
        if(removeItemListener!=null){
            if(adress.size()>0){
                removeItemListener.onRemoveItem();
            }else{
                removeItemListener.noEndAdress();
            }
        }

    }

    public void setOnRemoveItemListener(OnRremoveListener removeListener){
        this.removeItemListener= removeListener;
    }

    /**
     * Replaces any listener set earlier on the start row.
     */
    public void onStartAdressClick(OnClickListener onStartClickListener) {
        this.onStartClickListener = onStartClickListener;
        rlStart.setOnClickListener(onStartClickListener);

    }

    public void onMiddleAdressClick(OnClickListener onMiddleClickListener) {
        this.onMiddleClickListener = onMiddleClickListener;
        rlMiddle.setOnClickListener(onMiddleClickListener);

    }

    public void onEndAdressClick(OnClickListener onEndClickListener) {
        this.onEndClickListener = onEndClickListener;
        rlEnd.setOnClickListener(onEndClickListener);
    }



    /**
     * Empty body; calling it changes nothing.
     */
    public void setStartAdressImage(int startAdressImage) {

    }

    public void setStartAdress(String startAdress) {
        // Guards against being called before the view is found.
        if (tvStart != null) {
            tvStart.setText(startAdress);
        }
    }

    public void setEndAdressImage(int endAdressImage) {
    }



    public void setEndAdress(String endAdress) {
        if (tvEnd != null) {
            tvEnd.setText(endAdress);
        }
    }

    public void setPassingPointImage(int imageId) {

    }



    public void setSelectedUpdate(OnSelectedPointUpdate onSelectedPoint){
        this.onSelectedPointUpdate =onSelectedPoint;
    }


    /**
     * Uses the raw CommonAdapter type, so convert receives Object and casts it to AddressBean.
     */
    class PassPointAdapter extends CommonAdapter {

        public PassPointAdapter(Context context, List datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolderHelper helper, Object data) {
            AddressBean item = (AddressBean) data;

            TextView tvmiddle = (TextView) helper.getView(R.id.tv_item_middle);
            tvmiddle.setText(item.getAdress());
            ImageView iv = (ImageView) helper.getView(R.id.iv_item_middle);
            // A new listener is made on each bind, capturing that row's bean so the tap removes
            // the right entry.
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    minusPassPointData(item);
                }
            });

        }
    }


    /*
    添加中间地址按钮隐藏
     */
    public void setVisibleAddIcon(boolean isAdd) {
        // GONE also frees the row's layout space, unlike INVISIBLE.
        if (isAdd) {
            rlMiddle.setVisibility(View.VISIBLE);
        } else {
            rlMiddle.setVisibility(View.GONE);
        }
    }

    public interface  OnRremoveListener{
        //存在终点地址
        void onRemoveItem();
        //不存在终点地址
        void noEndAdress();
    }

    public interface OnSelectedPointUpdate{
        void onUpdatePointPass(int position,AddressBean address);
    }


}
