/*
 * Base for dialog fragments: onCreate applies the library's full-screen no-title style. Subclasses
 * also get one reusable progress dialog, a helper that shows another dialog fragment through a
 * fragment transaction, an empty-string check and an activity launcher. progressDialog is shared
 * by showProgressDialog, isShowing and closeProgressDialog.
 */
package com.zalleria.library.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zalleria.library.Activity.IBindView;
import com.zalleria.library.R;

/**
 * DialogFragment基类
 */
public abstract class BaseFragmentDialog extends DialogFragment implements
		IBindView {

	/**
	 * Created lazily on first show and never cleared, so every later call reuses the same
	 * instance.
	 */
	private ProgressDialog progressDialog;// 等待界面对话框：

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置显示样式，全屏显示
		setStyle(DialogFragment.STYLE_NORMAL,
				R.style.Theme_Trans_NoTitleBar_Fullscreen);
	}

	public void showProgressDialog(Context context) {
		// The cast requires an Activity; if it is finishing, no new dialog is built, but one built
		// earlier is still shown again.
		if (!((Activity) context).isFinishing() && progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		if (progressDialog != null) {
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	public boolean isShowing() {
		if (progressDialog == null) {
			return false;
		}
		return progressDialog.isShowing();
	}

	public void closeProgressDialog(Context context) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {

			}
			// Dismisses but keeps the instance, so the next showProgressDialog shows this same
			// dialog.
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示
	 * 
	 * @param activity
	 * @param mdiaFrag
	 */
	public void showFragmentDialog(FragmentActivity activity,
			DialogFragment mdiaFrag) {

		// 加上一个Fragment的事务处理

		android.support.v4.app.FragmentManager fragmentManager = activity
				.getSupportFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		// With the transaction on the back stack, Back removes the added dialog fragment;
		// commitAllowingStateLoss lets this run after state was saved, though the change may be
		// lost on restore.
		ft.addToBackStack(null);

		ft.add(mdiaFrag, "dialog");

		ft.commitAllowingStateLoss();

	}

	/**
	 * 判断是否为空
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

	public void gotoActivity(Class<?> clazz) {
		Intent intent = new Intent(getActivity(), clazz);
		// CLEAR_TOP: if the target already exists in the task, the activities above it are
		// finished rather than stacking a new copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
}
