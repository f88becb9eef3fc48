/*
 * Pairs the id returned by UserCartItemCountRequest with the bitmap list from the merge task;
 * HandleResultTask fills both, and either may stay unset when its request fails or is skipped.
 */
package com.quaroren.emailyzkz.module.result;

public class CertHandleResult {

    private BitmapListResult result;
    private long cartId;

    public BitmapListResult getResult() {
        return result;
    }

    public void setResult(BitmapListResult result) {
        this.result = result;
    }

    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }
}
