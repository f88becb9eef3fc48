// Stand-in for the app's server (no real one can be had here): JDK com.sun.net.httpserver, plain HTTP on
// 127.0.0.1:18080 (system property "standin.port" overrides), speaking the wire format the client reads
// (/work/requests/wire-format.md): JSON envelopes, the packet stream, multipart feedback, image GETs.
// All work is done on StandInStore, seeded from stubs/test-data/standin/seed.json.
package com.quaroren.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static com.quaroren.standin.StandInStore.*;

public class StandInServer {
    public static final int DEFAULT_PORT = 18080;
    static final byte STRING = 0, JSON = 1, BINARY = 2;

    /** One call: the envelope's param, the caller's identity, files and query of the request. */
    public static class Call {
        public JsonElement param = JsonNull.INSTANCE;
        public String endId = "", appDomain, path;
        public Map<String, String> query = new HashMap<>();
        public List<byte[]> files = new ArrayList<>();
        JsonObject p() { return param != null && param.isJsonObject() ? param.getAsJsonObject() : new JsonObject(); }
        String s() { return text(param); }
        long n() { return param == null || param.isJsonNull() ? 0 : param.getAsLong(); }
    }

    interface Handler { Object run(Call c) throws Exception; }

    /** Q = QuarorenResponse JSON, C = CommResponse JSON, P = packet stream (handler gives a list of packets), G = raw bytes. */
    enum Kind { Q, C, P, G }

    static class Route { Kind kind; Handler h; Route(Kind k, Handler h) { kind = k; this.h = h; } }

    /** Raw reply of a G route. */
    static class Raw { String mime; byte[] bytes; Raw(String m, byte[] b) { mime = m; bytes = b; } }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;
    private final int port;
    public final StandInStore store;

    public static int port() { return Integer.getInteger("standin.port", DEFAULT_PORT); }
    public static String baseUrl(int port) { return "http://127.0.0.1:" + port + "/"; }

    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        StandInServer s = new StandInServer(http.getAddress().getPort());
        s.http = http;
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin-server"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static StandInServer start() throws IOException { return start(port()); }

