package com.quaroren.communication.auth;

import com.google.gson.annotations.SerializedName;

/**
 * The TEA key and timeout returned by the authorization service.
 */
public class AuthorizeData {

  /**
   * Filled from the JSON key "TEAKey". Missing keys leave the array null and timeout 0.
   */
  @SerializedName("TEAKey")
  private int[] teaKey;

  @SerializedName("timeout")
  private int timeout;

  public int[] getTeaKey() {
    return teaKey;
  }

  public int getTimeout() {
    return timeout;
  }

}
