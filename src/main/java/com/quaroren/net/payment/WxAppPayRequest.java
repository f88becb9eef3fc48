/*
 * Sends a Wx app payment parameter request as a streamed packet body, built on JsonRequest rather
 * than AuthRequest. Replies go to the PacketReader listener that is handed to the base class.
 */
package com.quaroren.net.payment;

import com.quaroren.app.communication.jsonclient.JsonRequest;
import com.quaroren.app.communication.jsonclient.PacketReader;
import com.quaroren.app.communication.packet.PacketInputStream;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.payment.request.WxAppGetPayParam;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;

/**
 * 微信APP支付 请求
 */
public class WxAppPayRequest extends JsonRequest {

    private QuarorenRequest<WxAppGetPayParam> request;
    private static final String path = "as/" + PaymentPaths.getWxAppPayParamPath;

    public WxAppPayRequest(QuarorenRequest<WxAppGetPayParam> request, PacketReader.PacketListener listener) {
        // Sets the content type to Apache's default binary MIME type, application/octet-stream.
        this(request, ContentType.DEFAULT_BINARY.getMimeType(), listener);
    }

    public WxAppPayRequest(QuarorenRequest<WxAppGetPayParam> request, String contentType, PacketReader.PacketListener listener) {
        super(path, listener, contentType);
        this.request = request;

    }

    @Override
    protected HttpEntity createEntity() {
        // 长度未知，以流的方式发送
        return new InputStreamEntity(new PacketInputStream(request), -1L);
    }
}
