/*
 * Generic request envelope that wraps a typed parameter with a request number for each call, an
 * app token and a live time. The session key is transient, so Java and Gson serialization skip it
 * and it stays in memory only.
 */
package com.quaroren.app.communication;

public class CommRequest<T> {
  public String getSessionKey() {
    return sessionKey;
  }

  public void setSessionKey(String sessionKey) {
    this.sessionKey = sessionKey;
  }

  private transient String sessionKey;//仅内存使用
  private String requestNo; //每次请求时的本地调用标识

  /**
   * Calls the no-argument constructor, then stores the parameter; the other fields stay null or
   * zero until set.
   */
  public CommRequest(T param) {
    this();
    this.param = param;
  }

  public CommRequest() {
    // do nothing
  }

  public String getRequestNo() {
    return requestNo;
  }

  public void setRequestNo(String val) {
    this.requestNo = val;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String _token) {
    this.token = _token;
  }

  private String token;//应用标识
  private int liveTime; //超时时间

  public int getLiveTime() {
    return this.liveTime;
  }

  public void setLiveTime(int val) {
    this.liveTime = val;
  }

  private T param; //请求参数

  public T getParam() {
    return param;
  }

  public void setParam(T request) {
    this.param = request;
  }

}
