/*
 * Looks up one photo's thumbnail URL by fetching the first page of up to 100 cart items
 * synchronously and scanning it for a matching photo number. The returned ResponseSingle carries
 * either the thumb string, the fetch's own exception, or a new "no cart photo" exception when no
 * item matches.
 */
package com.quaroren.emailyzkz.module.result;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.shoppingcart.UserCartItemListTask;
import com.quaroren.net.shoppingcart.response.UserCartItem;

/**
 * Finds the thumbnail URL of a photo in the user's cart by its photo number.
 */
public class ThumbUrlRequest implements Executable<ResponseSingle<String>> {
    /**
     * Only one page is requested, so a photo after the 100th cart item is reported as not found.
     */
    private static final int PAGE_SIZE = 100;
    private final String picNo;

    public ThumbUrlRequest(String picNo) {
        this.picNo = picNo;
    }

    @Override
    public ResponseSingle<String> execute() {
        ResponseSingle<String> result = new ResponseSingle<String>();
        ResponseCollection<UserCartItem> items = new UserCartItemListTask(1, PAGE_SIZE).fetch();
        // A failed fetch is passed through unchanged, without scanning any items.
        if (items.hasException()) {
            result.setException(items.getException());
            return result;
        }
        if (items.getData() != null) {
            for (UserCartItem item : items.getData()) {
                // A null picNo never matches, so it always ends in the not-found exception.
                if (item != null && picNo != null && picNo.equals(item.getPhotoNumber())) {
                    result.setData(item.getThumb());
                    return result;
                }
            }
        }
        result.setException(new ExceptionInfo("no cart photo " + picNo));
        return result;
    }
}
