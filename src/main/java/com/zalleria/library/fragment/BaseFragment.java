/*
 * Base fragment giving subclasses child-fragment switching, two separate progress dialogs, toasts,
 * activity launches, a network check and Umeng page tracking. progressDialog serves showDialog(),
 * showDialog(String) and hideDialog. netDialog serves the context-taking showDialog overloads and
 * dismissDialog, so closing one never closes the other. isSave, set through setSaveFragmentTag,
 * decides whether showFragment1 hides and shows or detaches and attaches.
 */
package com.zalleria.library.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalleria.library.Activity.IBindView;
import com.zalleria.library.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import commonlibrary.application.BaseApplication;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment implements IBindView {

	private ProgressDialog progressDialog;// 等待界面对话框

	/**
	 * False by default, so showFragment1 detaches and attaches unless setSaveFragmentTag(true) ran
	 * first; hide keeps the view hierarchy, detach tears it down.
	 */
	private boolean isSave;// 标识：是隐藏显示，还是detach/attach

	/**
	 * 显示Fragment
	 */
	public void showFragment1(FragmentActivity activity,
			Fragment showFragment, int fragmentId) {
		FragmentManager fragmentManager = activity
				.getSupportFragmentManager();
		// 开始事务
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// 是否已经加载过Fragment
		Fragment isSaveFragment = fragmentManager
				.findFragmentById(fragmentId);// 容器ID
		// findFragmentById finds the fragment currently in the container, which is hidden or
		// detached first.
		if (isSaveFragment != null) {
			if (isSave) {
				ft.hide(isSaveFragment);
			} else {
				ft.detach(isSaveFragment);
			}
		}

		// Nothing here adds showFragment, so it only appears if it was added to the manager
		// earlier.
		if (showFragment != null) {
			if (isSave) {
				ft.show(showFragment);
			} else {
				ft.attach(showFragment);
			}

		}
		ft.commitAllowingStateLoss();
	}

	protected void loadingRefreshStart() {

	}

	protected void lodaingRefreshBothStart() {

	}

	protected void loadingRefreshing() {

	}

	/**
	 * 显示Fragment
	 */
	public void showFragment(FragmentActivity activity,
			Fragment showFragment, int fragmentId) {
		FragmentManager fragmentManager = activity
				.getSupportFragmentManager();
		// 开始事务
		FragmentTransaction ft = fragmentManager.beginTransaction();

		// 是否已经加载过Fragment
		Fragment isSaveFragment = fragmentManager
				.findFragmentById(fragmentId);// 容器ID
		// The detach is followed by replace, which removes the fragments in that container and
		// adds showFragment in their place with no transition.
		if (isSaveFragment != null) {
			ft.detach(isSaveFragment);
		}
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		ft.replace(fragmentId, showFragment).commitAllowingStateLoss();

	}

	protected void loadingRefreshEnd() {

	}

	/**
	 * 设置FRameLayout中的Fragment，隐藏还是detach
	 * 
	 * @param isSave
	 */
	public void setSaveFragmentTag(boolean isSave) {
		this.isSave = isSave;
	}

	/**
	 * 等待界面对话框
	 */
	public void showDialog() {
		// The message is set only when the dialog is created: after showDialog(msg), a later
		// showDialog() still shows msg.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载...");
		}
		progressDialog.show();
	}

	public void showDialog(String Msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(Msg);
		progressDialog.show();
	}

	/**
	 * 关闭等待界面对话框
	 */
	public void hideDialog() {
		// Dismisses but keeps the instance, which both showDialog overloads reuse.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 弹出气泡提示
	 * 
	 * @param msg
	 */
	public void toastErr(String msg) {
		// A null or empty message falls back to a generic busy-system text.
		if (StringUtils.isEmpty(msg)) {
			msg = "系统繁忙，请稍候再试";
		}
		toast(msg);
	}

	/**
	 * 跳转界面
	 * 
	 * @param clazz
	 */
	public void gotoActivity(Class<?> clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		// REORDER_TO_FRONT moves an existing instance of the target to the front of the task
		// instead of starting another.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * 跳转界面带值
	 */
	public void gotoExtraActivity(Class<?> clazz, Bundle bundle, String TAG) {
		Intent intent = new Intent(getActivity(), clazz);
		// The whole bundle is one extra under TAG, read back with getBundleExtra(TAG) as
		// getBundleByActivity does; if either is null, no extra is added.
		if (bundle != null && TAG != null) {
			intent.putExtra(TAG, bundle);
		}
		startActivity(intent);

	}

	/**
	 * 获取当前Activity的Intent中带的Bundle
	 * 
	 * @param Tag
	 */
	public Bundle getBundleByActivity(String Tag) {
		Intent intent = this.getActivity().getIntent();
		// Null when the intent has no extras at all; otherwise null when no bundle is stored under
		// Tag.
		if (this.getActivity().getIntent().getExtras() != null) {
			return intent.getBundleExtra(Tag);
		} else {
			return null;
		}

	}

	/**
	 * 弹出气泡提示
	 * 
	 * @param msg
	 */
	public void toast(String msg) {
		// The application context lets this toast show without using the fragment's activity.
		Toast.makeText(BaseApplication.getMyApplication(), msg,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Built by the context-taking showDialog overloads and set back to null by dismissDialog, so
	 * the next call builds a fresh dialog with new settings.
	 */
	private ProgressDialog netDialog;

	/** 友盟统计代码 */
	public void onResume() {
		super.onResume();
		// Every fragment reports the same fixed page name, so the statistics do not tell fragments
		// apart.
		MobclickAgent.onPageStart("Evrental"); // 统计页面
	}

	/** 友盟统计代码 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Evrental");
	}

	/**
	 * 判断是不不为空展示使用
	 * 
	 * @param content
	 * @return
	 */
	public boolean isNotEmpty(String content) {
		if (!TextUtils.isEmpty(content)) {
			return true;
		}
		return false;
	}

	public void showDialog(final Context context, boolean isCanBack) {
		try {
			// Cancelability and message apply only when the dialog is built: showDialog(ctx,
			// false) then showDialog(ctx, true) without dismissDialog leaves Back unable to
			// cancel.
			if (netDialog == null) {
				netDialog = new ProgressDialog(context);
				// 是否能够返回取消
				if (isCanBack) {
					netDialog.setCancelable(true);
				} else {
					netDialog.setCancelable(false);
				}
				netDialog.setCanceledOnTouchOutside(false);
				netDialog.setMessage("正在获得数据...");
				netDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Back on a cancelable dialog calls onBackCancle, empty here and meant for
				// subclasses to override.
				netDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						onBackCancle();
					}
				});
				// Only a non-finishing Activity shows the dialog; any other context builds it
				// without displaying it.
				if (context instanceof Activity) {
					if (!((Activity) context).isFinishing()) {
						netDialog.show();
					}
				}
			} else {
				if (context instanceof Activity) {
					if (!((Activity) context).isFinishing()) {
						netDialog.show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDialog(final Context context, boolean isCanBack, String msg) {
		try {
			if (netDialog == null) {
				netDialog = new ProgressDialog(context);
				// 是否能够返回取消
				if (isCanBack) {
					netDialog.setCancelable(true);
				} else {
					netDialog.setCancelable(false);
				}
				netDialog.setCanceledOnTouchOutside(false);
				netDialog.setMessage(TextUtils.isEmpty(msg) ? "正在获得数据..." : msg);
				netDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				netDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						onBackCancle();
					}
				});
				if (context instanceof Activity) {
					if (!((Activity) context).isFinishing()) {
						netDialog.show();
					}
				}
			} else {
				// Unlike the two-argument overload, a reused dialog gets this call's cancelability
				// and message.
				netDialog.setCancelable(isCanBack);
				netDialog.setMessage(TextUtils.isEmpty(msg) ? "正在获得数据..." : msg);
				if (context instanceof Activity) {
					if (!((Activity) context).isFinishing()) {
						netDialog.show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackCancle() {
	}

	/**
	 * 判断网络状态
	 */
	public static boolean isNetworkAvailable(Context activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			// Each network's state and type is printed, and true returns at the first CONNECTED
			// one; no networks gives false.
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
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

	public void dismissDialog() {
		try {
			if (netDialog != null) {
				// The dialog is cleared only if showing; one built but never shown stays in
				// netDialog and is reused.
				if (netDialog.isShowing()) {
					netDialog.dismiss();
					netDialog = null;
				}
			}
		} catch (Exception e) {
		}
	}

}
