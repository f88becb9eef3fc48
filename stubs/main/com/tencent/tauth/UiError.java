/* Stand-in for the QQ open SDK (com.tencent.tauth, open_sdk), which no registry serves.
 * Plays the QQ app too: a share is answered sent ({"ret":0}) on the main thread. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
