package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.holder.Holdable;

/**
 * 
 * 显示消息弹窗回调的监听对象
 *
 */
public interface MessageDialogListener extends Holdable{

	//显示带有详细内容的消息弹窗
	public void showMessage(String msg);
	//显示带有标题及详细内容的消息弹窗
	public void showMessageWithTitle(String username, String newPassword);
}
