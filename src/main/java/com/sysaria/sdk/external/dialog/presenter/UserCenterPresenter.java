package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.external.dialog.callback.DialogMarker;
import com.sysaria.sdk.external.holder.DialogController;

/**
 * 用户中心
 *
 */
public class UserCenterPresenter extends DialogController<DialogMarker> {


}
