/*
 * Displays the phone-binding layout and nothing else; no views are looked up and no listeners are
 * attached here.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/**
 * 绑定手机号
 */

public class BindMobilePhoneActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
	}

}
