/*
 * Shows the app's version name on the about screen behind a version label, with any "-debug"
 * marker stripped out first.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.zalleria.library.utils.DeviceUtils;

public class AboutUsActivity extends BaseActivity {

	TextView versionName;

	@Override
	public void bindView(View v) {
		versionName = (TextView) findViewById(R.id.version_name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		bindView(null);
		String code = String.valueOf(DeviceUtils.getCurrentAppVersionName(this));
		// replace removes every "-debug" occurrence, so a version name of "1.2-debug" is shown as
		// "1.2".
		if(code.contains("-debug")){
			code=code.replace("-debug","");
		}
		versionName.setText("版本号"+code);

	}



}
