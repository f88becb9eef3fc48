package com.quaroren.communication.auth;

/**
 * Parameter of service/appdomain/authorize: the endpoint url, the app id and
 * md5hex(serverUrl + appId + appSecret).
 */
public class AuthorizeParam {

  private String serverUrl;

  private String appId;

  /**
   * This class stores the signature exactly as the caller passes it and computes or checks
   * nothing.
   */
  private String appSignature;

  /**
   * Fields are set only here, since there are no setters.
   */
  public AuthorizeParam(String serverUrl, String appId, String appSignature) {
    this.serverUrl = serverUrl;
    this.appId = appId;
    this.appSignature = appSignature;
  }

  public String getServerUrl() {
    return serverUrl;
  }

  public String getAppId() {
    return appId;
  }

  public String getAppSignature() {
    return appSignature;
  }
}
