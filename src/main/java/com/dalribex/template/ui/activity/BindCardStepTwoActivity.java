/*
 * Shows the card-number step of binding a bank card; tapping ripple_next_step calls nextStep,
 * which opens BindCardStepThreeActivity through gotoActivity.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/**
 * 请输入您的银行卡号
 */

public class BindCardStepTwoActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card_step_two);

		// bindView has to run after setContentView, because ripple_next_step is looked up in that
		// layout.
		bindView(null);
	}

	public void nextStep()
	{
		gotoActivity(BindCardStepThreeActivity.class);
	}




	@Override
	public void bindView(View v) {

		findViewById(R.id.ripple_next_step).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextStep();
			}
		});
	}

}
