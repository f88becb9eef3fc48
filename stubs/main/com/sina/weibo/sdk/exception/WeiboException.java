/* Stand-in for the Weibo share SDK (com.sina.weibo.sdk), which no registry serves. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
