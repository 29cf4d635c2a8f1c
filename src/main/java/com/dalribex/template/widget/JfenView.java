/*
 * Shows the points page as a pull-to-refresh list with a header that holds the points count and a
 * footer that holds the exchange entry. The constructor inflates both, and doing so sets the text
 * and click fields the setters use. Callers get the refresh widget to add data and refresh
 * handling.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.zalleria.library.view.pulltorefresh.PullToRefreshListView;

/**
 * 
 * 个人中心：我的积分
 */
public class JfenView extends LinearLayout {

	private Context context;
	private PullToRefreshListView refresh;
	private ListView listview;
	private TextView tvJFNum;
	private LinearLayout llDuiH;
	private TextView tvNumCompon;

	public JfenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		// Must be stored before getHeader and getFotter run, because both inflate with it.
		this.context = context;
		// 添加自定义页面
		LayoutInflater.from(context).inflate(R.layout.jf_view, this);
		refresh = (PullToRefreshListView) findViewById(R.id.re_jifen);
		listview = refresh.getRefreshableView();
		// 添加头尾view
		listview.addHeaderView(getHeader(), null, false);
		listview.addFooterView(getFotter(), null, false);
		// Attaches the header and footer with no data rows until a real adapter is set.
		listview.setAdapter(null);
	}

	/**
	 * listview 底部view，积分兑换
	 * 
	 * @return
	 */
	public View getFotter() {
		// Each call inflates a new footer and re-points llDuiH and tvNumCompon at it.
		View viewFotter = LayoutInflater.from(context).inflate(R.layout.jf_fotter, null);
		llDuiH = (LinearLayout) viewFotter.findViewById(R.id.ll_duihuan);
		tvNumCompon = (TextView) viewFotter.findViewById(R.id.tv_num_compon);
		return viewFotter;
	}

	/**
	 * 设置积分数
	 * 
	 * @param text
	 */
	public void setJFText(String text) {
		tvJFNum.setText(text);
	}

	/**
	 * 
	 * 设置积分兑换文本内容
	 * 
	 * @param countCompon
	 */
	public void setCountCompon(String countCompon) {
		tvNumCompon.setText(countCompon);
	}

	/**
	 * listview 头部视图 积分数
	 * 
	 * @return
	 */
	public View getHeader() {
		View viewHeader = LayoutInflater.from(context).inflate(R.layout.jf_header, null);
		tvJFNum = (TextView) viewHeader.findViewById(R.id.tv_jf_num);
		return viewHeader;
	}

	/**
	 * 积分兑换点击
	 * 
	 * @param onDuiHuan
	 */
	public void setOnDuiHuan(OnClickListener onDuiHuan) {
		llDuiH.setOnClickListener(onDuiHuan);
	}

	/**
	 * 刷新控件
	 * 
	 * @return
	 */
	public PullToRefreshListView getRefreshListView() {
		return refresh;
	}

}
