/*
 * Runs the identity-verification form. It fetches the user's current verification record and shows
 * the masked name and ID number, blurred server copies of the stored images, and a status that
 * locks or unlocks the form. It then lets the user capture up to five images and submit them with
 * name, gender and ID number. Each capture sets TYPE to one slot, comes back through
 * onActivityResult and is uploaded at once by uploadImage; the returned relative path is kept in a
 * field, and the slot's ImageView gets the slot number as its tag. Upload progress flows from
 * onLoading through transData to the handler on the main thread, which at 100 percent shows the
 * held bitmap in the slot named by TYPE. Every network reply lands in loadNetData, which
 * dispatches on the action id: the submit button id, the layout id for the record fetch, or a slot
 * number for an image upload.
 */
package com.dalribex.template.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.bean.UserInfoTokenBean;
import com.dalribex.template.camera.BitmapUtils;
import com.dalribex.template.camera.CameraActivity;
import com.dalribex.template.camera.CommonUtils;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.model.UserInfoTokenModel;
import com.dalribex.template.model.UserTokenInfoComitModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.ScreenUtils;
import com.dalribex.template.utils.UtilTools;
import com.dalribex.template.widget.CommonOrderDialog;
import com.bumptech.glide.Glide;
import com.zalleria.library.utils.ImageUtils;
import com.zalleria.library.view.ClearableEditText;

import commonlibrary.ApiRequest.AbstractApi;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.utils.ImageUtil;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 用户认证个人资料
 */

public class UserInfoTokenActivity extends BaseActivity implements InterfaceLoadData ,Response.LoadingListener{
    /**
     * Previews of the three required images. Once a slot's upload succeeds in this session,
     * loadNetData sets its tag to the slot number, and isCanUpLoader reads these tags to see what
     * was uploaded.
     */
    ImageView ivCarCard;
    ImageView ivUserCard;
    ImageView ivUserInfoCard;
    TextView tvUpUserCarImg;
    TextView tvUpUserTokenImg;
    TextView tvComit;
    RelativeLayout rlUpUserCarImg;
    RelativeLayout rlUpUserTokenImg;
    RelativeLayout  rl_up_user_img;
    TextView tv_up_user_img;
    private ImageView back;
    private TextView topTitle;
    /**
     * Slot of the capture in progress. It is set before a camera launches, read by
     * onActivityResult to route the picture, passed to uploadImage as the action id, and read
     * again by the handler when progress reaches 100. It must stay unchanged until then, or the
     * preview lands in another slot.
     */
    private int TYPE = 0;
    /**
     * Slot numbers 1 to 5 serve three roles at once: upload action ids, ImageView tags, and values
     * of TYPE. loadNetData matches replies against them directly.
     */
    private int CAR_CARD = 1;
    private int USER_INFO = 2;
    private final int HAND_USER_INFO = 3;
    private final int HAND_USER_DRIVER = 4;
    private final int HAND_USER_BISINESS = 5;
    ClearableEditText etUserName;
    ClearableEditText etUserNum;
    private ProgressDialog pd;
    private TextView txtCarDriverPaizhao  ,txtidCardPaizhao ,txtidCarHandlePaizhao ,txtXingshiPaizhao,txtMingpianPaizhao;
    private LinearLayout llXingShiTitle ,llMingpianTitle;
    private ImageView imgSexMal ;
    private ImageView imgSexFeMal ;
    private ImageView imgSexNoMal ;
    private TextView txtCertifileStatus;//上传认证图片失败的原因。
    private String userName ;
    private String userInfoNum ;
    /**
     * Server-side image paths from the fetched record, filled only by setData. isCanUpLoader
     * accepts one of these in place of an upload made in this session.
     */
    private String idCardImage ;//手持身份证
    private String infoCardImage ;//身份证扫描件：
    private String driverImage ;//驾驶证

    /**
     * Handler message codes. UPDATE carries a percent between 1 and 99 to move the bar.
     * UPDATE_CANCEL is sent only at exactly 100, to close the dialog and show the preview.
     */
    private static final int UPDATE = 1233;
    private static final int UPDATE_CANCEL = 0X5EB;
    /**
     * Gender code sent on submit. It starts at 2 and is changed only by SexChoiseListner: 1, 2 or
     * 0 depending on which icon was tapped.
     */
    private int gender = 2;

    private RelativeLayout layoutCarDriver  ;//上传行驶证图片

    private TextView txtCarDriverName  ;//行驶证名称
    private TextView txtOneName ;//材料一提示
    private ImageView imgCarDriver ;//行驶证
    private RelativeLayout layoutUserBisiness ;//名片
    private TextView txtUserBisinesse ;//名片名称
    private TextView txtTwoName ;//名片名称
    private ImageView imgUserBisiness ;//名片
    /**
     * Optional materials listed in the record. Their count and their ids (1 or 2) decide whether
     * the layoutCarDriver and layoutUserBisiness sections are shown.
     */
    private List<UserInfoTokenBean.DataEntity.AuthMaterialListBean> authMaterialList;
    /**
     * Relative paths returned by the upload endpoint in this session. Each stays null until that
     * slot's upload reply succeeds, and uploadTokenImage sends them as they are.
     */
    private String userCardPath;//保存用户身份证扫描件
    private String carUrlPath;//驾驶证文件位置
    private String userTokenImagePath;//手持身份证文件位置
    private String userCarDriverPath  ;//行驶证
    private String userBusinessPath  ;//名片
    /**
     * Server paths of the optional materials. They are used only to load blurred previews in
     * setData and are never submitted.
     */
    private String userCarDriverPathImage  ;//行驶证
    private String userBusinessPathImage  ;//名片

