/*
 * Contract with two overloads, one setting up the screen's views and one taking a view.
 */
package com.zalleria.library.Activity;

import android.view.View;

public interface IBindView {
	
	/** 初始化界面View结构 */
	public void bindView(); 
	
	/**
	 * 给View控件添加事件监听器
	 * @param v
	 */
	public void bindView(View v); 

}
