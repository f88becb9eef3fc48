/*
 * Runs request classes from several features against a StandInServer under Robolectric, checking
 * each path a reply can take back to the caller. Before each test, the server starts with its
 * routes and the auth context is set up with a fixed device id. After each test the server stops,
 * so tests share no server. The cases are a plain envelope, a parsed bean list, an error envelope,
 * an HTTP error status, the reauthorization handshake, a packet-stream reply delivered to a
 * handler, and a multipart upload with a file.
 */
package com.quaroren.app.communication;

import com.quaroren.access.sdk.contact.WechatPayParams;
import com.quaroren.app.communication.auth.AuthClientContext;
import com.quaroren.app.communication.auth.AuthState;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.feebacksdk.SubmitFeedbackRequest;
import com.quaroren.feebacksdk.request.AppFeeBackSubmitParam;
import com.quaroren.net.certtype.CacheCertTypeClient;
import com.quaroren.net.certtype.response.DistrictCertTypeData;
import com.quaroren.net.dataversion.BasicDataVersionRequest;
import com.quaroren.net.mattingphoto.MattingResultTask;
import com.quaroren.net.mattingphoto.model.MattingPhotoResult;
import com.quaroren.net.payment.WxAppPayRequest;
import com.quaroren.net.payment.request.WxAppGetPayParam;
import com.quaroren.net.payment.response.PayCallbackResult;
import com.quaroren.net.payment.response.PaymentCallbackHandler;
import com.quaroren.net.sslauth.SslReauthExecutor;
import com.quaroren.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Transport jobs against the stand-in server: request out, envelope back, errors, handshake,
 * packet stream and multipart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransportTest {

    /**
     * A fresh server for each test, started in startServer and stopped in stopServer.
     */
    private StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = StandInServer.startRouted();
        // Runs before every test, so requests carry the same device id. The reauth test passes
        // this id in and expects it back as the app domain.
        AuthClientContext.init("0", "transport-test-device");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void basicDataVersionComesBackInItsEnvelope() {
        ResponseSingle<Integer> response = new BasicDataVersionRequest("credtype").execute();
        // A good reply has no exception and carries both data and a request number taken from the
        // envelope.
        assertFalse(response.hasException());
        assertNotNull(response.getData());
        assertNotNull(response.getRequestNo());
    }

    @Test
    public void certTypeListIsParsedIntoItsBeans() {
        ResponseCollection<DistrictCertTypeData> response = new CacheCertTypeClient().fetchCacheCertTypes();
        assertFalse(response.hasException());
        assertFalse(response.getData().isEmpty());
        // Checking the first bean's title shows that fields were mapped, not just that a list
        // arrived.
        assertNotNull(response.getData().get(0).getTitle());
    }

    @Test
    public void errorEnvelopeReachesCallerAsExceptionInfo() {
        // An unknown photo id makes the server send an error envelope. It comes back inside the
        // response with the server's code 604, not as a thrown exception.
        ResponseSingle<MattingPhotoResult> response = new MattingResultTask(1, "no-such-photo", 7).fetchResult();
        assertTrue(response.hasException());
        assertEquals(604, response.getException().getCode());
    }

    @Test
    public void httpErrorStatusReachesCallerAsHttpResponseException() {
        try {
            // An anonymous AuthRequest to a path the server has no route for. getResponseType
            // gives Gson the generic response type, which erasure hides at runtime.
            new com.quaroren.app.communication.auth.AuthRequest<QuarorenRequest<Void>, ResponseSingle<Boolean>>(
                    "as/open/noSuchEndpoint", new QuarorenRequest<Void>()) {
                @Override
                protected java.lang.reflect.Type getResponseType() {
                    return new com.google.gson.reflect.TypeToken<ResponseSingle<Boolean>>() {
                    }.getType();
                }
            }.execute();
            fail("404 must not pass as an answer");
        } catch (ExecuteException e) {
            // HTTP failures, unlike error envelopes, are thrown: execute wraps an
            // HttpResponseException carrying status 404 in ExecuteException.
            assertTrue(e.getCause() instanceof HttpResponseException);
            assertEquals(404, ((HttpResponseException) e.getCause()).getErrorcode());
        }
    }

    @Test
    public void reauthHandshakeLeavesContextReadyAndEchoAnswers() throws ExecuteException {
        // no TEA key yet: the home screen's executor authorizes first, then echoes
        AuthState.setTeaKey(null);
        // After the handshake, the context must report encryption ready and hold the device id as
        // its app domain, and the echo must return TRUE.
        ResponseSingle<?> echo = (ResponseSingle<?>) new SslReauthExecutor("pwd", "transport-test-device", "secret", null, null).execute();
        assertTrue(AuthClientContext.isEncryptReady());
        assertEquals("transport-test-device", AuthClientContext.getAppDomain());
        assertEquals(Boolean.TRUE, echo.getData());
    }

    @Test
    public void packetStreamReplyReachesTheHandler() {
        final List<WechatPayParams> payParams = new ArrayList<>();
        final List<String> applyErrors = new ArrayList<>();
        WxAppGetPayParam param = new WxAppGetPayParam();
        param.setAmount(25f);
        param.setOpenid("openid-1");
        // The unknown bill is what makes the server refuse the payment request.
        param.setProducts(new String[]{"no-such-bill"});
        // The asserts right after send rely on the handler having been called by the time send
        // returns.
        new WxAppPayRequest(new QuarorenRequest<>(param), new PaymentCallbackHandler() {
            @Override
            protected void onPayParams(WechatPayParams params) {
                payParams.add(params);
            }

            @Override
            protected void onCallbackSuccess(PayCallbackResult result) {
            }

            @Override
            protected void onCallbackFailure(int errCode, String message) {
            }

            @Override
            protected void onIoError(IOException e) {
            }

            @Override
            protected void onApplyFailure(int errCode, String message) {
                applyErrors.add(message);
            }

            @Override
            public void onAborted() {
            }

            @Override
            public void onStart(com.quaroren.app.communication.jsonclient.Abortable abortable) {
            }

            @Override
            public void onEnd() {
            }
        }).send();
        // the server streams one JSON packet refusing the unknown bill
        assertTrue(payParams.isEmpty());
        // No pay params and exactly one apply failure carrying the server's message show the
        // refusal was routed to onApplyFailure only.
        assertEquals(1, applyErrors.size());
        assertEquals("订单不存在", applyErrors.get(0));
    }

    @Test
    public void feedbackIsSubmittedAsMultipart() throws IOException {
        // Four bytes are enough content, since the request is given only the file's path.
        File shot = File.createTempFile("feedback", ".jpg");
        FileOutputStream out = new FileOutputStream(shot);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        AppFeeBackSubmitParam param = new AppFeeBackSubmitParam();
        param.setPaths(new ArrayList<>(java.util.Collections.singletonList(shot.getPath())));
        param.setAdvise("拍照后无法保存");
        param.setContactInfo("13800000000");
        param.setUserId("7");
        // A reply with data and no exception shows the multipart body was accepted and answered.
        ResponseSingle<Integer> response = new SubmitFeedbackRequest(param).execute();
        assertFalse(response.hasException());
        assertNotNull(response.getData());
    }
}
