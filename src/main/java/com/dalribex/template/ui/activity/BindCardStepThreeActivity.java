/*
 * Shows the third card-binding screen, where tapping ripple_done calls complete(), which only
 * passes 完成 to toast.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/**
 * 用户绑定银行卡第三步界面
 */

public class BindCardStepThreeActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card_step_three);

		// bindView looks its views up on the activity itself and never reads its argument, so null
		// is passed.
		bindView(null);
	}

	public void complete()
	{
		toast("完成");
	}


	@Override
	public void bindView(View v) {

		findViewById(R.id.ripple_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		});
	}

}
