package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.holder.Holdable;

/**
 * 
 * 显示表单弹窗回调的监听对象
 *
 */
public interface FormDialogListener extends Holdable{

	//显示一个提示表单弹窗
	public void showHint(String msg);
	//显示一个带有按钮的表单弹窗
	public void showDetailedForm(String username, String password, String accountId);
}
