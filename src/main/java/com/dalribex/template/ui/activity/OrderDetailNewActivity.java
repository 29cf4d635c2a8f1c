/*
 * Shows the detail screen of one order and lets the user open insurance, comment and hotline
 * actions from it. onCreate reads the "orderId" extra, binds the views, then sends two requests:
 * the order detail and the order's review status. Both answers return through loadNetData, which
 * tells them apart by the action id given to each model. The detail goes to initData, which fills
 * the screen. The review status is kept in the status field, shown next to the comment entry, and
 * passed on when that entry is tapped. onStart requests the review status again, so on first
 * launch it is sent from both onCreate and onStart.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.OrderDetailNewBean;
import com.dalribex.template.bean.SelectOrderReviewBean;
import com.dalribex.template.model.SetOrderDetailNewModel;
import com.dalribex.template.model.SetSelectOrderReviewModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.UtilTools;
import com.zalleria.library.dialog.CommonDialog;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.List;

/**
 * Implements InterfaceLoadData to receive the network models' results, and View.OnClickListener
 * for the insurance, comment and phone rows. Every field below is filled once in bindView, except
 * the data fields, which are filled by responses.
 */
public class OrderDetailNewActivity extends BaseActivity implements InterfaceLoadData, View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title_top;
    private ImageView iv_orderdetail_car;
    private TextView tv_orderdetail_model, tv_orderdetail_plate, tv_orderdetail_mileage, tv_orderdetail_alltime;
    private TextView tv_cost_shifu;
    private TextView tv_orderdetail_status;
    private TextView tv_decost_presec, tv_decost_premil;
    private TextView tv_cost_presec, tv_cost_premil;
    private TextView tv_decost_spctim, tv_cost_spctim;
    private TextView tv_decost_allday, tv_cost_allday;
    private TextView tv_gongli_num, tv_time_num;
    private TextView tv_licheng_cost;
    private TextView tv_libao_cost;
    private TextView tv_zongji;
    private TextView tv_youhui;
    private TextView tv_shifu;
    //获取控件
    private TextView tv_quche_space, tv_quche_despace;
    private TextView tv_huanche_space, tv_huanche_despace;
    private TextView tv_serialName, tv_model_plate, tv_xiadan_time, tv_quche_time, tv_huanche_time;
    private RelativeLayout rl_woyao_baoxian, rl_my_comment;
    private LinearLayout ll_orderdetail_phone;
    private LinearLayout ll_orderinsurance;
    private TextView tv_night_startend;
    private LinearLayout ll_ordernew;//整体布局
    private RelativeLayout rl_quxiao;//取消订单的布局 隐藏
    private LinearLayout ll_night;//夜间服务费
    private LinearLayout ll_day;//全日租金
    private TextView tv_quxiao_time, tv_shichang_cost, tv_zuidi_cost;//取消时间
    private TextView tv_call;//客服热线
    private LinearLayout ll_huanche_location;//还车点位置
    private LinearLayout ll_quche_location;//取车点位置
    private LinearLayout ll_wancheng;//已完成
    private LinearLayout ll_iscom;
    private TextView tv_xiaofei_type;
    private LinearLayout ll_tehui;
    private ImageView iv_iszhe;
    private RelativeLayout rl_zuidi;
    /**
     * Insurance entries from the last detail response, each turned into one inflated row in
     * ll_orderinsurance.
     */
    private List<OrderDetailNewBean.DataBean.Orderinsurance0Bean> orderinsurance_0;
    /**
     * Set from the launching intent before either request is built; both requests send it.
     */
    private String orderId;
    private TextView is_comment;
    /**
     * Review status text from the selectOrderReview response; null until that response succeeds.
     */
    private String status;
    /**
     * Kept as a field so that the insurance rows and the later fee sections in initData can check
     * for the cancelled state.
     */
    private int orderstatus;
    //有效状态
    private static final int ALREADY_SCRAP = 40;//已取消
    private static final int ALREADY_COMLETE = 50;//已完成
    private TextView tv_tehui;

    /**
     * Runs on every return to the foreground, so the bracketed review status is re-fetched, for
     * example after coming back from CommentActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setSelectOrderReviewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_new);
        setToolBarVisible(View.GONE);
        // Must come after setContentView, because every findViewById in bindView searches the
        // layout set there; it also runs before the requests, so the views exist when the answers
        // arrive.
        bindView(null);
        // skipToActivity stores the id under the same "orderId" key; the cast expects a String
        // extra.
        orderId = (String) getIntent().getExtras().get("orderId");
        setOrderDetailNewModel();
        setSelectOrderReviewModel();
    }

    //获取是否评价
    private void setSelectOrderReviewModel() {
        // The review endpoint uses the key "orderid" while the detail endpoint uses "orderId";
        // each spelling is kept as sent.
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("orderid", orderId);
        // The token is made from the endpoint path and the map after orderid is in it, so any
        // parameter must be put before this line to be covered by it.
        requestMap.put("token", MD5.getToken("/order/selectOrderReview", requestMap));
        // R.id.rl_my_comment serves only as the action id; loadNetData uses it to route this
        // answer.
        new SetSelectOrderReviewModel(this, requestMap, R.id.rl_my_comment);
    }

    //获取数据
    private void setOrderDetailNewModel() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("orderId", orderId);
        requestMap.put("token", MD5.getToken("/order/getOrderDetail", requestMap));
        // The layout id is reused as the action id that marks the detail answer in loadNetData.
        new SetOrderDetailNewModel(this, requestMap, R.layout.activity_order_detail_new);
    }

    @Override
    public void bindView(View v) {
        // The back arrow only finishes the activity, and the three rows share this activity's
        // onClick.
        super.bindView(v);
        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        tv_title_top.setText(getString(R.string.text_order_detail));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailNewActivity.this.finish();
            }
        });
        iv_orderdetail_car = (ImageView) findViewById(R.id.iv_orderdetail_car);
        tv_orderdetail_model = (TextView) findViewById(R.id.tv_orderdetail_model);
        tv_orderdetail_plate = (TextView) findViewById(R.id.tv_orderdetail_plate);
        tv_orderdetail_mileage = (TextView) findViewById(R.id.tv_orderdetail_mileage);
        tv_orderdetail_alltime = (TextView) findViewById(R.id.tv_orderdetail_alltime);
        tv_cost_shifu = (TextView) findViewById(R.id.tv_cost_shifu);
        tv_orderdetail_status = (TextView) findViewById(R.id.tv_orderdetail_status);
        tv_decost_presec = (TextView) findViewById(R.id.tv_decost_presec);
        tv_decost_premil = (TextView) findViewById(R.id.tv_decost_premil);
        tv_cost_presec = (TextView) findViewById(R.id.tv_cost_presec);
        tv_decost_spctim = (TextView) findViewById(R.id.tv_decost_spctim);
        tv_cost_spctim = (TextView) findViewById(R.id.tv_cost_spctim);
        tv_decost_allday = (TextView) findViewById(R.id.tv_decost_allday);
        tv_cost_allday = (TextView) findViewById(R.id.tv_cost_allday);
        tv_gongli_num = (TextView) findViewById(R.id.tv_gongli_num);
        tv_time_num = (TextView) findViewById(R.id.tv_time_num);
        tv_licheng_cost = (TextView) findViewById(R.id.tv_licheng_cost);
        tv_libao_cost = (TextView) findViewById(R.id.tv_libao_cost);
        tv_zongji = (TextView) findViewById(R.id.tv_zongji);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        tv_shifu = (TextView) findViewById(R.id.tv_shifu);
        tv_quche_space = (TextView) findViewById(R.id.tv_quche_space);
        tv_quche_despace = (TextView) findViewById(R.id.tv_quche_despace);
        tv_huanche_space = (TextView) findViewById(R.id.tv_huanche_space);
        tv_huanche_despace = (TextView) findViewById(R.id.tv_huanche_despace);
        //获取控件
        tv_serialName = (TextView) findViewById(R.id.tv_serialName);
        tv_model_plate = (TextView) findViewById(R.id.tv_model_plate);
        tv_xiadan_time = (TextView) findViewById(R.id.tv_xiadan_time);
        tv_quche_time = (TextView) findViewById(R.id.tv_quche_time);
        tv_huanche_time = (TextView) findViewById(R.id.tv_huanche_time);

        //添加监听
        rl_woyao_baoxian = (RelativeLayout) findViewById(R.id.rl_woyao_baoxian);
        rl_my_comment = (RelativeLayout) findViewById(R.id.rl_my_comment);
        ll_orderdetail_phone = (LinearLayout) findViewById(R.id.ll_orderdetail_phone);
        tv_night_startend = (TextView) findViewById(R.id.tv_night_startend);
        ll_iscom = (LinearLayout) findViewById(R.id.ll_iscom);

        ll_orderinsurance = (LinearLayout) findViewById(R.id.ll_orderinsurance);
        ll_ordernew = (LinearLayout) findViewById(R.id.ll_ordernew);
        ll_night = (LinearLayout) findViewById(R.id.ll_night);
        ll_day = (LinearLayout) findViewById(R.id.ll_day);
        is_comment = (TextView) findViewById(R.id.is_comment);

        ll_huanche_location = (LinearLayout) findViewById(R.id.ll_huanche_location);
        ll_quche_location = (LinearLayout) findViewById(R.id.ll_quche_location);
        ll_wancheng = (LinearLayout) findViewById(R.id.ll_wancheng);
        rl_quxiao = (RelativeLayout) findViewById(R.id.rl_quxiao);
        tv_quxiao_time = (TextView) findViewById(R.id.tv_quxiao_time);
        tv_shichang_cost = (TextView) findViewById(R.id.tv_shichang_cost);
        tv_zuidi_cost = (TextView) findViewById(R.id.tv_zuidi_cost);

        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_xiaofei_type = (TextView) findViewById(R.id.tv_xiaofei_type);
        ll_tehui = (LinearLayout) findViewById(R.id.ll_tehui);
        iv_iszhe = (ImageView) findViewById(R.id.iv_iszhe);
        rl_zuidi = (RelativeLayout) findViewById(R.id.rl_zuidi);
        tv_tehui = (TextView) findViewById(R.id.tv_tehui);


        // These three rows are the only views routed to onClick; every other view is display only.
        rl_woyao_baoxian.setOnClickListener(this);
        rl_my_comment.setOnClickListener(this);
        ll_orderdetail_phone.setOnClickListener(this);

    }

    @Override
    public void bindView() {
        super.bindView();
    }

    @Override
    public void loadNetData(Object o, int actionId) {

        // The result type depends on the request, so the cast is chosen by actionId; the code is
        // turned into a string and compared with "10000", which works whether getCode returns a
        // number or a string.
        if (actionId == R.layout.activity_order_detail_new) {
            OrderDetailNewBean orderDetailNewBean = (OrderDetailNewBean) o;
            if (String.valueOf(orderDetailNewBean.getCode()).equals("10000")) {
                OrderDetailNewBean.DataBean data = orderDetailNewBean.getData();
                initData(data);
                // The whole order layout is made visible only after initData has filled it, so a
                // failed request leaves only the toast.
                ll_ordernew.setVisibility(View.VISIBLE);
            } else {
                toast(orderDetailNewBean.getMessage());
            }
        } else if (actionId == R.id.rl_my_comment) {
            SelectOrderReviewBean selectOrderReviewBean = (SelectOrderReviewBean) o;
            if (String.valueOf(selectOrderReviewBean.getCode()).equals("10000")) {
                SelectOrderReviewBean.DataBean data = selectOrderReviewBean.getData();
                status = data.getStatus();
                // The status is wrapped in brackets; for example "已评价" is shown as "(已评价)".
                is_comment.setText("(" + status + ")");
            } else {
                toast(selectOrderReviewBean.getMessage());
            }
        }
    }


    /**
     * 初始化数据
     *
     * @param data
     */
    private void initData(OrderDetailNewBean.DataBean data) {
        // Fills every section from one detail bean. Text fields are set only when present; branch
        // and position fall back to "--". For a cancelled order (40), time, insurance and fee
        // values are forced to zero.
        String strImageCar = data.getImgurl();
        if (isNotEmpty(strImageCar)) {
            CommonUtil.loadNetImageOption(strImageCar, iv_orderdetail_car, CommonUtil.OPTIONS_DEAFAULT);
        }
        String modelname = data.getModelname();
        if (isNotEmpty(modelname)) {
            tv_orderdetail_model.setText(modelname);
        }
        String platenumber = data.getPlatenumber();
        if (isNotEmpty(platenumber)) {
            tv_orderdetail_plate.setText(platenumber);
        }
        int mileage = data.getMileage();
        if (isNotEmpty(String.valueOf(mileage))) {
            // The same mileage appears twice: with the kilometre suffix in the header and as a
            // bare number in the fee list.
            tv_orderdetail_mileage.setText(mileage + "公里");
            tv_gongli_num.setText(mileage + "");
        }
        double ordercostprice = data.getOrdercostprice();
        if (isNotEmpty(String.valueOf(ordercostprice))) {
            tv_cost_shifu.setText("￥" + ordercostprice);
            tv_shifu.setText("￥" + ordercostprice);
        }
        orderstatus = data.getOrderstatus();
        // String.valueOf of an int is never empty, so the switch runs for every status; only 50
        // and 40 change the view.
        if (!TextUtils.isEmpty(String.valueOf(orderstatus))) {
            switch (orderstatus) {
                case ALREADY_COMLETE:
                    ll_iscom.setVisibility(View.VISIBLE);
                    rl_quxiao.setVisibility(View.GONE);
                    tv_orderdetail_status.setText("已完成");
                    break;
                case ALREADY_SCRAP:
                    ll_wancheng.setVisibility(View.GONE);
                    ll_quche_location.setVisibility(View.GONE);
                    ll_huanche_location.setVisibility(View.GONE);
                    // The cancelled branch sets ll_iscom visible and then hides it again below;
                    // the later call decides, so it ends hidden.
                    ll_iscom.setVisibility(View.VISIBLE);

                    tv_orderdetail_status.setText("已取消");
                    long modifyDate = data.getModifyDate();
                    if (isNotEmpty(String.valueOf(modifyDate))) {
                        // modifyDate is passed as a string and formatted to the pattern given,
                        // which is the form used for every date on this screen.
                        String date = CommonUtil.timeToDateStamp(modifyDate + "", "yyyy-MM-dd HH:mm:ss");
                        tv_quxiao_time.setText(date);
                    }
                    ll_iscom.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        double discountminmoney = data.getDiscountminmoney();
        double discountmileagemoney = data.getDiscountmileagemoney();
        double minutemoney = data.getMinutemoney();
        double mileagemoney = data.getMileagemoney();
        if (isNotEmpty(String.valueOf(minutemoney)) && isNotEmpty(String.valueOf(mileagemoney))) {
            //划线
            tv_cost_presec.getPaint().setFlags(tv_cost_presec.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Example: minute 0.5 with discount 0.3, mileage 1.0 with discount 1.0 goes to the
            // else branch and then its first inner branch. The struck view shows "￥0.5/分钟", the
            // discount view shows "￥0.3/分钟" and the mileage view shows "￥1.0/公里".
            if (minutemoney == discountminmoney) {
                if (mileagemoney == discountmileagemoney) {
                    // With neither price discounted there is no old price to strike, so that view
                    // is hidden and the base prices go into the discount views. A discount value
                    // of 0 hides its view instead.
                    tv_cost_presec.setVisibility(View.GONE);
                    if (0 == discountmileagemoney) {
                        tv_decost_premil.setVisibility(View.GONE);
                    } else {
                        tv_decost_premil.setText("￥" + mileagemoney + "/公里");
                    }
                    if (0 == discountminmoney) {
                        tv_decost_presec.setVisibility(View.GONE);
                    } else {
                        tv_decost_presec.setText("￥" + minutemoney + "/分钟");
                    }
                } else {
                    //公里有优惠价，分钟没有优惠
                    if (0 == discountmileagemoney) {
                        tv_decost_premil.setVisibility(View.GONE);
                    } else {
                        tv_cost_presec.setText("￥" + mileagemoney + "/公里");
                        tv_decost_premil.setText("￥" + discountmileagemoney + "/公里");
                    }
                    if (0 == discountminmoney) {
                        tv_decost_presec.setVisibility(View.GONE);
                    } else {
                        tv_decost_presec.setText("￥" + minutemoney + "/分钟");
                    }
                }

            } else {
                if (mileagemoney == discountmileagemoney) {
                    //分钟有优惠价，公里没优惠
                    if (0 == discountminmoney) {
                        tv_decost_presec.setVisibility(View.GONE);
                    } else {
                        tv_cost_presec.setText("￥" + minutemoney + "/分钟");
                        tv_decost_presec.setText("￥" + discountminmoney + "/分钟");
                    }

                    if (0 == discountmileagemoney) {
                        tv_decost_premil.setVisibility(View.GONE);
                    } else {
                        tv_decost_premil.setText("￥" + mileagemoney + "/公里");
                    }
                } else {
                    // Both prices are discounted, so the struck view first lists both old prices.
                    // The nested checks then drop the side whose discount is 0, and rewrite the
                    // struck text to cover only the remaining side.
                    tv_cost_presec.setText("￥" + minutemoney + "/分钟" + "￥" + mileagemoney + "/公里");
                    tv_decost_presec.setText("￥" + discountminmoney + "/分钟");
                    tv_decost_premil.setText("￥" + discountmileagemoney + "/公里");
                    if (0 == discountminmoney) {
                        if (0 == discountmileagemoney) {
                            tv_decost_presec.setVisibility(View.GONE);
                            tv_decost_premil.setVisibility(View.GONE);
                        } else {
                            tv_decost_presec.setVisibility(View.GONE);
                            tv_cost_presec.setText("￥" + mileagemoney + "/公里");
                            tv_decost_premil.setText("￥" + discountmileagemoney + "/公里");
                        }
                    } else {
                        if (0 == discountmileagemoney) {
                            tv_decost_premil.setVisibility(View.GONE);
                            tv_cost_presec.setText("￥" + minutemoney + "/分钟");
                            tv_decost_presec.setText("￥" + discountminmoney + "/分钟");
                        } else {
                            tv_cost_presec.setText("￥" + minutemoney + "/分钟" + "￥" + mileagemoney + "/公里");
                            tv_decost_presec.setText("￥" + discountminmoney + "/分钟");
                            tv_decost_premil.setText("￥" + discountmileagemoney + "/公里");
                        }
                    }
                }
            }
        }
        // An empty struck text means no branch set an old price. In that case the marker icon is
        // swapped for the yuan drawable.
        if ("".equals(tv_cost_presec.getText().toString())) {
            iv_iszhe.setImageResource(R.drawable.yuan);
        }

        double discountNightPrice = data.getDiscountNightPrice();
        double nightPrice = data.getNightPrice();
        // The night row shows only when both the base and the discounted night price are nonzero.
        // Start and end get ":00" added, so 22 and 6 give "22:00-6:00".
        if (isNotEmpty(String.valueOf(discountNightPrice)) && discountNightPrice != 0.0 && nightPrice != 0.0) {
            tv_decost_spctim.setText("￥" + discountNightPrice);
            String startdata = String.valueOf(data.getNightStartTime());
            Log.e("ORD", "startdata==================" + data.getNightStartTime());
            String enddata = String.valueOf(data.getNightEndTime());
            Log.e("ORD", "enddata===============" + enddata);
            tv_night_startend.setText(startdata + ":00" + '-' + enddata + ":00");
        } else {
            ll_night.setVisibility(View.GONE);
        }
        if (isNotEmpty(String.valueOf(nightPrice))) {
            // The old night price is struck and shown only when it differs from the discount
            // price; equal prices hide it.
            if (discountNightPrice != nightPrice) {
                tv_cost_spctim.getPaint().setFlags(tv_cost_spctim.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_cost_spctim.setText("￥" + nightPrice);
            } else {
                tv_cost_spctim.setVisibility(View.GONE);
            }
        }

        orderinsurance_0 = data.getOrderinsurance_0();
        if (isNotEmpty(String.valueOf(orderinsurance_0))) {
            // One row is inflated for each entry in list order. The name and URL are captured as
            // finals for the listener, so each info icon opens its own entry's page in
            // WebActivity.
            for (int i = 0; i < orderinsurance_0.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_orderinsurance, null);
                TextView tv_libao = (TextView) view.findViewById(R.id.tv_libao);
                ImageView iv_libao_pro = (ImageView) view.findViewById(R.id.iv_libao_pro);
                TextView tv_libao_cost = (TextView) view.findViewById(R.id.tv_libao_cost);
                final String insurancename = orderinsurance_0.get(i).getInsurancename();
                double insurancemoney = orderinsurance_0.get(i).getInsurancemoney();
                final String insuranceUrl = orderinsurance_0.get(i).getInsuranceUrl();
                tv_libao.setText(insurancename);
                // A cancelled order shows every insurance charge as ￥0.0, whatever amount the
                // entry holds.
                if (orderstatus == ALREADY_SCRAP) {
                    tv_libao_cost.setText("￥0.0");
                } else {
                    tv_libao_cost.setText("￥" + insurancemoney);
                }
                iv_libao_pro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebActivity.openWebView(OrderDetailNewActivity.this, insuranceUrl);
                    }
                });
                ll_orderinsurance.addView(view);
            }
        }
        double dayPrice = data.getDayPrice();
        double discountDayPrice = data.getDiscountDayPrice();
        // The full-day rental row follows the same rule as the night row: it shows only when both
        // day prices are nonzero, and the old price is struck only when it differs.
        if (isNotEmpty(String.valueOf(discountDayPrice)) && discountDayPrice != 0.0 && dayPrice != 0.0) {
            tv_decost_allday.setText("￥" + discountDayPrice);
        } else {
            ll_day.setVisibility(View.GONE);
        }
        if (isNotEmpty(String.valueOf(dayPrice))) {
            if (dayPrice != discountDayPrice) {
                tv_cost_allday.getPaint().setFlags(tv_cost_allday.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_cost_allday.setText("￥" + dayPrice);
            } else {
                tv_cost_allday.setVisibility(View.GONE);
            }
        }

        double mileageCost = data.getMileageCost();
        if (isNotEmpty(String.valueOf(mileageCost))) {
            tv_licheng_cost.setText("￥" + mileageCost);
        }
        // Missing pickup or return branch and position texts show "--", so the rows never keep the
        // layout's text.
        String rentBranch = data.getRentBranch();
        if (isNotEmpty(rentBranch)) {
            tv_quche_space.setText(rentBranch);
        } else {
            tv_quche_space.setText("--");
        }
        String rentPosition = data.getRentPosition();
        if (isNotEmpty(rentPosition)) {
            tv_quche_despace.setText(rentPosition);
        } else {
            tv_quche_despace.setText("--");
        }
        String returnBranch = data.getReturnBranch();

        if (isNotEmpty(returnBranch)) {
            tv_huanche_space.setText(returnBranch);
        } else {
            tv_huanche_space.setText("--");
        }
        String returnPosition = data.getReturnPosition();

        if (isNotEmpty(returnPosition)) {
            tv_huanche_despace.setText(returnPosition);
        } else {
            tv_huanche_despace.setText("--");
        }
        //车系
        String serialName = data.getSerialName();
        if (isNotEmpty(serialName)) {
            tv_serialName.setText(serialName);
        }
        // Order creation, planned start and return times are all longs run through the same date
        // formatter.
        long createdate = data.getCreatedate();
        if (isNotEmpty(String.valueOf(createdate))) {
            String date = CommonUtil.timeToDateStamp(createdate + "", "yyyy-MM-dd HH:mm:ss");
            tv_xiadan_time.setText(date);
        }
        long planusingstartdate = data.getPlanusingstartdate();
        if (isNotEmpty(String.valueOf(planusingstartdate))) {
            String date = CommonUtil.timeToDateStamp(planusingstartdate + "", "yyyy-MM-dd HH:mm:ss");
            tv_quche_time.setText(date);
        }
        long returnvehicledate = data.getReturnvehicledate();
        if (isNotEmpty(String.valueOf(returnvehicledate))) {
            String date = CommonUtil.timeToDateStamp(returnvehicledate + "", "yyyy-MM-dd HH:mm:ss");
            tv_huanche_time.setText(date);
        }
        double orderprice = data.getOrderprice();
        if (isNotEmpty(String.valueOf(orderprice))) {
            tv_zongji.setText("￥" + orderprice);
        }
        // The discount shown is the order total minus the amount paid; for example 120.0 − 100.0
        // gives 20.0, formatted by UtilTools.formatMoney.
        double youhui = orderprice - ordercostprice;

        tv_youhui.setText("￥" + UtilTools.formatMoney(youhui));

        tv_model_plate.setText(modelname + "/" + platenumber);
        int ordertime = data.getOrdertime();
        // Cancelled orders show 0 in both duration views. Otherwise the header shows the value
        // converted by CommonUtil.secondtohour, and the fee list shows the raw number.
        if (orderstatus == ALREADY_SCRAP) {
            tv_orderdetail_alltime.setText("0");
            tv_time_num.setText("0");
        } else {
            if (isNotEmpty(String.valueOf(ordertime))) {

                String secondtohour = CommonUtil.secondtohour(ordertime);
                tv_orderdetail_alltime.setText(secondtohour + "");

                tv_time_num.setText(ordertime + "");
            }
        }
        int minConsumptionType = data.getMinConsumptionType();
        // Type 0 hides the minimum-charge row, and types 1 and 2 pick one of the two labels; any
        // other value leaves the label from the layout.
        if (minConsumptionType == 0) {
            rl_zuidi.setVisibility(View.GONE);
        } else if (1 == minConsumptionType) {
            tv_xiaofei_type.setText("起步价");
        } else if (2 == minConsumptionType) {
            tv_xiaofei_type.setText("最低消费");
        }
        String ordertimeprice = data.getOrdertimeprice();
        int minConsumption = data.getMinConsumption();
        // A cancelled order shows ￥0 for both the time fee and the minimum charge; otherwise the
        // server's time-fee string and the integer minimum are shown.
        if (orderstatus == ALREADY_SCRAP) {
            tv_shichang_cost.setText("￥0");
            tv_zuidi_cost.setText("￥0");
        } else {
            tv_shichang_cost.setText("￥" + ordertimeprice);
            tv_zuidi_cost.setText("￥" + minConsumption);
        }
        //客服热线

        tv_call.setText("客服热线：" + UserData.getHotLine());
        int isevent = data.getIsevent();
        // isevent 0 hides the promotion block; any other value shows it. The promotion text itself
        // is set only when discountTime is present.
        if (isevent == 0) {
            ll_tehui.setVisibility(View.GONE);
        } else {
            ll_tehui.setVisibility(View.VISIBLE);
        }
        String discountTime = data.getDiscountTime();
        if (isNotEmpty(discountTime)) {
            tv_tehui.setText("用车减免" + discountTime + "分钟时长费用");
        }
    }


    /**
     * Only orderId is placed in the intent; onCreate reads it back under the same key.
     */
    public static final void skipToActivity(Activity activity, String orderId, boolean isShow) {
        Intent i = new Intent(activity, OrderDetailNewActivity.class);
        i.putExtra("orderId", orderId);
        activity.startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // The views are matched by reference to the fields bound in bindView.
        if (v == rl_woyao_baoxian) {
            gotoActivity(BaoXianActivity.class);
        } else if (v == rl_my_comment) {
            // Passes the status from the last review answer, which is null if that answer has not
            // arrived or has failed.
            CommentActivity.skipToCommentActivity(this, orderId, status);
        } else if (v == ll_orderdetail_phone) {

            callPhone();
        }
    }

    /**
     * Shows a confirm dialog with the hotline. The left button has no action. The right button
     * opens the dialer with the number already filled in: ACTION_DIAL places no call itself.
     */
    private void callPhone() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("拨打客服热线 : " + UserData.getVersionInfoMsg("customerHotline"));
        dialog.setLeftButton("取消", null);
        dialog.setRightButton("拨打", () -> {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UserData.getVersionInfoMsg("customerHotline")));
                startActivity(intent);
            } catch (Exception e) {
                toast("请手动拨打客服电话！");
            }
        });
        dialog.show();
    }
}
