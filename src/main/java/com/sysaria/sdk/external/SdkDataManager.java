package com.sysaria.sdk.external;

import com.sysaria.sdk.config.SdkConfig;
import com.sysaria.sdk.init.SdkBaseInfo;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.model.AccountInfo2;
import com.sysaria.sdk.external.model.ConfigRequest;
import com.sysaria.sdk.external.model.CreateOrderRequest;
import com.sysaria.sdk.external.model.EventInfo;
import com.sysaria.sdk.external.model.OtherLoginInfo;
import com.sysaria.sdk.external.api.AccountApi;
import com.sysaria.sdk.external.api.AccountApiImpl;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.api.LogApi;
import com.sysaria.sdk.external.api.LogApiImpl;
import com.sysaria.sdk.external.api.PayApi;
import com.sysaria.sdk.external.api.PayApiImpl;

public class SdkDataManager {

  private SdkBaseInfo sdkBaseInfo;
  private SdkConfig sdkConfig;
  private LogApi userApi = new LogApiImpl();
  private AccountApi roleApi = new AccountApiImpl();
  private PayApi eventApi = new PayApiImpl();

  public void uploadEvent(EventInfo info, INetworkListener listener) {
    userApi.reportInit(info, listener);
  }

  public void uploadAccount(AccountInfo info, INetworkListener listener) {
    userApi.reportLogin(info, listener);
  }

  public void requestConfig(ConfigRequest request, INetworkListener listener) {
    userApi.reportReg(request, listener);
  }

  public void uploadRoleEvent(OtherLoginInfo info, INetworkListener listener) {
    roleApi.otherLogin(info, listener);
  }

  public void uploadLog(AccountInfo2 info, INetworkListener listener) {
    roleApi.login(info, listener);
  }

  public void queryLog(AccountInfo2 info, INetworkListener listener) {
    roleApi.guestRegister(info, listener);
  }

  public void reportLog(AccountInfo2 info, INetworkListener listener) {
    roleApi.register(info, listener);
  }

  public void postRecord(
    String url, String appKey, String playerId, INetworkListener listener) {
    roleApi.changePassword(url, appKey, playerId, listener);
  }

  public void submitPay(CreateOrderRequest request, INetworkListener listener) {
    eventApi.createSdkOrder(request, listener);
  }

  public void queryPay(CreateOrderRequest request, INetworkListener listener) {
    eventApi.createPayOrder(request, listener);
  }

  public void setSdkBaseInfo(SdkBaseInfo info) {
    sdkBaseInfo = info;
  }

  public void setSdkConfig(SdkConfig config) {
    sdkConfig = config;
  }

  public SdkConfig getSdkConfig() {
    return sdkConfig;
  }

  public SdkBaseInfo getSdkBaseInfo() {
    return sdkBaseInfo;
  }
}
