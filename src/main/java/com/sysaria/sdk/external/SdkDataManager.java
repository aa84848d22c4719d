/*
 * Routes each logging, account and payment request to one of three API objects created with the
 * manager, and holds the base info and config that SZSDK.init sets. It adds no logic of its own:
 * the listener passed in is handed straight to the API call, which reports the result through it.
 */
package com.sysaria.sdk.external;

import com.sysaria.sdk.config.SdkConfig;
import com.sysaria.sdk.init.SdkBaseInfo;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.model.AccountRequest;
import com.sysaria.sdk.external.model.PayEventInfo;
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

  /**
   * Null until setSdkBaseInfo runs; SdkInitHelper reads it via SZSDK to build headers and init
   * events.
   */
  private SdkBaseInfo sdkBaseInfo;
  private SdkConfig sdkConfig;
  /**
   * One instance of each API per manager; SZSDK.init makes a new manager, and with it new API
   * objects, on each call.
   */
  private LogApi logApi = new LogApiImpl();
  private AccountApi accountApi = new AccountApiImpl();
  private PayApi payApi = new PayApiImpl();

  public void reportInit(EventInfo info, INetworkListener listener) {
    logApi.reportInit(info, listener);
  }

  public void reportLogin(AccountInfo info, INetworkListener listener) {
    logApi.reportLogin(info, listener);
  }

  public void reportReg(PayEventInfo request, INetworkListener listener) {
    logApi.reportReg(request, listener);
  }

  public void otherLogin(OtherLoginInfo info, INetworkListener listener) {
    accountApi.otherLogin(info, listener);
  }

  public void login(AccountRequest info, INetworkListener listener) {
    accountApi.login(info, listener);
  }

  public void guestRegister(AccountRequest info, INetworkListener listener) {
    accountApi.guestRegister(info, listener);
  }

  public void register(AccountRequest info, INetworkListener listener) {
    accountApi.register(info, listener);
  }

  public void changePassword(
    String loginAccount, String oldPassword, String newPassword, INetworkListener listener) {
    accountApi.changePassword(loginAccount, oldPassword, newPassword, listener);
  }

  public void createSdkOrder(CreateOrderRequest request, INetworkListener listener) {
    payApi.createSdkOrder(request, listener);
  }

  public void createPayOrder(CreateOrderRequest request, INetworkListener listener) {
    payApi.createPayOrder(request, listener);
  }

  /**
   * Setters simply replace the stored object; getters return whatever was last set, or null.
   */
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
