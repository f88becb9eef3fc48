/*
 * Response envelope that echoes the request number and holds a message and a state word that is 0
 * on success. On failure, the top 5 bits hold an error mode and the low 27 bits hold the code; err
 * packs them, and errMode and errCode unpack them.
 */
package com.quaroren.app.communication;

public class CommResponse {
  public String getSessionKey() {
    return sessionKey;
  }

  public void setSessionKey(String sessionKey) {
    this.sessionKey = sessionKey;
  }

  private transient String sessionKey;//仅内存使用

  private String requestNo;//与请求参数的值相同。

  public final String getRequestNo() {
    return requestNo;
  }

  public final void setRequestNo(String val) {
    this.requestNo = val;
  }

  private int state = 0;

  //正确码为0；或请求错误模式与错误码，结构为：Int32{5(mode) | 27(code) }
  public final int getState() {
    return state;
  }

  public final void setState(int val) {
    this.state = val;
  }

  private String message;//错误信息

  public final String getMessage() {
    return message;
  }

  public final void setMessage(String val) {
    this.message = val;
  }

  //判断是否成功的属性
  public final boolean isSuccess() {
    // Checks the whole word, so err(0, 5) still counts as a failure.
    return state == 0;
  }

  private static final int MASK_MODE = 0xF8000000;
  private static final int MASK_CODE = 0x07FFFFFF;

  public final int errMode() {
    // The >>> shift does not extend the sign, so mode 17, packed as 0x88000000, comes back as 17
    // and not as a negative number.
    return (state & CommResponse.MASK_MODE) >>> 27;
  }

  public final int errCode() {
    return (state & MASK_CODE);
  }

  public final void err(int mode, int code) {
    // Only the code is masked; higher mode bits shift out of the int. err(1, 5) gives state
    // 0x08000005.
    state = mode << 27;
    state |= code & MASK_CODE;
  }

  public final void err(int mode, int code, String msg) {
    state = mode << 27;
    state |= code & MASK_CODE;
    this.message = msg;
  }
}
