/* Stand-in for the QQ open SDK (com.tencent.tauth, open_sdk), which no registry serves.
 * Plays the QQ app too: a share is answered sent ({"ret":0}) on the main thread. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