    /**
     * Bitmap files written for upload. mFile is also the output file handed to CameraActivity; on
     * the requestCode 100 path it is replaced by the processed file.
     */
    private  File userCardFile ;//扫描信息文件
    private  File userTokenFile;//手持身份证件
    private  File carFile ;//用户驾驶证
    private  File mFile ;//相机文件
    private  File userDriverFile ;//行驶证文件
    private  File userBusinessNameFile ;//名片
    /**
     * Hides the toolbar, binds the views, starts in the editable state, then requests the record.
     * The reply may lock the form again in loadNetData.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_token);
        setToolBarVisible(View.GONE);
        bindView(null);
        setTextEditAble(true);
        getUserTokenInfo();

    }

    /**
     * Looks up every view and wires the clicks. The CAR_CARD and HAND_USER_INFO slots open the
     * custom camera only after a runtime permission request; the USER_INFO, HAND_USER_DRIVER and
     * HAND_USER_BISINESS slots launch the system camera directly; the submit button goes through
     * comitPhoto.
     */
    public void bindView(View v){
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             finish();
            }
        });

        topTitle = (TextView)findViewById(R.id.tv_title_top);
        topTitle.setText("身份认证");
        etUserName = (ClearableEditText) findViewById(R.id.et_user_name);
        etUserNum = (ClearableEditText) findViewById(R.id.et_user_num);
        tvUpUserCarImg = (TextView) findViewById(R.id.tv_up_user_car_img);
        tvUpUserTokenImg = (TextView) findViewById(R.id.tv_up_user_token_img);
        tvComit = (TextView) findViewById(R.id.tv_comit);
        ivCarCard = (ImageView) findViewById(R.id.iv_car_card);
        ivUserCard = (ImageView) findViewById(R.id.iv_user_card);
        ivUserInfoCard = (ImageView) findViewById(R.id.iv_user_papers);
        rlUpUserCarImg = (RelativeLayout) findViewById(R.id.rl_up_user_car_img);
        rlUpUserTokenImg = (RelativeLayout) findViewById(R.id.rl_up_user_token_img);
        tv_up_user_img = (TextView) findViewById(R.id.tv_up_user_img);
        rl_up_user_img = (RelativeLayout) findViewById(R.id.rl_up_user_img);
        txtCarDriverPaizhao = (TextView) findViewById(R.id.tv_bg_drive_paizhao);
        txtidCardPaizhao = (TextView) findViewById(R.id.tv_bg_userinfo_paizhao);
        txtidCarHandlePaizhao = (TextView) findViewById(R.id.tv_bg_userhandle_paizhao);
        txtXingshiPaizhao = (TextView) findViewById(R.id.tv_bg_user_car_paizhao);
        txtMingpianPaizhao = (TextView) findViewById(R.id.tv_bg_user_business_paizhao);
        llXingShiTitle = (LinearLayout) findViewById(R.id.ll_xingshizheng_title) ;
        llMingpianTitle = (LinearLayout) findViewById(R.id.ll_mingpian_title) ;
        txtCertifileStatus = (TextView) findViewById(R.id.txt_certified_status);

        imgSexMal = (ImageView) findViewById(R.id.img_mal_sex);
        imgSexFeMal = (ImageView) findViewById(R.id.img_femal_sex);
        imgSexNoMal = (ImageView) findViewById(R.id.img_no_mal_sex);



        // Each icon gets its own listener instance. The listener compares the clicked view with
        // the three fields to pick the code, so the fields must be assigned before any click
        // arrives.
        imgSexMal.setOnClickListener(new SexChoiseListner());
        imgSexFeMal.setOnClickListener(new SexChoiseListner());
        imgSexNoMal.setOnClickListener(new SexChoiseListner());






        rlUpUserCarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom camera opens only once all six permissions are granted. onGranted may
                // run straight away when they already are. A denial only shows a toast, and TYPE
                // is left unchanged.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(UserInfoTokenActivity.this,
                        new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"},
                        new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        setSelectPhoto();

                    }


                    @Override
                    public void onDenied(String permission) {
                        toast("拒绝权限可能导致部分功能无法使用");
                    }
                });


            }
        });
        // This slot skips the permission request and goes straight to the system camera via
        // setUserSelectPhoto.
        rlUpUserTokenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             setUserSelectPhoto();
            }
        });
        //  身份证扫描件
        rl_up_user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(UserInfoTokenActivity.this,
                        new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"},
                        new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        setUserInfoPhoto();

                    }
                    @Override
                    public void onDenied(String permission) {
                        toast("拒绝权限可能导致部分功能无法使用");
                    }
                });


            }
        });

        tvComit .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comitPhoto();
            }
        });


        // The two optional-material sections are bound here. Their visibility and clickability are
        // decided later by setNotMustVisableStatus and setData, once the record arrives.
        layoutCarDriver = (RelativeLayout) findViewById(R.id.rl_up_user_car_driver_img);
        txtCarDriverName = (TextView) findViewById(R.id.tv_up_user_car_driver_img);
        txtOneName = (TextView) findViewById(R.id.txt_tip_user_car_driver);
        imgCarDriver = (ImageView) findViewById(R.id.iv_user_car_driver);

        layoutUserBisiness = (RelativeLayout) findViewById(R.id.rl_up_user_business_card_img);
        txtUserBisinesse = (TextView) findViewById(R.id.tv_user_business_card_token_img);
        txtTwoName = (TextView) findViewById(R.id.txt_tip_user_business_driver);
        imgUserBisiness = (ImageView) findViewById(R.id.iv_user_business_card_driver);


        layoutCarDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 setUserSelectdDriverPhoto();
            }
        });
        layoutUserBisiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUserSelectdUserBinessPhoto();
            }
        });
    }
    /**
     * 清除选择标记
     */
    private void cleanMarkChoice(){
        // Resets all three icons so that the listener can then mark exactly one as selected.
        imgSexMal.setImageResource(R.drawable.icon_unselected);
        imgSexFeMal.setImageResource(R.drawable.icon_unselected);
        imgSexNoMal.setImageResource(R.drawable.icon_unselected);

    }





    /**
     * Maps a tap to a gender code: imgSexMal gives 1, imgSexFeMal gives 2, imgSexNoMal gives 0. It
     * marks that icon and saves the code through UserData immediately, before any submission. A
     * view other than the three icons only clears the marks.
     */
    private class SexChoiseListner implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Clearing first keeps a single icon marked when the user switches choice.
            cleanMarkChoice();
            if(view ==imgSexMal){
                gender = 1 ;
                imgSexMal.setImageResource(R.drawable.icon_selected);
            }else if(view == imgSexFeMal){
                gender = 2 ;
                imgSexFeMal.setImageResource(R.drawable.icon_selected);
            }else if(view == imgSexNoMal){
                gender =  0;
                imgSexNoMal.setImageResource(R.drawable.icon_selected);
            }
            UserData.saveUserSex("" + gender);

        }
    }


    /**
     * 已认证或认证中时性别不可选择
     */
    private void choiceSexEnable(){
        imgSexMal.setOnClickListener(null);
        imgSexFeMal.setOnClickListener(null);
        imgSexNoMal.setOnClickListener(null);
    }

    /**
     * Attaches fresh listeners again for the editable states 0 and 2, undoing choiceSexEnable.
     */
    private void choiceSexable(){
        imgSexMal.setOnClickListener(new SexChoiseListner());
        imgSexFeMal.setOnClickListener(new SexChoiseListner());
        imgSexNoMal.setOnClickListener(new SexChoiseListner());
    }






    /**
     * Switches the form between editable and locked. It toggles focus and clickability of both
     * text fields and of the scanned-ID slot. When editable, it shows the five txt…Paizhao
     * overlays and hides the five status labels; when locked, it does the opposite. Clickability
     * of the other slots is handled separately in loadNetData.
     */
    private void setTextEditAble(boolean isEditAble) {
        etUserName.setFocusable(isEditAble);
        etUserNum.setFocusable(isEditAble);
        etUserNum.setClickable(isEditAble);
        etUserName.setClickable(isEditAble);
        etUserNum.setFocusableInTouchMode(isEditAble);
        etUserName.setFocusableInTouchMode(isEditAble);
        etUserName.setClickable(isEditAble);
        etUserNum.setClickable(isEditAble);
        rl_up_user_img.setClickable(isEditAble);
        if (isEditAble) {
            txtCarDriverPaizhao.setVisibility(View.VISIBLE);
            txtidCardPaizhao.setVisibility(View.VISIBLE);
            txtidCarHandlePaizhao.setVisibility(View.VISIBLE);
            txtXingshiPaizhao.setVisibility(View.VISIBLE);
            txtMingpianPaizhao.setVisibility(View.VISIBLE);
            txtCarDriverName.setVisibility(View.INVISIBLE);
            txtUserBisinesse.setVisibility(View.INVISIBLE);
            tvUpUserCarImg.setVisibility(View.INVISIBLE);

            tv_up_user_img.setVisibility(View.INVISIBLE);
            tvUpUserTokenImg.setVisibility(View.INVISIBLE);
        } else {
            txtCarDriverPaizhao.setVisibility(View.GONE);
            txtidCardPaizhao.setVisibility(View.GONE);
            txtidCarHandlePaizhao.setVisibility(View.GONE);
            txtXingshiPaizhao.setVisibility(View.GONE);
            txtMingpianPaizhao.setVisibility(View.GONE);
            tvUpUserCarImg.setVisibility(View.VISIBLE);
            tv_up_user_img.setVisibility(View.VISIBLE);
            tvUpUserTokenImg.setVisibility(View.VISIBLE);
            txtCarDriverName.setVisibility(View.VISIBLE);
            txtUserBisinesse.setVisibility(View.VISIBLE);

        }

    }




    //获取用户资料详情请求数据
    private void getUserTokenInfo(){
         // Requests the record for the stored user id. The token is computed last, from the
         // endpoint path and the map already holding the id. The reply comes back to loadNetData
         // with the layout id as its action id.
         String userId = UserData.getStrUserID();
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("id", userId);
        requestMap.put("token", MD5.getToken("/customer/identityMessage", requestMap));
        new UserInfoTokenModel(this, requestMap, R.layout.activity_userinfo_token);
    }


  //调用自定义相机拍摄驾驶证
    public void setSelectPhoto() {
        // CAR_CARD uses the custom camera, so its result arrives with requestCode 100.
        TYPE = CAR_CARD;
        getImageFromeCustomCamera();

    }

    //调用系统相机，并保存图片
    public void setUserSelectPhoto() {
        // Sets the slot before launching so that onActivityResult and the upload reply can be
        // routed to it.
        TYPE = USER_INFO;
        UtilTools.getImageFromCamera(this);

    }
    //用户选择行驶证
    public void setUserSelectdDriverPhoto(){
        // HAND_USER_DRIVER is handled only in the requestCode 2 branch of onActivityResult.
        TYPE = HAND_USER_DRIVER;
        UtilTools.getImageFromCamera(this);
    }



    //用户选择名片
    public void setUserSelectdUserBinessPhoto(){
        // HAND_USER_BISINESS is handled only in the requestCode 2 branch of onActivityResult.
        TYPE = HAND_USER_BISINESS;
        UtilTools.getImageFromCamera(this);
    }

    //调用自定义相机拍摄身份证扫描件
    public void setUserInfoPhoto() {
        // HAND_USER_INFO uses the custom camera. It is handled in both the requestCode 1 and
        // requestCode 100 branches.
        TYPE = HAND_USER_INFO;
        getImageFromeCustomCamera();
    }

    //提交递交信息
    public void comitPhoto() {
        // The button label acts as the state gate. Submission proceeds only if the label contains
        // the userinfo_comit string or equals "重新认证", which loadNetData sets for state 2. The
        // labels "已认证" and "认证中" end here with no feedback. Even when the label passes, nothing is
        // sent unless isCanUpLoader returns true.
        String strContent = tvComit.getText().toString();
        String comitString = getResources().getString(R.string.userinfo_comit);
        if(strContent.contains(comitString) || TextUtils.equals("重新认证",strContent)){
           if(isCanUpLoader()){
               uploadTokenImage();
           }
        }else {
           return;
        }
    }

    /**
     * 调用自定义相机获取图片
     */

    private void getImageFromeCustomCamera() {

        // Checks that external storage is mounted before creating the output file. CameraActivity
        // writes to that file and returns its path in the "file" extra. maxPicturePixels is four
        // times the screen area: a 1080 by 1920 screen gives 2160 × 3840 = 8,294,400.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(this,
                    CameraActivity.class);
            mFile = CommonUtils.createImageFile("mFile");
            intent.putExtra("file", mFile.toString());
            intent.putExtra("hint", "请将手机横置进行拍摄");
            intent.putExtra("hideBounds", false);
            intent.putExtra("maxPicturePixels", ScreenUtils.getScreenHeight(this)*2 * ScreenUtils.getScreenWidth(this)*2);
            // Request code 100 routes the result to the custom-camera branch of onActivityResult.
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * 判断用户信息是否完整填写
     *
     * @return
     */
    private boolean isCanUpLoader() {
        // Validation runs in order and the first failure shows its toast. Name, then a non-empty
        // number, then CommonUtil.isPersonToken. After that it checks the CAR_CARD tag or a stored
        // driverImage, the USER_INFO tag or a stored idCardImage, and the HAND_USER_INFO tag or a
        // stored infoCardImage. If a stored path stands in for a missing tag, true is returned at
        // that point without checking the later slots. For example, no CAR_CARD upload plus a
        // non-empty driverImage returns true. It also copies the text into userName and
        // userInfoNum, which uploadTokenImage sends.
        userName = etUserName.getText().toString();
        userInfoNum = etUserNum.getText().toString();
        if (!TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(userInfoNum)) {
             boolean isPerNumer =  CommonUtil.isPersonToken(userInfoNum);
             if (!isPerNumer) {
                 toast("请输入正确的身份证号码");
                 return false;
             }
                if (ivCarCard.getTag() != null && (Integer) ivCarCard.getTag() == CAR_CARD) {
                    if (ivUserCard.getTag() != null && (Integer) ivUserCard.getTag() == USER_INFO) {
                        if(ivUserInfoCard.getTag() != null && (Integer) ivUserInfoCard.getTag() == HAND_USER_INFO){
                          return true;
                        }else if(isNotEmpty(infoCardImage)){
                          return true;
                        }else  {
                            toast("请选择身份证图片");
                        }
                    } else {
                        if (isNotEmpty(idCardImage) ) {
                            return true;
                        } else{
                            toast("请选择手持身份证图片");
                        }
                    }
                } else {

                    if ( isNotEmpty(driverImage) ) {
                           return true;
                    } else{
                        toast("请选择驾驶证图片");
                    }
                }
            } else {
                toast("请输入身份证号码");
            }
        } else {
            toast("请输入真实姓名");
        }
        return false;
    }

    /**
     * Preview bitmap held from capture until the upload reaches 100. The handler then shows it and
     * clears it, and onDestroy recycles it if still set.
     */
    private Bitmap bitmap = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts RESULT_OK or 200. Request code 1 carries a picked URI, 2 reads the system
        // camera's temp file, and 100 comes from CameraActivity. Any other code or result is
        // ignored.
        if (resultCode == RESULT_OK || resultCode == 200) {
            String path = null;
            if (requestCode == 1) {
                Uri uri = data.getData();
                if (uri != null) {
                    int sdkVersion = Integer.valueOf(Build.VERSION.SDK)
                            .intValue();
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // Resolves a content URI to a file path through the media DATA column. When
                    // the query gives no cursor, the URI's own path is used instead.
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    if (cursor == null) {
                        path = uri.getPath();
                    } else {
                        // 获得用户选择的图片的索引值
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        path = cursor.getString(column_index);
                    }
                    // The image is downscaled, rotated by the degree readPictureDegree reports,
                    // and written to a new file for upload. This branch handles only CAR_CARD,
                    // USER_INFO and HAND_USER_INFO; other slots keep the bitmap but upload
                    // nothing.
                    if (isNotEmpty(path)) {
                        bitmap = ImageUtils.getSmallBitmap(path);
                        int degree = ImageUtils.readPictureDegree(path);
                        if (degree != 0) {
                            bitmap = ImageUtils.rotateBitmap(bitmap, degree);
                        }
                        if (bitmap == null) {
                            toast("获取照片失败，请重新尝试");
                        } else {
                            if(TYPE == CAR_CARD){
                                carFile = ImageUtils.bitmap2File(bitmap);
                                if (carFile.exists()) {
                                    uploadImage(carFile);
                                }
                            }else if(TYPE == USER_INFO){
                                userTokenFile = ImageUtils.bitmap2File(bitmap);
                                if (userTokenFile.exists()) {
                                    uploadImage(userTokenFile);
                                }
                            }else if(TYPE == HAND_USER_INFO){
                                userCardFile = ImageUtils.bitmap2File(bitmap);
                                if (userCardFile.exists()) {
                                    uploadImage(userCardFile);
                                }

                            }

                        }
                    } else {
                        toast("获取照片失败，请重新尝试");
                    }
                }
            } else if (requestCode == 2) {
                // The system camera result is read from the shared temp path rather than from the
                // Intent. This branch handles USER_INFO, HAND_USER_DRIVER and HAND_USER_BISINESS.
                path = ImageUtil.getTempPhotoPath();
                bitmap = ImageUtils.getSmallBitmap(path);
                int degree = ImageUtils.readPictureDegree(path);
                if (degree != 0) {
                    bitmap = ImageUtils.rotateBitmap(bitmap, degree);
                }
                if (bitmap == null) {
                    toast("获取照片失败，请重新尝试");
                } else {
                    if (TYPE == USER_INFO) {
                        userTokenFile = ImageUtils.bitmap2File(bitmap);
                        // A null file from bitmap2File shows the failure toast. A file that does
                        // not exist is skipped silently.
                        if(userTokenFile ==null){
                            toast("获取照片失败，请重新尝试");
                        }else if (userTokenFile.exists()) {
                            uploadImage(userTokenFile);
                            Log.e("eeee", "成功0" + userTokenFile.getAbsolutePath());
                        }
                    }else if  (TYPE == HAND_USER_DRIVER) {
                        userDriverFile = ImageUtils.bitmap2File(bitmap);
                        if(userDriverFile ==null){
                            toast("获取照片失败，请重新尝试");
                        }else if (userDriverFile.exists()) {
                            uploadImage(userDriverFile);
                            Log.e("eeee", "成功0" + userDriverFile.getAbsolutePath());
                        }
                    } else if (TYPE == HAND_USER_BISINESS) {
                        userBusinessNameFile = ImageUtils.bitmap2File(bitmap);
                        if(userBusinessNameFile ==null){
                            toast("获取照片失败，请重新尝试");
                        }else if (userBusinessNameFile.exists()) {
                            uploadImage(userBusinessNameFile);
                            Log.e("eeee", "成功0" + userBusinessNameFile.getAbsolutePath());
                        }
                    }
                }
            } else if(requestCode == 100){
                // Custom-camera result, handled only for CAR_CARD and HAND_USER_INFO.
                Log.e("eeee", "成功2" + mFile.getAbsolutePath());
                if (TYPE == CAR_CARD) {
                      // The preview is built on the main thread from the file named in the "file"
                      // extra, capped at 2073600 pixels and cropped, and then held in bitmap for
                      // the handler. The Flowable below builds the upload file separately.
                      mFile = new File(data.getStringExtra("file"));
                    bitmap =   BitmapUtils.compressToResolution(mFile, 2073600);//2073600 -->1920*1080
                    bitmap = BitmapUtils.crop(bitmap);

                    // On an io thread the chain compresses to at most 2073600 pixels, writes a new
                    // file, and corrects its rotation in place with a 1920 × 1080 cap. On the main
                    // thread the subscriber stores the result in mFile and uploads it. Any error
                    // in the chain shows the failure toast instead.
                    Flowable.just(mFile)
                            .map(mFile ->  BitmapUtils.compressToResolution(mFile, 2073600))//2073600 -->1920*1080
                            .map(bitmap -> ImageUtils.bitmap2File(bitmap))
                            .map(mFile -> {
                                BitmapUtils.rotateToCorrectUseMaxPixels(mFile, 1920 * 1080);
                                return mFile;
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(file -> {
                                this.mFile    = file;
                                Uri uri = Uri.parse("file://" + mFile.toString());
                                if(mFile ==null){
                                    toast("获取照片失败，请重新尝试");
                                }else if (mFile.exists()) {
                                    uploadImage(mFile);
                                }
                                Log.e("eeee", "成功1" + mFile.getAbsolutePath());

                            }, throwable -> toast("获取照片失败，请重新尝试"));
                }else if(TYPE == HAND_USER_INFO){
                    mFile = new File(data.getStringExtra("file"));
                    bitmap =   BitmapUtils.compressToResolution(mFile, 2073600);//2073600 -->1920*1080
                    bitmap = BitmapUtils.crop(bitmap);

                    Flowable.just(mFile)
                            .map(mFile ->  BitmapUtils.compressToResolution(mFile, 2073600))//2073600 -->1920*1080
                            .map(bitmap -> ImageUtils.bitmap2File(bitmap))
                            .map(mFile -> {
                                BitmapUtils.rotateToCorrectUseMaxPixels(mFile, 1920 * 1080);
                                return mFile;
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(file -> {
                                this.mFile    = file;
                                Uri uri = Uri.parse("file://" + mFile.toString());
                                if(mFile ==null){
                                    toast("获取照片失败，请重新尝试");
                                }else if (mFile.exists()) {
                                    uploadImage(mFile);
                                }

                            }, throwable -> toast("获取照片失败，请重新尝试"));
                }
            }
        }

    }

    /**
     * 提交认证信息
     *
     * gender 性别
     * idCardNo 身份证号码
     * driverLicenseImg 驾驶证信息
     * idCardImg 手持身份证
     * identityCardUrl 身份证扫描件
     * certifiedMaterialTwoUrl 需要上传职业证书文件2
     * certifiedMaterialOneUrl 需要上传职业证书文件1
     * certifiedMaterialOneId 1
     * certifiedMaterialTwoId 2
     */
    private void uploadTokenImage() {
        //id  姓名  gender性别   idCardNo证书号码  5个图片url
        RequestMap requestMap = new RequestMap();
        // Sends the values read by isCanUpLoader together with the paths from this session's
        // uploads; a slot not uploaded now is sent as null. Material ids 1 and 2 match the ids
        // setNotMustVisableStatus uses to place the two optional sections. The token goes in last,
        // after every field, and the reply reaches loadNetData with action id R.id.tv_comit.
        requestMap.setShowNetDialog(this);
        String userId = UserData.getStrUserID();
        requestMap.put("id", userId);
        requestMap.put("name", userName);//姓名
        requestMap.put("gender", "" +gender);//性别
        requestMap.put("idCardNo", userInfoNum);//身份证号码
        requestMap.put("driverLicenseImg", carUrlPath);//驾驶证信息
        requestMap.put("idCardImg",userTokenImagePath);//手持身份证
        requestMap.put("identityCardUrl", userCardPath);//身份证扫描件
        requestMap.put("certifiedMaterialOneUrl", userCarDriverPath);//行驶证照片
        requestMap.put("certifiedMaterialOneId", "1");
        requestMap.put("certifiedMaterialTwoUrl", userBusinessPath);//名片
        requestMap.put("certifiedMaterialTwoId", "2");
        requestMap.put("token", MD5.getToken("/customer/updateIdentityMessage", requestMap));
        new UserTokenInfoComitModel(this, requestMap, R.id.tv_comit);
    }


/**
 * Created with the no-argument constructor while the activity is built on the main thread.
 * Messages posted from onLoading's worker threads therefore run on the main thread, where views
 * and pd may be touched.
 */
private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case UPDATE:
                // msg.obj holds the boxed int that transData put there.
                int progress = (int) msg.obj;
                pd.setProgress(progress);
                break;
            case UPDATE_CANCEL:
                pd.dismiss();
                // TYPE is read when the message arrives, not when the upload began. The preview is
                // shown only if bitmap is still set, and it is cleared afterwards so a repeated
                // 100 message cannot show it twice. Each branch also hides that slot's status
                // label and overlay.
                if ((TYPE == CAR_CARD)) {
                    if (bitmap != null) {
                        ivCarCard.setImageBitmap(bitmap);

                        tvUpUserCarImg.setVisibility(View.GONE);
                        bitmap = null;
                        txtCarDriverPaizhao.setVisibility(View.GONE);
                    }
                } else if (TYPE == USER_INFO) {
                    if (bitmap != null) {
                        ivUserCard.setImageBitmap(bitmap);
                        tvUpUserTokenImg.setVisibility(View.GONE);
                        bitmap = null;
                        txtidCarHandlePaizhao.setVisibility(View.GONE);
                    }
                } else if (TYPE == HAND_USER_INFO) {//扫描信息
                    if (bitmap != null) {
                        ivUserInfoCard.setImageBitmap(bitmap);
                        tv_up_user_img.setVisibility(View.GONE);
                        bitmap = null;
                        txtidCardPaizhao.setVisibility(View.GONE);
                    }
                }else if (TYPE == HAND_USER_DRIVER) {
                    if (bitmap != null) {
                        imgCarDriver.setImageBitmap(bitmap);
                        txtCarDriverName.setVisibility(View.GONE);
                        bitmap = null;
                        txtXingshiPaizhao.setVisibility(View.GONE);
                    }
                } else if (TYPE == HAND_USER_BISINESS) {//名片
                    if (bitmap != null) {
                        imgUserBisiness.setImageBitmap(bitmap);
                        txtUserBisinesse.setVisibility(View.GONE);
                        bitmap = null;
                        txtMingpianPaizhao.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }


};



/**
 * 上传图片
 *
 * @param file
 */
private void uploadImage(File file) {
    // A new cancelable dialog, using a horizontal bar from 0 to 100, is created for every upload.
    // pd always points at the latest one, which is the one the handler updates and dismisses.
    pd = new ProgressDialog(this);
    // 设置进度条风格，风格为长形
    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    // 设置ProgressDialog 提示信息
    pd.setMessage("正在上传图片...");
    pd.setProgress(0);
    pd.setMax(100);
    // 设置ProgressDialog 是否可以按退回键取消
    pd.setCancelable(true);
    // 让ProgressDialog显示
    pd.show();
    // The activity is the loading listener, so progress callbacks arrive in onLoading.
    UpLoaderParam requestMap = new UpLoaderParam();
    requestMap.setLoadingListener(this);
    requestMap.setIsAes(false);
    // The file is sent under the form field "Filedata". TYPE is the action id, so the reply
    // reaches the matching slot branch of loadNetData.
    requestMap.put("Filedata", file);
    new UploadImageModel(this, requestMap, TYPE);

}

    /**
     * Single callback for every request, dispatched on the action id. R.id.tv_comit is the submit
     * reply, R.layout.activity_userinfo_token is the record fetch, and slot numbers 1 to 5 are
     * image uploads. The code "10000" is treated as success in every branch.
     */
    @Override
    public void loadNetData(Object data, int actionId) {
        if (actionId == R.id.tv_comit) {//
            StatusBean statusBean = (StatusBean) data;
            // On success a dialog is shown whose only button closes the activity. Any other code
            // shows the server's message.
            if (statusBean.getCode().equals("10000")) {
               CommonOrderDialog commonDialog = new CommonOrderDialog(this);
                commonDialog.setCommonOrderIconVisible(false, true, R.drawable.icon_user_token_tips);
                commonDialog.setRightTitleColor(getResources().getColor(R.color.black));
                commonDialog.setRihtTitle("好的");
                commonDialog.setRightTitleColor(Color.parseColor("#1ABE86"));
                commonDialog.setLeftTitleVisible(View.GONE);
                commonDialog.setRightClick(new CommonOrderDialog.RightBtnClick() {
                    @Override
                    public void rightClick() {
                        finish();
                    }
                });
                commonDialog.setContent("恭喜您提交成功，\n2个工作日之内会尽快审核");
                commonDialog.show();
            } else {
                toast(statusBean.getMessage());
            }
        } else if(actionId == R.layout.activity_userinfo_token) {//用户资料认证信息
            UserInfoTokenBean userInfoTokenBean = (UserInfoTokenBean) data;
            if (userInfoTokenBean.getCode().equals("10000")) {
                 UserInfoTokenBean.DataEntity localData
                         = userInfoTokenBean.getData();
                if (localData != null) {

                    String releaseUserName = localData.getName();
                   String auditStatus =    localData.getAuditStatus();
                   String strToken =    localData.getIdentityApprove();
                     authMaterialList = localData.getAuthMaterialList();
                    // identityApprove selects the form state and is saved to UserData first.
                    // States 0 and 2 unlock the form and return before setData, so no stored name,
                    // number or images are filled in. States 1 and 3 lock the form and fall
                    // through to setData, and so does an empty or unrecognised value.
                    if(!TextUtils.isEmpty(strToken)){
                        UserData.setTokenPerson(strToken);
                        if(strToken.equals("0")){
                            setTextEditAble(true);
                            choiceSexable();
                            tvComit.setText("提交认证");
                            txtCertifileStatus.setVisibility(View.GONE);
                            rlUpUserCarImg.setClickable(true);
                            rlUpUserTokenImg.setClickable(true);
                            setNotMustVisableStatus(authMaterialList);
                            return;
                        }else if(strToken.equals("1")){
                            tvComit.setText("已认证");
                            choiceSexEnable();
                            txtCertifileStatus.setVisibility(View.GONE);
                            setTextEditAble(false);
                            rlUpUserCarImg.setClickable(false);
                            rlUpUserTokenImg.setClickable(false);
                            layoutCarDriver.setClickable(false);
                            layoutUserBisiness.setClickable(false);
                            setNotMustVisableStatus(authMaterialList);
                            tvUpUserCarImg.setText("已认证");
                            tv_up_user_img.setText("已认证");
                            tvUpUserTokenImg.setText("已认证");
                            txtCarDriverName.setText("已认证");
                            txtUserBisinesse.setText("已认证");
                        }else if(strToken.equals("2")){
                            setTextEditAble(true);
                            tvComit.setText("重新认证");
                            choiceSexable();
                            // In state 2 the auditStatus text from the record is shown as the
                            // reason in txtCertifileStatus.
                            txtCertifileStatus.setVisibility(View.VISIBLE);
                            txtCertifileStatus.setText(auditStatus);
                            rlUpUserCarImg.setClickable(true);
                            rlUpUserTokenImg.setClickable(true);
                            setNotMustVisableStatus(authMaterialList);
                            return;
                        }else if(strToken.equals("3")){
                            tvComit.setText("认证中");
                            choiceSexEnable();
                            txtCertifileStatus.setVisibility(View.GONE);
                            setTextEditAble(false);
                            rlUpUserCarImg.setClickable(false);
                            rlUpUserTokenImg.setClickable(false);
                            layoutCarDriver.setClickable(false);
                            layoutUserBisiness.setClickable(false);
                            setNotMustVisableStatus(authMaterialList);
                            tvUpUserCarImg.setText("认证中");
                            tv_up_user_img.setText("认证中");
                            tvUpUserTokenImg.setText("认证中");
                            txtCarDriverName.setText("认证中");
                            txtUserBisinesse.setText("认证中");
                        }

                    }

                    setData(localData,releaseUserName);


                }
            }
        }else if(actionId ==CAR_CARD){
            // Each upload reply stores its relative path, and tags the slot's ImageView only when
            // the path is non-empty. A failed code leaves any earlier path and tag in place, so
            // isCanUpLoader still sees the last successful upload.
            UploaderImageBean uploaderImageBean = (UploaderImageBean) data;
            if (uploaderImageBean.getCode().equals("10000")) {
                UploaderImageBean.DataEntity item = uploaderImageBean.getData();
                carUrlPath = item.getRelativePath();
                if(isNotEmpty(carUrlPath)){
                    ivCarCard.setTag(Integer.valueOf(CAR_CARD));
                }
            }
        }else if(actionId ==USER_INFO){
            UploaderImageBean uploaderImageBean = (UploaderImageBean) data;
            if (uploaderImageBean.getCode().equals("10000")) {
                UploaderImageBean.DataEntity item = uploaderImageBean.getData();
                 userTokenImagePath = item.getRelativePath();
                if(isNotEmpty( userTokenImagePath)){
                    ivUserCard.setTag(Integer.valueOf(USER_INFO));
                }
            }
        }else if(actionId ==HAND_USER_INFO){//扫描
            UploaderImageBean uploaderImageBean = (UploaderImageBean) data;
            if (TextUtils.equals("10000",uploaderImageBean.getCode())) {
                UploaderImageBean.DataEntity item = uploaderImageBean.getData();
                 userCardPath = item.getRelativePath();
                if(!TextUtils.isEmpty( userCardPath)){
                    ivUserInfoCard.setTag(Integer.valueOf(HAND_USER_INFO));
                }
            }
        }else if(actionId ==HAND_USER_DRIVER){//行驶证
            UploaderImageBean uploaderImageBean = (UploaderImageBean) data;
            if (TextUtils.equals("10000",uploaderImageBean.getCode())) {
                UploaderImageBean.DataEntity item = uploaderImageBean.getData();
                userCarDriverPath = item.getRelativePath();
                if(!TextUtils.isEmpty( userCarDriverPath)){
                    imgCarDriver.setTag(Integer.valueOf(HAND_USER_DRIVER));
                }
            }
        }else if(actionId ==HAND_USER_BISINESS){//名片
            UploaderImageBean uploaderImageBean = (UploaderImageBean) data;
            if (TextUtils.equals("10000",uploaderImageBean.getCode())) {
                UploaderImageBean.DataEntity item = uploaderImageBean.getData();
                userBusinessPath = item.getRelativePath();
                if(!TextUtils.isEmpty( userBusinessPath)){
                    imgUserBisiness.setTag(Integer.valueOf(HAND_USER_BISINESS));
                }
            }
        }
    }


    /**
     * Shows the optional sections the record asks for. With a null or empty list both are hidden
     * and unclickable. With 2 entries both are shown and entry 0 labels layoutCarDriver, entry 1
     * labels layoutUserBisiness. With 1 entry, id 1 selects layoutCarDriver and id 2 selects
     * layoutUserBisiness. Any other size or id changes nothing. Visible sections have their
     * background cleared.
     */
    private void setNotMustVisableStatus(List<UserInfoTokenBean.DataEntity.AuthMaterialListBean> lList){
        if(lList != null) {
            int size = lList.size();
            if(size ==0){
                layoutCarDriver.setVisibility(View.GONE);
                layoutUserBisiness.setVisibility(View.GONE);
                llXingShiTitle.setVisibility(View.GONE);
                llMingpianTitle.setVisibility(View.GONE);
                layoutCarDriver.setClickable(false);
                layoutUserBisiness.setClickable(false);
            }else if(size==2){
                txtOneName.setText("上传"+lList.get(0).getName()+"照片");
                txtTwoName.setText("上传"+lList.get(1).getName()+"照片");
                layoutCarDriver.setVisibility(View.VISIBLE);
                layoutUserBisiness.setVisibility(View.VISIBLE);
                llXingShiTitle.setVisibility(View.VISIBLE);
                llMingpianTitle.setVisibility(View.VISIBLE);
                layoutCarDriver.setBackgroundResource(0);
                layoutUserBisiness.setBackgroundResource(0);
                layoutCarDriver.setClickable(true);
                layoutUserBisiness.setClickable(true);
            } else if(size ==1) {
                // With a single entry, its id rather than its position decides the section; this
                // matches certifiedMaterialOneId 1 and certifiedMaterialTwoId 2 in
                // uploadTokenImage.
                int id =  lList.get(0).getId();
                if(id ==1){
                    txtOneName.setText("上传"+lList.get(0).getName()+"照片");
                    layoutCarDriver.setVisibility(View.VISIBLE);
                    llXingShiTitle.setVisibility(View.VISIBLE);
                    layoutCarDriver.setBackgroundResource(0);
                    layoutCarDriver.setClickable(true);
                    layoutUserBisiness.setVisibility(View.GONE);
                    llMingpianTitle.setVisibility(View.GONE);
                    layoutUserBisiness.setClickable(false);
                }else if(id ==2){
                    txtTwoName.setText("上传"+lList.get(0).getName()+"照片");
                    layoutUserBisiness.setVisibility(View.VISIBLE);
                    llMingpianTitle.setVisibility(View.VISIBLE);
                    layoutUserBisiness.setBackgroundResource(0);
                    layoutCarDriver.setVisibility(View.GONE);
                    llXingShiTitle.setVisibility(View.GONE);
                    layoutCarDriver.setClickable(false);
                    layoutUserBisiness.setClickable(true);

                }
            }
        } else {
            layoutCarDriver.setVisibility(View.GONE);
            layoutUserBisiness.setVisibility(View.GONE);
            llXingShiTitle.setVisibility(View.GONE);
            llMingpianTitle.setVisibility(View.GONE);
            layoutCarDriver.setClickable(false);
            layoutUserBisiness.setClickable(false);
        }

    }

    /**
     * Fills the form from the record when it is in state 1, 3 or has no state. It shows the masked
     * name and ID number, marks a gender icon, and loads the stored images through Glide. Each
     * image path is prefixed with AbstractApi.IMAGE_URL and blurred, with the launcher icon as
     * placeholder and error image. It also keeps driverImage, idCardImage and infoCardImage, which
     * isCanUpLoader accepts in place of fresh uploads.
     */
    private void setData(UserInfoTokenBean.DataEntity localData, String releaseUserName) {
        driverImage = localData.getDriverLicenseImg();
        if (!TextUtils.isEmpty(releaseUserName)) {
            // Keeps the first character and replaces the rest with one asterisk each: a
            // 3-character name gives the first character followed by "**". A 1-character name is
            // shown unmasked.
            int nameLength = releaseUserName.length();
            StringBuilder sb = new StringBuilder();
            sb.append(releaseUserName.charAt(0));
            for (int i = 0; i < nameLength - 1; i++) {
                sb.append("*");
            }

            // Gender "0", "1" and "2" mark the matching icon and save that code. Any other value
            // falls back to imgSexNoMal and saves "0". None of them changes the gender field that
            // submission sends.
            if("0".equals(localData.getGender())){
                etUserName.setText(sb.toString());
                imgSexNoMal.setImageResource(R.drawable.icon_selected);
                UserData.saveUserSex("0");
            }else if("1".equals(localData.getGender())) {
                etUserName.setText(sb.toString());
                imgSexMal.setImageResource(R.drawable.icon_selected);
                UserData.saveUserSex("1");
            }else if("2".equals(localData.getGender())) {
                etUserName.setText(sb.toString());
                imgSexFeMal.setImageResource(R.drawable.icon_selected);
                UserData.saveUserSex("2");
            }else{
                etUserName.setText(sb.toString());
                imgSexNoMal.setImageResource(R.drawable.icon_selected);
                UserData.saveUserSex("0");
            }
        }

        // Same size and id rules as setNotMustVisableStatus, but here the stored material images
        // are also loaded. Entry 0 goes to imgCarDriver when the list has two entries, or when its
        // id is 1.
        authMaterialList = localData.getAuthMaterialList();

        int size=0  ;
         if(authMaterialList != null){
             size = authMaterialList.size();
         }else{
             layoutCarDriver.setVisibility(View.GONE);
             layoutUserBisiness.setVisibility(View.GONE);
         }
        if(size == 2){
            layoutCarDriver.setVisibility(View.VISIBLE);
            layoutUserBisiness.setVisibility(View.VISIBLE);
             userCarDriverPathImage = authMaterialList.get(0).getImgUrl();
            Glide.with(this).load(AbstractApi.IMAGE_URL+userCarDriverPathImage).placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher).crossFade(1000).bitmapTransform(new BlurTransformation(this, 23, 4))
                    .into(imgCarDriver);
            txtOneName.setText("上传"+ authMaterialList.get(0).getName()+"照片");
            userBusinessPathImage = authMaterialList.get(1).getImgUrl();
            Glide.with(this).load(AbstractApi.IMAGE_URL+userBusinessPathImage).placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher).crossFade(1000).bitmapTransform(new BlurTransformation(this, 23, 4))
                    .into(imgUserBisiness);
            txtTwoName.setText("上传"+ authMaterialList.get(1).getName()+"照片");
        }else if(size ==1){
          int id =  authMaterialList.get(0).getId();
          if(id ==1){
              layoutCarDriver.setVisibility(View.VISIBLE);
              layoutUserBisiness.setVisibility(View.GONE);
              userCarDriverPathImage = authMaterialList.get(0).getImgUrl();
              Glide.with(this).load(AbstractApi.IMAGE_URL+authMaterialList.get(0).getImgUrl()).placeholder(R.mipmap.ic_launcher).
                      error(R.mipmap.ic_launcher).crossFade(1000).bitmapTransform(new BlurTransformation(this, 23, 4))
                      .into(imgCarDriver);
              txtOneName.setText("上传"+ authMaterialList.get(0).getName()+"照片");
          }else if(id ==2){
              layoutCarDriver.setVisibility(View.GONE);
              layoutUserBisiness.setVisibility(View.VISIBLE);
              userBusinessPathImage = authMaterialList.get(0).getImgUrl();
              Glide.with(this).load(AbstractApi.IMAGE_URL+userBusinessPathImage).placeholder(R.mipmap.ic_launcher).
                      error(R.mipmap.ic_launcher).crossFade(1000).bitmapTransform(new BlurTransformation(this, 23, 4))
                      .into(imgUserBisiness);
              txtTwoName.setText("上传"+ authMaterialList.get(0).getName()+"照片");
          }
        }else if(size == 0){
            layoutCarDriver.setVisibility(View.GONE);
            layoutUserBisiness.setVisibility(View.GONE);
        }
        // The three required images are loaded whatever the list size. A null path becomes part of
        // the URL string and falls back to the error image.
        Glide.with(this).load(AbstractApi.IMAGE_URL+driverImage).placeholder(R.mipmap.ic_launcher).
                error(R.mipmap.ic_launcher).crossFade(1000).bitmapTransform(new BlurTransformation(this, 23, 4))
                .into(ivCarCard);
        Log.e("eeee", "链接1=" + driverImage);

        idCardImage = localData.getIdCardImg();
        Log.e("eeee", "链接2=" + idCardImage);
        Glide.with(this).load(AbstractApi.IMAGE_URL+idCardImage).placeholder(R.mipmap.ic_launcher).
                error(R.mipmap.ic_launcher).crossFade(1000).bitmapTransform(new BlurTransformation(this, 23, 4))
                .into(ivUserCard);


        infoCardImage = localData.getIdentityCardUrl();
        Log.e("eeee", "链接3=" + infoCardImage);

        Glide.with(this).load(AbstractApi.IMAGE_URL+infoCardImage).placeholder(R.mipmap.ic_launcher).
                error(R.mipmap.ic_launcher).crossFade(1000).bitmapTransform(new BlurTransformation(this, 23, 4))
                .into(ivUserInfoCard);
        // Masks everything between the first 3 and the last 2 characters. For an 18-character
        // number, the substring from index 3 to 16 (13 characters) becomes 13 asterisks, leaving
        // the first 3 and last 2 visible. Numbers of 5 characters or fewer are shown as they are,
        // since splitendLenght must exceed 3.
        String idCardNunber = localData.getIdCardNo();
        if (!TextUtils.isEmpty(idCardNunber)) {
            int totallength = idCardNunber.length();
            int splitendLenght = totallength - 2;
            if(splitendLenght>3 && totallength >4) {
                String middle = idCardNunber.substring(3,splitendLenght);
                int middleLenght = middle.length();
                for(int i = 0;i<middleLenght;i++){
                    // replace swaps every copy of the current character, so by the end of the loop
                    // every character of middle is an asterisk.
                    middle = middle.replace(String.valueOf(middle.charAt(i)),"*");
                }
                String startMiddle = idCardNunber.substring(3,splitendLenght);
                // String.replace substitutes every occurrence of the original middle substring
                // within the full number.
                idCardNunber = idCardNunber.replace(startMiddle,middle);
            }
            etUserNum.setText(idCardNunber);
        }
    }




    /**
     * 监听上传进度
     * @param count
     * @param current
     */
    @Override
    public void onLoading(final long count, final long current) {
        // Each progress callback starts its own thread, which waits 1.5 seconds before reporting.
        // Reports are therefore delayed, and the final 100 reaches the handler at least 1.5
        // seconds after the upload finishes.
        new Thread() {
            public void run() {
                super.run();
                //将进度回调的效果放慢
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Integer percent of bytes sent: current 512 of count 2048 gives 51200 / 2048 =
                // 25.
                int progres = (int) (current * 100 / count);
                transData(progres, handler);
            }
        }.start();
    }



/**
 * Converts a percent into a handler message. Exactly 100 sends UPDATE_CANCEL to close the dialog
 * and show the preview, 1 to 99 sends UPDATE, and 0 or less sends nothing.
 */
public void transData(int progres, Handler handler) {
    if (progres == 100) {
        Message message = Message.obtain();
        message.obj = progres;
        message.what = UPDATE_CANCEL;
        handler.sendMessage(message);
    } else if (progres > 0) {
        Message message = Message.obtain();
        message.obj = progres;
        message.what = UPDATE;
        handler.sendMessage(message);
    }
}


@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Forwards the system result so that the PermissionsResultAction passed in bindView receives
    // onGranted or onDenied.
    PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
}

@Override
protected void onDestroy() {
    super.onDestroy();
    // Recycles a preview that was never shown, for example when the upload did not reach 100
    // before the activity closed.
    if (bitmap != null) {
        bitmap.recycle();
        bitmap = null;
    }

}


}