    /**
     * For tests: a server on a free port (tests of several JVMs may run at once), and the app's EndPointRouter
     * loaded from the app's own setting with its 127.0.0.1:18080 replaced by that port.
     */
    public static StandInServer startRouted() throws IOException {
        StandInServer s = start(0);
        String file = "endpointrouter/endpointrouter_beta.properties";
        InputStream in;
        try {
            in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(file);
        } catch (Throwable noRobolectric) {
            in = new java.io.FileInputStream("src/main/assets/" + file);
        }
        String setting = new String(readAll(in), StandardCharsets.UTF_8).replace("127.0.0.1:" + DEFAULT_PORT, "127.0.0.1:" + s.port);
        in.close();
        com.quaroren.app.communication.EndPointRouter.getInstance().load(new java.io.ByteArrayInputStream(setting.getBytes(StandardCharsets.UTF_8)));
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : port());
        System.out.println("stand-in server on " + baseUrl(args.length > 0 ? Integer.parseInt(args[0]) : port()));
        Thread.currentThread().join();
    }

    private StandInServer(int port) {
        this.port = port;
        this.store = new StandInStore(baseUrl(port));
        StandInStore s = store;
        // ---- session, user, system ----
        r(Kind.Q, "service/appdomain/authorize", c -> {
            if (c.p().get("appId") == null || c.p().get("appSignature") == null) throw new Fault(USER_ERR, "授权参数不完整");
            return obj("TEAKey", json(toList(s.authorize(c.endId))), "timeout", 7200);
        });
        r(Kind.Q, "as/sec/system/isEcho", c -> s.isAuthorized(c.endId));
        r(Kind.Q, "service/user/getUserInfo", c -> s.login(c.p(), c.endId));
        r(Kind.Q, "service/user/sync", c -> s.user(c.endId) > 0);
        // no param: may the session's user log in with WeChat (it is known here); a param: a WeChat code to check
        r(Kind.Q, "service/user/checkWxAuth", c -> c.param.isJsonNull() ? s.knows(c.endId) : s.checkWxCode(c.s()));
        // WeChat's own OAuth server (plain WeChat JSON, no envelope), reached through the app's setting
        r(Kind.G, "sns/oauth2/access_token", c -> wx(s.wxAccessToken(c.query.get("code"))));
        r(Kind.G, "sns/userinfo", c -> wx(s.wxUserInfo(c.query.get("access_token"), c.query.get("openid"))));
        r(Kind.Q, "service/user/bindWxAccount", c -> s.bindWx(c.p(), true));
        r(Kind.Q, "service/user/unbindWxAccount", c -> s.bindWx(c.p(), false));
        for (String p : new String[]{"as/sec/system/errlog", "as/open/endDev/androidSave", "as/open/endDev/updateDevFlatten",
                "service/imgMatting/addFailedResult", "service/imgMatting/addSucceedResult", "service/imgMatting/addMultiSucceedResult",
                "service/imgMatting/updateResult", "service/imgMatting/updateMultiResult", "service/submitInfo/add", "service/submitInfo/addMulti",
                "as/sec/payment/cancelPayment"})
            r(Kind.Q, p, c -> s.record(c.path, c.param));
        r(Kind.Q, "service/imgMatting/isGeFailedRecordLimit", c -> s.failedLimitReached(c.n()));
        r(Kind.Q, "service/imgMatting/isAnalysisOpen", c -> bool(s.seed, "analysisOpen"));
        r(Kind.Q, "as/sec/system/getWxAppId", c -> str(s.seed, "wxAppId"));
        r(Kind.Q, "service/appversion/checkUpgrad", c -> s.appVersion(c.p()));
        r(Kind.Q, "service/config/getConfig", c -> s.config(c.s()));
        r(Kind.Q, "as/open/submitSta/getSuccessfulCaseCount", c -> s.successfulCases());
        // ---- basic data ----
        r(Kind.Q, "as/open/basicdataVersion/getVersion", c -> {
            for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("versions").entrySet())
                if (e.getKey().equalsIgnoreCase(c.s())) return e.getValue().getAsInt();
            throw new Fault(NO_DATA, "未知的数据类型 " + c.s());
        });
        r(Kind.Q, "as/open/district/getProvinces", c -> s.childDistricts(null));
        r(Kind.Q, "as/open/district/getChildDistricts", c -> s.childDistricts(c.s()));
        r(Kind.Q, "as/open/district/getDistrict", c -> found(s.district(c.s())));
        r(Kind.Q, "as/open/baiduDistrict/getDistrictByBaiduCode", c -> s.districtByBaidu(c.s()));
        r(Kind.Q, "as/open/credHandlingDistrict/getProvinceList", c -> s.handlingChildren(null));
        r(Kind.Q, "as/open/credHandlingDistrict/getChildren", c -> s.handlingChildren(c.s()));
        r(Kind.Q, "as/open/credHandlingDistrict/getByCode", c -> found(s.handling(c.s())));
        r(Kind.Q, "as/open/credType/getCacheCertTypeCategory", c -> s.categories());
        r(Kind.Q, "as/open/credType/getCacheCertTypeList", c -> s.cacheTypes());
        r(Kind.Q, "as/open/homePage/getHomePageInfo", c -> s.homePage(c.s()));
        r(Kind.Q, "as/open/credType/getNeedShowReceiptStyleCredType", c -> s.receiptStyleTypes());
        r(Kind.Q, "as/open/districtCredType/getDistrictCredTypeList", c -> s.districtTypes(c.s()));
        r(Kind.Q, "as/open/districtCredType/getDistrictCertTypeByBaseIdAndDistrictCode", c -> {
            JsonObject t = s.type(str(c.p(), "credTypeBaseId"));
            if (!s.availableIn(t, str(c.p(), "districtCode"))) throw new Fault(NO_DATA, "该地区不办理此证件");
            return s.districtType(t, str(c.p(), "districtCode"));
        });
        r(Kind.Q, "as/open/template/getCutStandardByCertTypeBaseId", c -> s.cutStandard(s.type(c.s())));
        r(Kind.Q, "as/open/template/getCutStandardList", c -> each(s.leafTypes(), s::cutStandard));
        r(Kind.Q, "as/open/template/getCutMaskByCertTypeBaseId", c -> s.cutMask(s.type(c.s())));
        r(Kind.Q, "as/open/template/getCutMaskList", c -> each(s.leafTypes(), s::cutMask));
        r(Kind.C, "as/open/cutoption/getlist", c -> s.seed.get("cutOptions"));
        r(Kind.Q, "as/open/template/getCredEffectTemplateByCertTypeBaseId", c -> s.effectTemplate(s.type(c.s())));
        r(Kind.Q, "as/open/template/getCredPasteTemplateByCertTypeBaseId", c -> s.pasteTemplate(s.type(c.s())));
        r(Kind.Q, "as/open/template/getCredReceiptTemplateByCertTypeBaseId", c -> s.receiptTemplate(s.type(c.s())));
        r(Kind.Q, "as/open/template/getCredEffectLicenseLibraryTemplateList", c -> s.licenseLibrary());
        r(Kind.Q, "service/errorinfo/getErrorInfoListAtNew", c -> s.seed.get("errorInfo"));
        r(Kind.Q, "service/errorinfo/getErrorInfoVersion", c -> str(s.seed.getAsJsonObject("errorInfo"), "version"));
        r(Kind.Q, "service/alineFaceWidth/add", c -> s.addFaceWidth(c.p()));
        r(Kind.Q, "service/alineFaceWidth/getEffectiveFaceWidth", c -> s.faceWidth(c.p(), true));
        r(Kind.Q, "service/alineFaceWidth/getProbablyEffectiveFaceWidth", c -> s.faceWidth(c.p(), false));
        r(Kind.Q, "appcms/version", c -> s.seed.getAsJsonObject("cms").get("version"));
        r(Kind.Q, "appcms/adsenses", c -> s.adsenses());
        // ---- albums, photos ----
        r(Kind.Q, "service/album/getAlbumInfo", c -> s.album(str(c.p(), "userId"), str(c.p(), "albumName")));
        r(Kind.Q, "service/album/addAlbum", c -> s.addAlbum(c.p(), c.appDomain));
        r(Kind.Q, "service/photo/createPhoto", c -> s.createPhoto(c.p(), c.endId));
        r(Kind.P, "service/photo/uploadPhotoPart", c -> one(() -> s.uploadPart(c.p(), c.files)));
        r(Kind.Q, "service/sec/myphoto/getMyPhotoList", c -> paging(s.myPhotos(s.user(c.endId)), c.p()));
        r(Kind.Q, "service/sec/myphoto/delete", c -> s.deletePhotos(strings(c.param)));
        r(Kind.Q, "service/sec/mattingPhoto/getMattingPhotoResult", c -> { throw new Fault(NO_MATTING, "暂无抠图结果"); });
        r(Kind.G, "service/sec/makePhoto/", c -> image(s.blob(c.path.substring(c.path.lastIndexOf('/') + 1).replaceAll("\\.png$", ""))));
        r(Kind.G, "as/sec/credPhoto/showPhoto", c -> image(s.certPhotoBlob(c.query.get("pictureNo"))));
        r(Kind.G, "static/", c -> generated(c));
        r(Kind.G, "appcms/page/", c -> cmsPage(c.path.substring("appcms/page/".length())));
        r(Kind.G, "service/voice/voiceFree", c -> new Raw("audio/wav", silence()));
        // ---- cert photo submit ----
        r(Kind.P, "as/sec/credPhoto/submitPhoto", c -> packets(() -> s.submit(c.p(), s.user(c.endId))));
        r(Kind.P, "as/sec/credPhoto/multiSubmit", c -> packets(() -> multi(c)));
        r(Kind.Q, "as/sec/credPhoto/checkCredPhotoStateDetail", c -> s.stateOf(c.s()));
        r(Kind.Q, "as/sec/credPhoto/checkMultiCredPhotoStateDetail", c -> {
            JsonArray items = new JsonArray();
            for (String k : strings(c.param)) items.add(s.stateOf(k));
            return multiState(items);
        });
        r(Kind.Q, "as/open/credPhoto/checkServiceTime", c -> s.inServiceTime());
        r(Kind.Q, "as/sec/credPhoto/userEverIsHaveUploadPhotoSuccess", c -> s.everUploadedOk(s.user(c.endId)));
        r(Kind.Q, "as/sec/credPhoto/getMyCredPhotoInfoList", c -> paging(s.certPhotosOf(s.user(c.endId)), c.p()));
        r(Kind.Q, "as/sec/credPhoto/deleteMyCredPhoto", c -> s.deleteCertPhotos(strings(c.param)));
        r(Kind.Q, "as/sec/elecPhoto/mappingPictureNoAndUuid", c -> s.mapPictures(s.user(c.endId), c.p()));
        // ---- consignees, appointment, express ----
        r(Kind.Q, "as/sec/consignee/addConsignee", c -> num(s.consignee(s.user(c.endId), c.p(), null), "id"));
        r(Kind.Q, "as/sec/consignee/updateConsignee", c -> s.consignee(s.user(c.endId), c.p(), num(c.p(), "consigneeId") != 0 ? num(c.p(), "consigneeId") : num(c.p(), "id")) != null);
        r(Kind.Q, "as/sec/consignee/getConsigneeList", c -> nonEmpty(s.cartOfConsignees(s.user(c.endId))));
        r(Kind.Q, "as/sec/consignee/getDefaultConsignee", c -> s.defaultConsignee(s.user(c.endId)));
        r(Kind.Q, "as/sec/consignee/setDefaultConsignee", c -> s.setDefaultConsignee(s.user(c.endId), c.n()));
        r(Kind.Q, "as/sec/consignee/delConsignee", c -> s.deleteConsignee(s.user(c.endId), c.n()));
        r(Kind.Q, "as/sec/certDelivery/hasAppointByIdCode", c -> s.hasAppointment(c.s()));
        r(Kind.Q, "as/sec/certDelivery/hasDeliveryByIdCode", c -> s.hasDelivery(c.s()));
        r(Kind.Q, "as/sec/certDelivery/saveDeliveryInfo", c -> s.saveDelivery(c.p()));
        r(Kind.Q, "as/open/express/getExpressListOfNamespace", c -> s.seed.get("express"));
        r(Kind.Q, "as/open/shipType/getForecastServiceContent", c -> s.seed.get("forecast"));
        r(Kind.Q, "as/open/express/getExpreeDetailInfo", c -> {
            synchronized (s) {
                for (JsonObject b : s.bills.values()) if (c.s() != null && c.s().equals(str(b.getAsJsonObject("shipInfo"), "expressNum")))
                    return obj("expressNum", c.s(), "state", num(b, "state"), "stepInfos", arr(b, "stepInfos"));
            }
            throw new Fault(NO_DATA, "未找到该快递单");
        });
        r(Kind.Q, "as/open/shipType/getShipTypesByMultipleDistrictCodeAndCertTypeId", c -> s.seed.get("shipTypes"));
        // ---- cart, bills, payment ----
        r(Kind.Q, "as/sec/userCart/getUserCartItemCount", c -> (long) s.cartOf(s.user(c.endId)).size());
        r(Kind.Q, "as/sec/userCart/getUserCartItemList", c -> page(s.cartOf(s.user(c.endId)), c.p()));
        r(Kind.Q, "as/sec/userCart/delUserCartItemList", c -> s.deleteCart(s.user(c.endId), strings(c.param)));
        r(Kind.Q, "as/sec/userBill/createInitTempBill", c -> s.createBill(s.user(c.endId), strings(c.p().get("pictureNos"))));
        r(Kind.Q, "as/sec/userBill/updateUserBillShipType", c -> s.setShipType(s.user(c.endId), c.n()));
        r(Kind.Q, "as/sec/userBill/updateUserBillExpressCompany", c -> s.setExpress(s.user(c.endId), c.n()));
        r(Kind.Q, "as/sec/userBill/updateUserBillPrintNum", c -> s.setPrintNum(s.user(c.endId), c.p()));
        r(Kind.Q, "as/sec/userBill/updateUserBillConsignee", c -> s.setBillConsignee(s.user(c.endId), c.p()));
        r(Kind.Q, "as/sec/userBill/submitUserBill", c -> s.submitBill(s.user(c.endId), c.param.isJsonObject() ? str(c.p(), "billNo") : c.s()));
        r(Kind.Q, "as/sec/userBill/getUserBillToUpdate", c -> s.billToUpdate(s.user(c.endId), c.s()));
        r(Kind.Q, "as/sec/userBill/getUserBillByBillNo", c -> s.bill(s.user(c.endId), c.s()));
        r(Kind.Q, "as/sec/userBill/getUserBillByPictureNo", c -> s.billByPicture(s.user(c.endId), c.s()));
        r(Kind.Q, "as/sec/userBill/getUserBillListByNotPaid", c -> s.bills(s.user(c.endId), false, c.p()));
        r(Kind.Q, "as/sec/userBill/getUserBillListByPaid", c -> s.bills(s.user(c.endId), true, c.p()));
        r(Kind.Q, "as/sec/userBill/cancelUserBill", c -> s.cancelBill(s.user(c.endId), c.s()));
        r(Kind.Q, "as/sec/userBill/deleteUserBill", c -> s.deleteBills(s.user(c.endId), strings(c.param)));
        r(Kind.Q, "as/sec/payment/getPaymentTypeList", c -> s.seed.get("paymentTypes"));
        r(Kind.P, "as/sec/payment/getWxAppPayParam", c -> {
            List<Object> out = one(() -> s.payParams(s.user(c.endId), c.p()));
            // Billing: no payment reaches this server, so the pay callback says unpaid (code the client ignores,
            // then it asks notifyCoreQueryPayResult, which also answers unpaid until a test marks the bill paid).
            if (!(out.get(0) instanceof Fault)) out.add(new Fault(NOT_PAID, "未收到支付结果"));
            return out;
        });
        r(Kind.Q, "as/sec/payment/notifyCoreQueryPayResult", c -> s.payResult(c.s()));
        // ---- feedback, exams ----
        r(Kind.Q, "service/feedback/submitFeedback", c -> s.addFeedback(c.p(), c.files));
        r(Kind.C, "service/feedback/getFeedbackList", c -> s.feedbackOf(c.s()));
        r(Kind.C, "exam/checkUserId", c -> s.examsOf(c.s()));
    }

    private void r(Kind k, String path, Handler h) { (path.endsWith("/") ? prefixes : routes).put(path, new Route(k, h)); }

    // ---------- helpers for the routing table ----------
    interface Supplier<T> { T get() throws Exception; }
    static List<Object> one(Supplier<Object> f) throws Exception {
        List<Object> out = new ArrayList<>();
        try { out.add(f.get()); } catch (Fault e) { out.add(e); }
        return out;
    }
    static List<Object> packets(Supplier<List<JsonObject>> f) throws Exception {
        List<Object> out = new ArrayList<>();
        try { out.addAll(f.get()); } catch (Fault e) { out.add(e); }
        return out;
    }
    static List<Integer> toList(int[] a) { List<Integer> l = new ArrayList<>(); for (int v : a) l.add(v); return l; }
    static Object found(Object o) { if (o == null) throw new Fault(NO_DATA, "未找到"); return o; }
    static JsonArray nonEmpty(JsonArray a) { if (a.size() == 0) throw new Fault(NO_DATA, "暂无数据"); return a; }
    static JsonArray each(JsonArray a, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) out.add(f.apply(e.getAsJsonObject()));
        return out;
    }
    static JsonObject multiState(JsonArray items) {
        int state = 5;
        boolean unqualified = false;
        for (JsonElement i : items) { state = Math.min(state, (int) num(i.getAsJsonObject(), "state")); unqualified |= num(i.getAsJsonObject(), "state") == 4; }
        return obj("state", unqualified ? 4 : state, "resCredProcessDatas", items);
    }
    /** Multi submit: every object in the param that names a photoId is one photo; packets per phase. */
    private List<JsonObject> multi(Call c) {
        List<JsonObject> photos = new ArrayList<>();
        collectPhotos(c.param, photos);
        if (photos.isEmpty()) throw new Fault(NO_DATA, "没有要提交的照片");
        JsonObject top = c.p();
        List<List<JsonObject>> runs = new ArrayList<>();
        for (JsonObject p : photos) {
            JsonObject q = p.deepCopy();
            for (String k : new String[]{"userId", "albumId", "certificate"}) if (!q.has(k) && top.has(k)) q.add(k, top.get(k));
            runs.add(store.submit(q, store.user(c.endId)));
        }
        List<JsonObject> out = new ArrayList<>();
        int phases = 0;
        for (List<JsonObject> r : runs) phases = Math.max(phases, r.size());
        // one packet per phase (1, 3, 5 or 1, 4 per photo); an unqualified packet is the last
        for (int phase = 0; phase < phases && (out.isEmpty() || num(out.get(out.size() - 1), "state") != 4); phase++) {
            JsonArray items = new JsonArray();
            for (List<JsonObject> r : runs) items.add(r.get(Math.min(phase, r.size() - 1)));
            out.add(multiState(items));
        }
        return out;
    }
    private static void collectPhotos(JsonElement e, List<JsonObject> out) {
        if (e == null) return;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectPhotos(x, out);
        else if (e.isJsonObject()) {
            if (e.getAsJsonObject().has("photoId")) out.add(e.getAsJsonObject());
            else for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) collectPhotos(x.getValue(), out);
        }
    }
    static Raw wx(JsonObject o) { return new Raw("application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8)); }
    static Raw image(byte[] b) {
        if (b == null) return null;
        boolean png = b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P';
        return new Raw(png ? "image/png" : "image/jpeg", b);
    }
    /** Pictures the seed names by URL (masks, templates, icons): a plain PNG of the asked size. */
    static Raw generated(Call c) throws IOException {
        int w = Integer.parseInt(c.query.getOrDefault("w", "64")), h = Integer.parseInt(c.query.getOrDefault("h", "64"));
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 4000)), Math.max(1, Math.min(h, 4000)), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        String name = c.path.substring(c.path.lastIndexOf('/') + 1);
        g.setColor(name.startsWith("mask_") ? new Color(0, 0, 0, 0) : new Color(0xFF000000 | (name.hashCode() & 0x7F7F7F) | 0x808080, true));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x3060C0));
        if (name.startsWith("mask_")) g.drawOval(w / 5, h / 14, w * 3 / 5, h * 2 / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }
    Raw cmsPage(String key) {
        String title = store.cmsTitle(key);
        if (title == null) return null;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
    static byte[] silence() {
        int n = 8000; // half a second, 16 kHz 8-bit mono
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int[] hdr = {0x46464952, 36 + n, 0x45564157, 0x20746d66, 16, 0x00010001, 16000, 16000, 0x00080001, 0x61746164, n};
        for (int v : hdr) for (int i = 0; i < 4; i++) o.write(v >>> (8 * i));
        for (int i = 0; i < n; i++) o.write(128);
        return o.toByteArray();
    }

    // ---------- HTTP ----------
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            Route route = routes.get(path);
            if (route == null) for (Map.Entry<String, Route> e : prefixes.entrySet()) if (path.startsWith(e.getKey())) route = e.getValue();
            if (route == null) { send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8)); return; }
            Call c = new Call();
            c.path = path;
            c.endId = header(ex, "XF_ENDID", "");
            c.appDomain = header(ex, "XF_APPDOMAIN", null);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                String[] p = kv.split("=", 2);
                c.query.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = header(ex, "Content-Type", "");
            String requestNo = null;
            JsonElement envelope = null;
            if (route.kind == Kind.P) {
                envelope = readPackets(body, c.files);
            } else if (type.startsWith("multipart/form-data")) {
                envelope = readMultipart(body, type, c.files);
            } else if (body.length > 0 && !"GET".equals(ex.getRequestMethod())) {
                envelope = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            }
            if (envelope != null && envelope.isJsonObject()) {
                JsonObject env = envelope.getAsJsonObject();
                requestNo = str(env, "requestNo");
                c.param = env.has("param") ? env.get("param") : JsonNull.INSTANCE;
            }
            if (route.kind == Kind.G) {
                Raw raw = (Raw) route.h.run(c);
                if (raw == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, raw.mime, raw.bytes);
            } else if (route.kind == Kind.P) {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = ex.getResponseBody()) {
                    for (Object o : (List<?>) route.h.run(c)) {
                        byte[] b = gson.toJson(envelope(requestNo, o, false)).getBytes(StandardCharsets.UTF_8);
                        out.write(new byte[]{(byte) (b.length >>> 24), (byte) (b.length >>> 16), (byte) (b.length >>> 8), (byte) b.length, JSON});
                        out.write(b);
                        out.flush();
                    }
                }
            } else {
                Object data;
                try { data = route.h.run(c); } catch (Fault f) { data = f; }
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(envelope(requestNo, data, route.kind == Kind.C)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private JsonObject envelope(String requestNo, Object data, boolean comm) {
        JsonObject env = new JsonObject();
        env.addProperty("requestNo", requestNo);
        if (data instanceof Fault) {
            Fault f = (Fault) data;
            if (comm) {
                env.addProperty("state", (1 << 27) | (f.code & 0x07FFFFFF));
                env.addProperty("message", f.getMessage());
            } else {
                env.addProperty("error", true);
                env.add("exception", obj("code", f.code, "message", f.getMessage(), "level", 1));
            }
            return env;
        }
        if (comm) { env.addProperty("state", 0); env.add("message", JsonNull.INSTANCE); }
        else env.addProperty("error", false);
        env.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return env;
    }

    private static String header(HttpExchange ex, String name, String def) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? def : v;
    }

    private static void send(HttpExchange ex, int status, String mime, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", mime);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) != -1) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** [4-byte big-endian body length][type byte][body]...; the JSON packet is the envelope, BINARY packets the files. */
    static JsonElement readPackets(byte[] body, List<byte[]> files) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
        JsonElement envelope = null;
        while (true) {
            int len;
            try { len = in.readInt(); } catch (EOFException end) { break; }
            if (len <= 0) break;
            int type = in.readUnsignedByte();
            byte[] b = new byte[len];
            in.readFully(b);
            if (type == JSON && envelope == null) envelope = JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
            else if (type == BINARY) files.add(b);
        }
        return envelope;
    }

    /** multipart/form-data: part "param" is the envelope, parts "files" the files. */
    static JsonElement readMultipart(byte[] body, String contentType, List<byte[]> files) {
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        JsonElement envelope = null;
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)); // drop the CRLF before the boundary
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"param\"")) envelope = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            else if (headers.contains("name=\"files\"")) files.add(bytes);
        }
        return envelope;
    }

    public int getPort() { return port; }
}
