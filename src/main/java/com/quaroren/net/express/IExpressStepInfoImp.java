/*
 * Read-only tracking step exposed as a Notice; Gson fills content and time by reflection, since
 * the class has no setters.
 */
package com.quaroren.net.express;

import com.quaroren.access.sdk.product.Notice;

/**
 * Gson bean of one tracking step {content,time}.
 */
public class IExpressStepInfoImp implements Notice {

    private String content;
    private long time;

    public IExpressStepInfoImp() {
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

}
