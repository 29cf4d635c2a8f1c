/*
 * Base activity for screens that send and receive network requests over an event bus. On create it
 * registers with EventBus and a connectivity receiver, and onDestroy undoes both, cancels requests
 * tagged with this activity and hands it to AppManager. An AbstractModel event is passed to
 * RequestManager only while a network is connected. Each InterfaceResponse event closes the shared
 * progress dialog, and a ResultBean in it goes to HandlerRequestErr. A tap outside the focused
 * EditText hides the soft keyboard, and toast, dialog and navigation helpers are offered to
 * subclasses.
 */
package com.zalleria.library.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalleria.library.R;
import com.zalleria.library.bean.ResultBean;
import com.zalleria.library.dialog.CustomProgressDialog;
import com.zalleria.library.tools.HandlerRequestErr;
import com.zalleria.library.utils.AppManager;
import com.zalleria.library.utils.StringUtils;

import commonlibrary.event.EventBus;
import commonlibrary.model.AbstractModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceResponse;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.VolleyLog;

public abstract class SPIBaseActivity extends AppCompatActivity implements IBindView {
    private String TAG = "SPIBaseActivity";
    /**
     * Read by pGetString but not assigned here, so a subclass must set it before that call.
     */
    protected Resources pRes;
    /**
     * Kept so showToast can reuse one Toast, and a new message replaces the shown one instead of
     * queuing after it.
     */
    private Toast pToast;
    private View noNetWorkView;
    /**
     * Read in dispatchTouchEvent and changed through setAutoHidAvailable.
     */
    private boolean isAutoHideAvailable = true;//点击外部区域，是否自动收起软键盘

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any event can arrive, and is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        registerNetWorkReceiver();//注册网络变化广播接收者
    }

    /**
     * Set to null after unregistration, so unRegisterNetWorkReceiver does nothing on a second
     * call.
     */
    private MyNetReceiver myNetReceiver;
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * 注册网络变化广播接收者
     */
    private void registerNetWorkReceiver() {
        Log.i(TAG, "register receiver " + CONNECTIVITY_CHANGE_ACTION);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(300000);//获得高的优先级
        myNetReceiver = new MyNetReceiver();
        // The receiver is tied to this activity and is released in onDestroy through
        // unRegisterNetWorkReceiver.
        registerReceiver(myNetReceiver, filter);
    }

    private void unRegisterNetWorkReceiver() {
        if (myNetReceiver != null) {
            unregisterReceiver(myNetReceiver);
            myNetReceiver = null;
        }
    }

    /**
     * 注册无网络View
     */
    public void setRegisterNoNetWorkView(View v) {
        this.noNetWorkView = v;
    }

    @Override
    protected void onDestroy() {
        // Cancels queued requests whose tag is this activity, so their responses do not come back
        // to a destroyed screen.
        RequestManager.getInstance().getRequestQueue().cancelAll(this);
        EventBus.getDefault().unregister(this);
        unRegisterNetWorkReceiver();
        super.onDestroy();
        // Runs after the platform teardown, so AppManager gets an activity that has already
        // finished its own onDestroy.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * A null model is only logged. With no connected network the model is dropped after a toast
     * and is not retried later, so only a model sent while connected reaches RequestManager.
     */
    public void setRegisterModel(AbstractModel model) {
        if (model != null) {
            if (isNetworkAvailable(this)) {
                RequestManager.getInstance().setModel(model);
            } else {
                Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();
            }
        } else {
            VolleyLog.d(TAG, "model is null");
        }
    }

    /**
     * 接收数据请求
     *
     * @param mAbstModel
     */
    public void onEvent(AbstractModel mAbstModel) {
        // Request events pass the same network check as a direct call to setRegisterModel.
        setRegisterModel(mAbstModel);
    }

    /**
     * 接收返回数据
     *
     * @param response
     */
    public void onEventMainThread(InterfaceResponse response) {
        // Response handling is kept in onToastMessage so subclasses can call or override it
        // separately.
        onToastMessage(response);
    }

    /**
     * The dialog is closed first, so any response, good or bad, ends the spinner. Only an
     * AbstResponse with a non-null ResultBean goes to error handling, and the boolean it returns
     * is ignored here. An override should call super to keep the dismissal.
     */
    public void onToastMessage(InterfaceResponse response) {
        dismissDialog();
        if (response instanceof AbstResponse) {
            AbstResponse abstResponse = (AbstResponse) response;
            ResultBean rb = abstResponse.getResultBean();
            if (rb != null) {
                handlerRequestErr(rb);//处理错误的返回码
            }
        }
    }

    /**
     * 判断是否有网络
     *
     * @return true，有网络。false，没有网络。
     */
    public static boolean isNetworkAvailable(Context activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // Prints the state and type of each entry it checks, up to the first connected
                    // one.
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 网络变化广播接收者
     */
    public class MyNetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //如果网络发生了变化
            if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
                if (!isNetworkAvailable(context)) {//无网络
                    dismissDialog();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        if (isFinishing()) {
        }
        super.onPause();
    }

    private static final int SHOW_DIALOG = 1;
    private static final int DISMISS_DIALOG = 2;

    /**
     * showType is passed on as the Toast duration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG. The old toast is cancelled before its text changes, so fast calls show
     * only the newest message.
     */
    public void showToast(String text, int showType) {
        if (pToast != null) {
            pToast.cancel();
            pToast.setText(text);
            pToast.setDuration(showType);
        } else {
            pToast = Toast.makeText(this, text, showType);
        }
        pToast.show();
    }

    /**
     * Builds a new Toast each time, so unlike showToast these toasts queue one after another. The
     * log tag is the literal "TAG", not the TAG field.
     */
    public void toast(String msg) {
        Log.i("TAG", msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toastErr(String msg) {
        // When StringUtils.isEmpty reports msg as empty, a default busy message is shown instead.
        toast(StringUtils.isEmpty(msg) ? "系统繁忙，请稍候再试" : msg);
    }

    public boolean isNull(String str) {
        // Also treats the text "null" in any letter case as null, so "NULL" gives true, while " "
        // gives false because nothing is trimmed.
        return str == null || "".equals(str) || "null".equalsIgnoreCase(str);
    }

    public boolean isString(String str) {
        return !isNull(str);
    }

    public String pGetString(int arg) {
        return pRes.getString(arg);
    }

    public String getEditTextString(EditText et) {
        // Returns the raw text without trimming, and et must not be null.
        return et.getText().toString();
    }

    /**
     * 是否显示
     *
     * @param isShow boolean
     */
    public void setViewState(View v, boolean isShow) {
        if (isShow) {
            v.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转Activity
     *
     * @param clazz
     */
    public void gotoActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // If the target activity is already in the task, the activities above it are finished and
        // it comes to the front instead of a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 跳转Activity
     *
     * @param clazz
     * @param b
     * @param key
     */
    public void gotoExtraActivity(Class<?> clazz, Bundle b, String key) {
        // The whole bundle is stored as one extra under key, which the target reads back with
        // getBundleByActivity(key). If b or key is null, the activity starts with no extra. Unlike
        // gotoActivity, no CLEAR_TOP flag is added.
        Intent intent = new Intent(this, clazz);
        if (b != null && key != null) {
            intent.putExtra(key, b);
        }
        startActivity(intent);
    }

    /**
     * 获取主Activity中的Bundle
     *
     * @param key
     * @return
     */
    public Bundle getBundleByActivity(String key) {
        // Returns null when the intent has no extras or nothing is stored under key.
        Intent intent = getIntent();
        Bundle bundle = null;
        if (getIntent().getExtras() != null) {
            bundle = intent.getBundleExtra(key);
        }
        return bundle;
    }

    /**
     * 处理错误的返回码
     *
     * @param rb
     * @return
     */
    public boolean handlerRequestErr(ResultBean rb) {
        // All three overloads pass this activity as the context to HandlerRequestErr and return
        // its result unchanged.
        return HandlerRequestErr.handlerRequestErr(this, rb);
    }

    /**
     * 处理错误的返回码 最终错误提示语允许自定义
     *
     * @param rb
     * @param finalMessage 最终错误提示语
     * @return
     */
    public boolean handlerRequestErr(ResultBean rb, String finalMessage) {
        return HandlerRequestErr.handlerRequestErr(this, rb, finalMessage);
    }

    /**
     * 处理错误的返回码
     *
     * @param rb
     * @param isShowDialog
     * @return
     */
    public boolean handlerRequestErr(ResultBean rb, boolean isShowDialog) {
        return HandlerRequestErr.handlerRequestErr(this, rb, isShowDialog);
    }

    public void setAutoHidAvailable(boolean isAutoHideAvailable) {
        this.isAutoHideAvailable = isAutoHideAvailable;
    }

    /**
     * 自动收起软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (isAutoHideAvailable) {
                // isShouldHideInput returns false for a null focus, so v is never null when
                // getWindowToken is called.
                if (isShouldHideInput(v, ev)) {
                    hideSoftInput(v.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch with the EditText's bounds in window coordinates, and the strict
        // comparisons count a touch exactly on an edge as outside. For example, an EditText at
        // (100,200) sized 300x50 covers x 100–400 and y 200–250. A tap at (150,220) keeps the
        // keyboard, while a tap at (150,300) hides it. Focus on anything other than an EditText
        // gives false.
        boolean result = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token skips the call, so there is no window to hide the keyboard from.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shared by both showDialog overloads. It is made lazily and set back to null by
     * dismissDialog, so the next call builds a fresh dialog with new settings.
     */
    private CustomProgressDialog netDialog;

    /**
     * 开启网络请求对话框
     *
     * @param context
     * @param isCanBack
     */
    public void showDialog(Context context, boolean isCanBack) {
        try {
            if (netDialog == null) {
                netDialog = new CustomProgressDialog(context,
                        R.style.iphone_progress_dialog);
                if (isCanBack) {
                    netDialog.setCancelable(true);
                } else {
                    netDialog.setCancelable(false);
                }
                // 点击外部区域不可取消
                netDialog.setCanceledOnTouchOutside(false);
                netDialog.setMessage("正在获得数据...");
                netDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // When the dialog is cancelable, a back press cancels it and calls the
                // onBackCancle hook.
                netDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onBackCancle();
                    }
                });
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        netDialog.show();
                        setFullScreenDialog(netDialog);
                    }
                }
            } else {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        netDialog.show();
                        setFullScreenDialog(netDialog);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the dialog window to the full pixel width and height of the default display, centred,
     * with the dialog_style animation. The parameter shadows the field of the same name.
     */
    private void setFullScreenDialog(CustomProgressDialog netDialog) {
        WindowManager manager = getWindowManager();
        Display d = manager.getDefaultDisplay();
        WindowManager.LayoutParams p = netDialog.getWindow().getAttributes();
        p.height = d.getHeight();
        p.width = d.getWidth();
        Window window = netDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_style);
        window.setAttributes(p);
    }

    /**
     * 开启网络请求对话框
     *
     * @param context   上下文
     * @param isCanBack 是否可返回
     * @param msg       消息内容
     */
    public void showDialog(Context context, boolean isCanBack, String msg) {
        try {
            if (netDialog == null) {
                netDialog = new CustomProgressDialog(context,
                        R.style.iphone_progress_dialog);
                if (isCanBack) {
                    netDialog.setCancelable(true);
                } else {
                    netDialog.setCancelable(false);
                }
                // 点击外部区域不可取消
                netDialog.setCanceledOnTouchOutside(false);
                if (TextUtils.isEmpty(msg)) {
                    msg = "正在获得数据...";
                }
                netDialog.setMessage(msg);
                netDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                netDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onBackCancle();
                    }
                });
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        netDialog.show();
                        setFullScreenDialog(netDialog);
                    }
                }
            } else {
                netDialog.setCancelable(isCanBack);
                netDialog.setMessage(TextUtils.isEmpty(msg) ? "正在获得数据..." : msg);
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        netDialog.show();
                        setFullScreenDialog(netDialog);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook called when the user cancels the progress dialog, and subclasses override it to
     * react.
     */
    public void onBackCancle() {
    }

    /**
     * 取消对话框
     */
    public void dismissDialog() {
        try {
            if (netDialog != null) {
                if (netDialog.isShowing()) {
                    netDialog.dismiss();
                    netDialog = null;
                }
            }
        } catch (Exception e) {
        }
    }
}
