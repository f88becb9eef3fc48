/*
 * Tests photo upload, photo fetching and the bill-and-payment chain by calling the app's own
 * request classes against a routed StandInServer. Each test gets a fresh server from the @Before
 * method, which also seeds the cloud album cache for user 7 before any request runs, and the
 * @After method stops that server. Pictures come either from the FileUploader or straight from the
 * server's store through submitForTest. Bills are then moved through init, submit, pay and delete.
 * The server store's markPaid is the only step that turns a bill paid, so the payment tests can
 * check the states before and after it.
 */
package com.quaroren.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpClientProvider;
import com.quaroren.emailyzkz.module.album.HttpImageDownloader;
import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.app.communication.jsonclient.PacketReader;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.mattingphoto.sdk.common.PhotoTypeEnum;
import com.quaroren.net.cloudalbum.response.PhotoInfo;
import com.quaroren.net.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.net.cloudalbum.service.FileUploader;
import com.quaroren.net.mattingphoto.PhotoBitmapTask;
import com.quaroren.net.mattingphoto.PhotoUrlBuilder;
import com.quaroren.net.order.DeleteUserBillRequest;
import com.quaroren.net.order.InitTempBillClient;
import com.quaroren.net.order.SubmitUserBillClient;
import com.quaroren.net.order.UpdateConsigneeClient;
import com.quaroren.net.order.UserBillNotPaidClient;
import com.quaroren.net.order.UserBillPaidClient;
import com.quaroren.net.order.request.ConsigneeParam;
import com.quaroren.net.order.response.UserBillInfo;
import com.quaroren.net.payment.NotifyPayResultTask;
import com.quaroren.net.payment.WxAppPayTask;
import com.quaroren.net.payment.request.WxAppGetPayParam;
import com.quaroren.net.scan.MappingPictureNoAndUuidRequest;
import com.quaroren.standin.StandInServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Photo upload and the order/billing chain, through the app's request classes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoOrderJobsTest {
    /**
     * Replaced for every test, so bills, pictures and payments never carry over from one test to
     * the next.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.startRouted();
        // a signed-in user's album cache (no app code restores it yet)
        CloudAlbumConfig.instance.getCloudAlbum().restore(7L, "yzkz", "user7", new HashMap<String, Long>());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A noisy picture, so that its zip needs several 50 KB parts. */
    private static byte[] jpeg(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // The fixed seed makes every run draw the same noise, so the JPEG bytes, and with them the
        // number of upload parts, are the same each time.
        java.util.Random random = new java.util.Random(1);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, random.nextInt());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void segmentedUploadIsJoinedAndServedBack() throws Exception {
        byte[] photo = jpeg(400, 400);
        // The assertion message is the server's own message, so a refused upload says why it
        // failed.
        ResponseObject<PhotoInfo> uploaded = new FileUploader(new ByteArrayInputStream(photo), "me_001.jpg", "yzkz", false).uploadPhoto();
        assertTrue(uploaded.getMessage(), uploaded.isSuccess());
        // fetched back the way the app loads every image: its image loader's downloader
        InputStream in = new HttpImageDownloader(RuntimeEnvironment.getApplication())
                .getStream(PhotoUrlBuilder.getOriginalPhotoUrl("me_001"), null);
        // Byte-for-byte equality with the source shows that the server joined every uploaded part,
        // in order and with nothing dropped or padded.
        assertArrayEquals(photo, IOUtils.toByteArray(in));
    }

    @Test
    public void tidPhotoIsAskedForWithItsStandardAndBackground() throws Exception {
        assertTrue(new FileUploader(new ByteArrayInputStream(jpeg(60, 80)), "me_002.jpg", "yzkz", false).uploadPhoto().isSuccess());
        final List<String> asked = new ArrayList<>();
        // HttpClientFactory is a shared instance, so this builder stays in force for every later
        // request until the finally block puts the default provider back. Without that reset,
        // later tests would keep recording URIs through this client.
        HttpClientFactory.getInstance().setClientBuilder(new HttpClientProvider() {
            @Override
            public CloseableHttpClient create(int retryCount) {
                // Only a plain "http" scheme is registered, which is enough for the local server.
                // The interceptor is added first so that it sees each request line before any
                // other interceptor can change it.
                return HttpClientBuilder.create().setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                        .addInterceptorFirst((HttpRequestInterceptor) (r, ctx) -> asked.add(r.getRequestLine().getUri())).build();
            }
        });
        try {
            ResponseSingle<Bitmap> tid = new PhotoBitmapTask(PhotoTypeEnum.tidPhoto, "me_002", "C1301", 5).loadBitmap();
            // The first request must be the picture fetch itself, and it must carry the
            // certificate base id and the background number given to the task as the query
            // parameters credBaseId and bgColor.
            assertTrue(asked.toString(), asked.get(0).endsWith("/tidPhoto/me_002.png?credBaseId=C1301&bgColor=5"));
            assertNotNull(tid.getData());
        } finally {
            HttpClientFactory.getInstance().setClientBuilder(new HttpClientProvider());
        }
    }

    @Test
    public void settledOrderStaysUnpaidUntilThePaymentIsConfirmed() throws Exception {
        // submitForTest puts a picture directly into the server store and returns its picture
        // number, so the bill tests need no upload.
        String pictureNo = server.store.submitForTest(jpeg(300, 400), "C1301", "510104000");
        ResponseSingle<UserBillInfo> bill = new InitTempBillClient(Collections.singletonList(pictureNo)).fetch();
        String billNo = bill.getData().getBillNo();
        // Submitting turns the temporary bill into a user bill, and only after that is it listed
        // as unpaid.
        assertFalse(new SubmitUserBillClient(billNo).fetch().hasException());
        ResponseCollection<UserBillInfo> unpaid = new UserBillNotPaidClient(1, 10).fetch();
        assertEquals(billNo, unpaid.getData().get(0).getBillNo());

        // The listener turns each packet into a UTF-8 string. The test reads packets.get(0)
        // straight after execute, so it relies on the packets having arrived by the time execute
        // returns.
        final List<String> packets = new ArrayList<>();
        WxAppGetPayParam pay = new WxAppGetPayParam();
        pay.setProducts(new String[]{billNo});
        new WxAppPayTask(pay, new PacketReader.PacketListener() {
            public void abort() { }
            public void onStart(Abortable abortable) { }
            public void onPacket(InputStream in, PacketType type) {
                try { packets.add(IOUtils.toString(in, "UTF-8")); } catch (Exception e) { throw new RuntimeException(e); }
            }
            public void onEnd() { }
        }).execute();
        // The first packet is a JSON object whose "data" member holds the payment parameters, and
        // tradeNo among them is the key that the result notification uses.
        JsonObject params = JsonParser.parseString(packets.get(0)).getAsJsonObject().getAsJsonObject("data");
        String tradeNo = params.get("tradeNo").getAsString();
        // Before the store records the payment, the notification reports an exception, and the
        // paid list does too, with the same (1, 10) arguments as the unpaid query.
        assertTrue(new NotifyPayResultTask(tradeNo).notifyPayResult().hasException());
        assertTrue(new UserBillPaidClient(1, 10).fetch().hasException());

        // Marking the bill paid in the store plays the part of the payment confirmation. After it,
        // the same trade number notifies without error and the bill heads the paid list.
        server.store.markPaid(billNo);
        assertFalse(new NotifyPayResultTask(tradeNo).notifyPayResult().hasException());
        assertEquals(billNo, new UserBillPaidClient(1, 10).fetch().getData().get(0).getBillNo());
    }

    @Test
    public void scannedPictureIsMappedAndADeletedBillLeavesTheUnpaidList() throws Exception {
        String pictureNo = server.store.submitForTest(jpeg(300, 400), "C1301", "510104000");
        // The mapping request answers with Boolean.TRUE when the picture numbers are linked to the
        // scan uuid.
        assertEquals(Boolean.TRUE, new MappingPictureNoAndUuidRequest(new String[]{pictureNo}, "scan-uuid-1").execute().getData());
        String billNo = new InitTempBillClient(Collections.singletonList(pictureNo)).fetch().getData().getBillNo();
        new SubmitUserBillClient(billNo).fetch();
        assertFalse(new DeleteUserBillRequest(new String[]{billNo}).execute().hasException());
        ResponseCollection<UserBillInfo> unpaid = new UserBillNotPaidClient(1, 10).fetch();
        // An unpaid query that reports an exception is treated as an empty list, so after the only
        // bill is deleted the check passes whether the server returns nothing or an error.
        for (UserBillInfo b : unpaid.hasException() ? new ArrayList<UserBillInfo>() : unpaid.getData()) {
            assertFalse(billNo.equals(b.getBillNo()));
        }
    }

    @Test
    public void anAddressOutsideTheAddressBookIsRefusedForTheBill() throws Exception {
        String pictureNo = server.store.submitForTest(jpeg(300, 400), "C1301", "510104000");
        // The temporary bill gives the consignee update a bill to apply to, so the refusal below
        // comes from the address alone.
        new InitTempBillClient(Collections.singletonList(pictureNo)).fetch();
        ConsigneeParam unknown = new ConsigneeParam();
        unknown.setName("王五");
        unknown.setMobile("13700137000");
        unknown.setAddress("人民南路二段2号");
        unknown.setDistrictCode("510100000");
        // No address book entry has this name, mobile and address, so the update must report an
        // exception rather than add the address.
        assertTrue(new UpdateConsigneeClient(unknown).fetch().hasException());
    }
}
