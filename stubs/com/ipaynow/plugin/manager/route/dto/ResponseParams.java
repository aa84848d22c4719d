/*
 * Stand-in for the ipaynow plugin's pay result, used only so that PaymentPlugin can run here.
 */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {

    public String respCode;

    public String errorCode;

    public String respMsg;
}
