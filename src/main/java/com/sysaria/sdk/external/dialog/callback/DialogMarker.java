package com.sysaria.sdk.external.dialog.callback;

import com.sysaria.sdk.external.holder.Holdable;

/**
 * 
 * 弹窗回调的标记接口
 *
 */
public interface DialogMarker extends Holdable{

}
