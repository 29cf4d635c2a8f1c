/*
 * Fills one list row per parking lot with its name, detailed location, distance, range and count
 * of available cars. After the text is set, the row background and four labels switch to a grey
 * style when the count is the string "0", and to a green style for any other non-empty count.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.OpenParkBean;
import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.helper.ViewHolderHelper;

import java.util.List;

public class CarParkAdapter extends CommonAdapter<OpenParkBean.DataBean> {

    private Context cityCarParkActivity;

    public CarParkAdapter(Context context, List<OpenParkBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.cityCarParkActivity = context;
    }

    @Override
    public void convert(ViewHolderHelper holder, OpenParkBean.DataBean object) {
        TextView tvParkName = (TextView) holder.getView(R.id.tv_park_name);
        TextView tvParkAdress = (TextView) holder.getView(R.id.tv_park_adress);
        TextView tvparkdistance = (TextView) holder.getView(R.id.tv_park_distance);
        TextView nummile = (TextView) holder.getView(R.id.num_mile);
        TextView numcar = (TextView) holder.getView(R.id.num_car);
        View llCarBg = holder.getView(R.id.ll_car_list_bg);
        TextView txtGongli = (TextView) holder.getView(R.id.txt_gongli);
        TextView txtKeyon = (TextView) holder.getView(R.id.txt_keyong);
        String parName = object.getParkName();
        String location = object.getDetailLocation();
        String adress = object.getAddress();
        String carNumber = object.getVehicleNum();/**剩余车数量*/

        double distance = object.getDistance();
        String carLife = object.getCarLife();
        // A null or empty value writes an empty string, so a recycled row never shows the previous
        // lot's text.
        if (!TextUtils.isEmpty(parName)) {
            tvParkName.setText(parName);
        } else {
            tvParkName.setText("");
        }
        if (!TextUtils.isEmpty(location)) {
            tvParkAdress.setText(location);
        } else {
            tvParkAdress.setText("");
        }
        // String.valueOf of a double is never empty, so the distance is always written after
        // dividing by 1000: 2500 shows as 2.5km and 1000 as 1.0km.
        if (!TextUtils.isEmpty(String.valueOf(distance))) {
            tvparkdistance.setText(distance / 1000 + "km");
        }
        if (!TextUtils.isEmpty(carLife)) {
            nummile.setText(carLife);
        } else {
            nummile.setText("");
        }
        if (!TextUtils.isEmpty(carNumber)) {
            numcar.setText(carNumber);
        } else {
            numcar.setText("");
        }

        // With an empty count neither style is applied, so a recycled row keeps whatever
        // background and colors it had.
        if (!TextUtils.isEmpty(carNumber)) {
            // Exact string match: only "0" counts as no cars.
            if (carNumber.equals("0")) {
                llCarBg.setBackgroundResource(R.drawable.shape_park_distance_nocar);
                // Grey text on all four labels marks a lot with no cars; the green branch below
                // restores the normal look.
                nummile.setTextColor(Color.parseColor("#A6A6A6"));
                numcar.setTextColor(Color.parseColor("#A6A6A6"));
                txtGongli.setTextColor(Color.parseColor("#A6A6A6"));
                txtKeyon.setTextColor(Color.parseColor("#A6A6A6"));
            } else {
                llCarBg.setBackgroundResource(R.drawable.shape_park_distance);
                nummile.setTextColor(Color.parseColor("#00c080"));
                numcar.setTextColor(Color.parseColor("#00c080"));
                txtGongli.setTextColor(Color.parseColor("#00c080"));
                txtKeyon.setTextColor(Color.parseColor("#00c080"));

            }
        }
    }
}
