/*
 * Two string resource ids; the second, set in a static block, is not a compile-time constant.
 */
package com.quaroren.sharesdk;

public final class ShareResources {

    public static final class StringResources {
        public static final int app_name = 2131165247;
        public static final int weibosdk_demo_not_support_api_hint;

        static {
            weibosdk_demo_not_support_api_hint = 2131166052;
        }
    }
}
