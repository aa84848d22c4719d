package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.holder.Holdable;

/**
 * 
 * 显示消息弹窗回调的监听对象
 *
 */
public interface MessageDialogListener extends Holdable{

	//修改密码失败, msg 为原因
	public void passwordChangeFailed(String msg);
	//修改密码成功
	public void passwordChanged(String username, String newPassword);
}
