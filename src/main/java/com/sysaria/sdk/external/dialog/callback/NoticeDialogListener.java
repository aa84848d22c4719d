package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.holder.Holdable;

/**
 * 
 * 显示公告弹窗回调的监听对象
 *
 */
public interface NoticeDialogListener extends Holdable{

	//登录失败, msg 为原因
	public void loginFailed(String msg);
	//登录成功
	public void loginSucceeded(String username, String password);
}
