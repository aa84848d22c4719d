/*
 * Declares the analytics reports for initialisation, login and registration events, each of which
 * reports its outcome through the supplied INetworkListener.
 */
package com.sysaria.sdk.external.api;

import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.model.PayEventInfo;
import com.sysaria.sdk.external.model.EventInfo;

/**
 * @description 数据打点接口
 */
public interface LogApi {
    void reportInit(EventInfo eventInfo, INetworkListener listener);
    void reportLogin(AccountInfo eventInfo, INetworkListener listener);
    void reportReg(PayEventInfo payEventInfo, INetworkListener listener);
}
