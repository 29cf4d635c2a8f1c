package com.zalleria.library.view.dialogplus;

/**
 * DialogPlus对话框：这里只有监听接口(OnClickListener、OnItemClickListener等)引用的类型，
 * 应用里没有地方创建它
 */
public class DialogPlus {
}
