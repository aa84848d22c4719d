package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.holder.Holdable;

/**
 * 
 * 显示表单弹窗回调的监听对象
 *
 */
public interface FormDialogListener extends Holdable{

	//注册失败, msg 为原因
	public void registerFailed(String msg);
	//注册成功
	public void registerSucceeded(String username, String password, String accountId);
}
