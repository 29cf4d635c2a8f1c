/*
 * Calls the base onCreate and then looks up the records ListView into a field; no adapter or data
 * is attached in this class.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

public class SumRecordsActivity extends BaseActivity{
	private ListView listview_sum_records;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
	}
	
	private void initView() {
		listview_sum_records = (ListView) findViewById(R.id.listview_sum_records);
	}

}
