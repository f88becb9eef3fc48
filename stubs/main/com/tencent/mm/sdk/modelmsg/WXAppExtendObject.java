/* Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk), which no registry serves. */
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
}
