/*
 * Turns packets from a PacketReader into a two-step payment exchange for subclasses. Each JSON
 * packet is read fully as UTF-8 and parsed with Gson, and the state field decides whether it is
 * read as the apply response carrying pay parameters or as the later payment callback result. A
 * successful apply moves state to PayCallback, and a callback of either outcome returns it to
 * ApplyPaying, so one instance can serve repeated rounds in order. Subclasses receive the results
 * through the abstract hooks, and the input stream is closed after every packet.
 */
package com.quaroren.net.payment.response;

import com.google.gson.reflect.TypeToken;
import com.quaroren.access.sdk.contact.WechatPayParams;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReader;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.payment.IWxPayParamImp;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import org.apache.http.util.ByteArrayBuffer;

public abstract class PaymentCallbackHandler implements PacketReader.PacketListener {
    /**
     * TypeToken subclasses keep the generic argument of ResponseSingle, which a plain class
     * literal would lose to erasure, so Gson can build the nested data object.
     */
    private static Type TYPE_OF_CALLBACK = new TypeToken<ResponseSingle<PayCallbackResult>>() {
    }.getType();
    private static Type TYPE_OF_APPLY = new TypeToken<ResponseSingle<IWxPayParamImp>>() {
    }.getType();
    /**
     * Instance state shared across calls, so packets must arrive in apply-then-callback order for
     * each round.
     */
    private PayCallbackState state = PayCallbackState.ApplyPaying;

    @Override
    public void onPacket(InputStream in, PacketType packetType) {
        try {
            // Only JSON packets are handled; any other type throws a RuntimeException that the
            // IOException catch does not take, though the finally block still closes the stream.
            switch (packetType) {
                case JSON:
                    String serialJson = readStream(in);
                    switch (state) {
                        case ApplyPaying:
                            ResponseSingle<WechatPayParams> applyResponse = GsonFactory.SingleTon.create().fromJson(serialJson, TYPE_OF_APPLY);
                            if (!applyResponse.hasException()) {
                                onPayParams(applyResponse.getData());
                                // The state moves on only after onPayParams returns normally; if
                                // onPayParams throws, the handler stays in ApplyPaying.
                                state = PayCallbackState.PayCallback;
                            } else {
                                onApplyFailure(applyResponse.getException().getCode(), applyResponse.getException().getMessage());
                                // A failed apply leaves the handler expecting another apply
                                // response rather than a callback.
                                state = PayCallbackState.ApplyPaying;
                            }
                            break;
                        case PayCallback:
                            ResponseSingle<PayCallbackResult> callbackResponse = GsonFactory.SingleTon.create().fromJson(serialJson, TYPE_OF_CALLBACK);
                            if (!callbackResponse.hasException()) {
                                onCallbackSuccess(callbackResponse.getData());
                            } else {
                                onCallbackFailure(callbackResponse.getException().getCode(), callbackResponse.getException().getMessage());
                            }
                            // Runs after either callback hook returns, so the next packet is again
                            // read as an apply response; if a hook throws, this reset is skipped.
                            state = PayCallbackState.ApplyPaying;
                            break;
                        default:
                            throw new RuntimeException("what's happen again");
                    }
                    break;
                default:
                    throw new RuntimeException("what's happen?");
            }
        } catch (IOException e) {
            onIoError(e);
        } finally {
            // Closing here covers normal, IOException and runtime exits alike; a close failure is
            // also reported to onIoError, so one packet can trigger onIoError twice.
            try {
                in.close();
            } catch (IOException ioEle) {
                onIoError(ioEle);
            }
        }
    }

    /**
     * Reads in 256-byte chunks until read returns 0 or -1, and decodes only once at the end so
     * multi-byte UTF-8 characters split across chunks stay intact; a 600-byte body takes reads of
     * 256, 256 and 88.
     */
    private String readStream(InputStream in) throws IOException {
        byte[] buffer = new byte[256];
        ByteArrayBuffer bab = new ByteArrayBuffer(256);
        int len = 0;
        while ((len = in.read(buffer)) > 0) {
            bab.append(buffer, 0, len);
        }
        return new String(bab.toByteArray(), Charset.forName("UTF-8"));
    }

    /**
     * Receives the data of a successful apply response; returning normally is what moves the
     * handler on to the callback step.
     */
    protected abstract void onPayParams(WechatPayParams params);

    public abstract void onAborted();

    @Override
    public void abort() {
        onAborted();
    }

    protected abstract void onCallbackSuccess(PayCallbackResult payCallbackResult);

    protected abstract void onCallbackFailure(int errCode, String message);

    protected abstract void onIoError(IOException e);

    protected abstract void onApplyFailure(int errCode, String message);
}
