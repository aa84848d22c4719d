package org.apache.http;

/**
 * Represents the status line of an HTTP response message.
 */
public interface StatusLine {

    ProtocolVersion getProtocolVersion();// 获取http协议版本

    int getStatusCode();// 状态码

    String getReasonPhrase();// 状态码的说明
}
