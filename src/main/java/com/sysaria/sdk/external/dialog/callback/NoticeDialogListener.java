package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.holder.Holdable;

/**
 * 
 * 显示公告弹窗回调的监听对象
 *
 */
public interface NoticeDialogListener extends Holdable{

	//显示带有详细内容的公告弹窗
	public void showNotice(String msg);
	//显示带有标题及详细内容的公告弹窗
	public void showNoticeWithTitle(String username, String password);
}
