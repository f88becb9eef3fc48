/*
 * Tells PaymentCallbackHandler which packet it expects next: apply response or callback.
 */
package com.quaroren.net.payment.response;

public enum PayCallbackState {
    ApplyPaying, PayCallback
}
