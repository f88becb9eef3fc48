/*
 * Callback payload filled by Gson in PaymentCallbackHandler; it has no setters.
 */
package com.quaroren.net.payment.response;

public class PayCallbackResult {
    private boolean success;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
