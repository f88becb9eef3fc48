package com.quaroren.emailyzkz.module.certsubmit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quaroren.bean.exception.ExceptionInfo;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.asynctask.LoadingDialog;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.emailyzkz.module.cert.crop.StandardCropParams;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationCredAgainEnum;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.net.NanoHTTPD;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.photosubmit.UploadSuccessChecker;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.web.WebViewActivity;
import com.quaroren.util.TaskUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.io.FileUtils;

/**
 * 处理失败页面：样例图与拍摄的照片拼接后，经本地服务提供给网页加载
 */
@SuppressLint("SetJavaScriptEnabled")
public class AnalyseFailureFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {
    private static final String LOGTAG = AnalyseFailureFragment.class.getSimpleName();

    /**
     * Ordinal of SUBMIT_PROCESSING in whichever navigation enum inflateContent picked; handed to
     * the settlement centre as extra_index.
     */
    private int navigationOrdinal;
    private NanoHTTPD localServer;
    private Handler handler = new Handler();
    private WebView webView;
    /**
     * Starting page address, failure message plus urlParams; reloaded by the error text and used
     * as the origin reference for every bridge check.
     */
    private String pageUrl;
    // address of the page currently shown: the page url, then each page as it starts loading
    private volatile String currentPageUrl;
    private String urlParams;
    private String failureMessage;
    private String baseId;
    private String districtCode;
    private TextView netErrorText;
    private ImageButton backButton;
    /**
     * Composite JPEG in the cache dir, served by localServer and deleted in onDestroy; null when
     * decoding or saving failed.
     */
    private File imageFile;

    /**
     * Only one check request is kept: submitCertificate cancels the previous one and onDestroy
     * cancels the last.
     */
    private ProgressAsyncTask<Void, Integer, ResponseSingle<Boolean>> submitTask;

    private Uri imageUri;
    /**
     * Serves the composite image file to the page over a local HTTP port.
     */
    static class PhotoServer extends NanoHTTPD{
        private final File imageFile;

        public PhotoServer(File file) {
            super("127.0.0.1", randomPort());
            this.imageFile = file;
        }

        /**
         * Ignores the path, method, headers and parameters: every request gets the whole image
         * file as image/jpeg with its length, through a fresh FileInputStream. An IOException such
         * as a missing file is logged and yields a null response.
         */
        @Override
        public Response a(String uri, Method method, Map<String, String> headers, Map<String, String> parms, Map<String, String> files) {
            Response response = null;
            try {
                response = new ImageResponse(new ImageStatus(),"image/jpeg",new FileInputStream(imageFile),imageFile.length());
            } catch (IOException e) {
                Log.e(LOGTAG," load fail image ",e);
            }
            return response;
        }

        /**
         * nextInt(5000) gives 0..4999 and % 1001 folds it into 0..1000, so the port lies in
         * 4000..5000; for example 2500 % 1001 = 498 gives port 4498.
         */
        private static int randomPort(){
            Random r = new Random();
            int i = r.nextInt(5000) % 1001 ;
            return 4000 + i;
        }

    }

    static class ImageResponse extends NanoHTTPD.Response{

        protected ImageResponse(NanoHTTPD.Response.b status, String mimeType, InputStream data, long totalBytes) {
            super(status, mimeType, data, totalBytes);
        }
    }

    static class ImageStatus implements NanoHTTPD.Response.b {

        @Override
        public String getDescription() {
            return null;
        }

    }


    /**
     * Extras are read only when failuremsg is present; otherwise imageUri, baseId and districtCode
     * stay null. The upload history entry is dropped on every creation, whether or not the extras
     * exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("failuremsg")){
            failureMessage = intent.getStringExtra("failuremsg");
            imageUri = intent.getParcelableExtra("credphotouri");
            baseId = intent.getStringExtra("extra_baseid");
            districtCode = intent.getStringExtra("extra_district_code");
        }
        removeSavedItem();
    }
    /**
     * Removes the upload-history entry at the stored index from the JSON list kept in RemPrefEver,
     * rewrites the list and clears the index. An out-of-range index leaves the list unchanged but
     * still clears the index, while a list that parses to null leaves both untouched. For example,
     * three entries with index 1 keep entries 0 and 2.
     */
    private void removeSavedItem() {
        String jsonStr = RemPrefEver.getInstance().getUploadResultHistory();
        List<StandardCropParams> uploadHistoryBeens = GsonFactory.SingleTon.create().fromJson(jsonStr, new TypeToken<List<StandardCropParams>>(){}.getType());
        if (uploadHistoryBeens!=null){
            int index = RemPrefEver.getInstance().getUploadResultHistoryIndex();
            if (uploadHistoryBeens.size()>index&&index>=0){
                uploadHistoryBeens.remove(index);
            }
            jsonStr = GsonFactory.SingleTon.create().toJson(uploadHistoryBeens);
            RemPrefEver.getInstance().setUploadResultHistory(jsonStr);
            RemPrefEver.getInstance().clearUploadResultHistoryIndex();
        }
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_handler_failed);
        View view =  stub. inflate();
        NavigationBarView navigationBarView = (NavigationBarView) view. findViewById(R.id.chf_NavigationBarView);
        // Restarted certification uses the cred-again step bar, otherwise the normal one; both
        // mark SUBMIT_PROCESSING and remember its ordinal for openSettlementCenter.
        if (RemPrefEver.getInstance().isRestartCred()){
            navigationOrdinal = NavigationCredAgainEnum.SUBMIT_PROCESSING.ordinal();
            navigationBarView.setNavigationCredAgainEnum(NavigationCredAgainEnum.SUBMIT_PROCESSING, 1);
        }else {
            navigationOrdinal = NavigationNormalProcessEnum.SUBMIT_PROCESSING.ordinal();
            navigationBarView.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.SUBMIT_PROCESSING, 1);
        }
        navigationBarView.setListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The selected index is mapped back through the same enum the bar was built with;
                // an index past the end is ignored and only ORDER_PAY does anything.
                if (RemPrefEver.getInstance().isRestartCred()){
                    NavigationCredAgainEnum navigationItemEnum = null;
                    NavigationCredAgainEnum[] array = NavigationCredAgainEnum.values();
                    if (index<array.length)
                        navigationItemEnum = array[index];
                    if (navigationItemEnum != null){
                        switch (navigationItemEnum){
                            case ORDER_PAY:
                                openSettlementCenter();
                                break;
                        }
                    }
                }else{
                    NavigationNormalProcessEnum navigationItemEnum = null;
                    NavigationNormalProcessEnum[] array = NavigationNormalProcessEnum.values();
                    if (index<array.length)
                        navigationItemEnum = array[index];
                    if (navigationItemEnum != null){
                        switch (navigationItemEnum){
                            case ORDER_PAY:
                                openSettlementCenter();
                                break;
                        }
                    }
                }

            }
        });
        webView = (WebView) view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageWebClient(getActivity()));
        webView.setWebChromeClient(new ChromeClient());
        // Pages reach the bridge as window.xf; its methods are called off the UI thread, which is
        // why currentPageUrl is volatile.
        webView.addJavascriptInterface(new JsBridge(), "xf");
        // Built before the server because PhotoServer is handed this file; imageUri comes from
        // onCreate.
        imageFile = createFailureImage(imageUri);
        netErrorText = (TextView)view.findViewById(R.id.web_net_err_tv);
        netErrorText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Retries the starting page, not the page that failed.
                webView.loadUrl(pageUrl);
            }
        });
        // Without a connection only a toast is shown: no server is created and nothing is loaded.
        if(!NetworkMonitor.getInstance().isConnected()){
            Toast.makeText(getActivity(), getActivity().getString(R.string.at_err_network_abnormal), Toast.LENGTH_SHORT).show();
        }else{
            try {
                localServer = new PhotoServer(imageFile);
                localServer.c();
                // buildUrlParams reads localServer, so the server must be created first.
                buildUrlParams();
                // The params begin with &, so failureMessage must already carry a query string for
                // them to be read as parameters.
                pageUrl = failureMessage + urlParams;
                // Seeds the origin reference before any onPageStarted so bridge calls from the
                // first page pass the check.
                currentPageUrl = pageUrl;
                webView.loadUrl(pageUrl);
            } catch (IOException e) {
                // On failure a second PhotoServer, with a new random port, is created once more,
                // but no page is loaded in this path.
                try{
                    localServer = new PhotoServer(imageFile);
                    localServer.c();
                }catch (IOException e1){
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Posted through handler so the visibility changes run after the current callback; the null
     * checks cover a post that runs after onDestroy cleared webView.
     */
    private void showWebView(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView!= null)
                    webView.setVisibility(View.VISIBLE);
                if (netErrorText !=null)
                    netErrorText.setVisibility(View.GONE);
            }
        });
    }

    private void showLoadError(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is skipped once the fragment is no longer alive, but the views still
                // switch to the error text, which reloads pageUrl when tapped.
                if (AppHelper.isFragmentAlive(AnalyseFailureFragment.this))
                    showErrorDialog(getString(R.string.load_err));
                if (webView!= null)
                    webView.setVisibility(View.GONE);
                if (netErrorText !=null)
                    netErrorText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showErrorDialog(String text) {
        new MessageDialog(getActivity(), text,
                new MessageDialog.DialogClickListener(){
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void openSettlementCenter(){
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        intent.putExtra("extra_index", navigationOrdinal);
        startActivity(intent);
    }

    private void buildUrlParams(){
        // picPath is the URL-encoded loopback address of the local server with a fixed path;
        // PhotoServer ignores the path. baseid is added only when non-empty; districtcode is
        // always added, so a null districtCode is appended as the text null.
        urlParams = "&picPath=" + URLEncoder.encode("http://127.0.0.1:"+ localServer.a() + "/abgcgjfsl");
        Log.w(LOGTAG, " baseId : " + baseId);
        if (!TextUtils.isEmpty(baseId)){
            urlParams = urlParams + "&baseid=" + baseId;
        }
        urlParams = urlParams + "&districtcode=" + districtCode;

    }

    /**
     * Cancels the pending check, releases the server and deletes the composite file before super.
     * The WebView is destroyed last and the field nulled so posted runnables skip it.
     */
    @Override
    public void onDestroy() {
        TaskUtils.cancelTask(submitTask,"AnalyseFailureFragment");
        if (localServer != null)
            localServer.d();
        if (imageFile != null)
            FileUtils.deleteQuietly(imageFile);
        super.onDestroy();
        if (webView != null){
            webView.removeAllViews();
            webView.destroy();
            webView  = null;
        }
    }

    /**
     * Only onCreateWindow adds behaviour, switching the back button to the icon_jt image;
     * backButton is set in inflateBanner, which must already have run.
     */
    private class ChromeClient extends WebChromeClient{
        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            backButton.setImageResource(R.drawable.icon_jt);
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    /**
     * Shows one LoadingDialog from page start to page finish, tracks currentPageUrl, switches the
     * back icon on navigation, and turns load errors into the error view.
     */
    private class PageWebClient extends WebViewClient {
        LoadingDialog dialog ;

        public PageWebClient (Activity activity){
            dialog = new LoadingDialog(activity);
        }
        /**
         * Returns the default result, so the WebView still handles the link itself; only the back
         * icon changes.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            backButton.setImageResource(R.drawable.icon_jt);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start moves the origin checked by the bridge, so after navigating to
            // another origin the bridge stays inert until a same-origin page starts.
            currentPageUrl = url;
            showWebView();
            // The isShowing check avoids calling show again when pages start back to back.
            if (!dialog.isShowing())
                dialog.show();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (dialog.isShowing())
                dialog.dismiss();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.e(LOGTAG,"onLoadResource url " + url);
            super.onLoadResource(view, url);
        }

        /**
         * Swaps the WebView for the retry text and, while the fragment is alive, shows the
         * load_err dialog.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showLoadError();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Fractions of the background width and height giving the photo window's left, top, right and
     * bottom edges.
     */
    private float[] cropRatios = new float[]{0.07f,0.07895f,0.93f,0.8421f};

    /**
     * Draws src, the background, onto a white RGB_565 canvas of its own size and fits dst, the
     * photo, into the window from cropRatios. The photo is scaled to cover the window and the
     * overflow is cut equally from both sides. Returns null when either bitmap is null or src has
     * a zero side. dst is recycled whenever a scaled copy was made, so the caller must not reuse
     * it.
     */
    private Bitmap cropAndOverlay(Bitmap src,Bitmap dst) {
        Bitmap result = null;
        if (src != null && dst != null) {
            int srcW = src.getWidth();
            int srcH = src.getHeight();
            // For a 1000x760 background: left 70, top (int)60.002 = 60, right 930, bottom
            // (int)639.996 = 639, giving an 860x579 window.
            int leftPer = (int) (srcW * cropRatios[0]);
            int topPer = (int) (srcH * cropRatios[1]);
            int rightPer = (int) (srcW * cropRatios[2]);
            int bottomPer = (int) (srcH * cropRatios[3]);
            final Rect rect = new Rect();
            rect.left = leftPer;
            rect.right = rightPer;
            rect.top = topPer;
            rect.bottom = bottomPer;

            int width = dst.getWidth();
            int height = dst.getHeight();
            int dstW = rect.right - rect.left;
            int dstH = rect.bottom - rect.top;
            Matrix m = new Matrix();
            float sx = 0f;
            float sy = 0f;
            float xLocate = 0f;
            float yLocate = 0f;
            // Cross-multiplied aspect test. A photo relatively wider than the window is scaled to
            // the window height and overflows sideways; otherwise it is scaled to the window width
            // and overflows vertically. The offset is minus half that overflow.
            if (width * dstH > dstW * height) { /* overlay bitmap is wider */
                sx= (float)dstH / height;
                sy = sx;
                xLocate = ((float)dstW - width * sx) * 0.5f;
            } else {
                sx = (float)dstW / width;/* overlay bitmap is taller */
                sy = sx;
                // With a 400x300 photo: 400*579 = 231600 is not above 860*300 = 258000, so sx =
                // 860/400 = 2.15, the scaled height is 645 and yLocate = (579 - 645) * 0.5 = -33.
                yLocate = ((float)dstH - height * sx) * 0.5f;
            }

            m.setScale(sx, sy);
            m.postTranslate((int) (0.5f + xLocate), (int) (0.5f + yLocate));
            Bitmap scaleResult =  Bitmap.createBitmap(dst, 0, 0, dst.getWidth(), dst.getHeight(), m, false);
            // dst is recycled only when createBitmap returned a different bitmap, since an equal
            // result would still be in use.
            if (!scaleResult.equals(dst)) {
                if (!dst.isRecycled()) {
                    dst.recycle();
                }
            }

            if (srcW != 0 && srcH != 0) {
                result = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(result);
                canvas.drawColor(0xFFFFFFFF);
                canvas.drawBitmap(src, 0, 0, null);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(0xFF000000);
                // The source rectangle skips |xLocate| or |yLocate| pixels at the start. In the
                // example it spans 0..860 across and 33..612 down, an 860x579 slice that maps one
                // to one onto the window.
                canvas.drawBitmap(scaleResult, new Rect((int) Math.abs(xLocate),(int) Math.abs((int)yLocate),  (int)(xLocate + scaleResult.getWidth()),(int) (yLocate + scaleResult.getHeight())), rect, paint);
            }
        }
        return result;
    }

    /**
     * Combines the fail01 drawable with the decoded photo and saves the result; any decode or save
     * failure ends in null.
     */
    private File createFailureImage(Uri srcUri ){
        Bitmap srcBp = BitmapFactory.decodeResource(getResources(), R.drawable.fail01);
        Bitmap failBp = decodeUri(srcUri);
        Bitmap dstBp = cropAndOverlay(srcBp, failBp);
        File file = null;
        try {
            file = saveBitmap(dstBp);
        } catch (IOException e) {
            Log.e(LOGTAG, e.getMessage());
        }
        return file;
    }

    /**
     * Only content and file URIs are opened, both through the ContentResolver. Any other scheme,
     * an unreadable stream or an undecodable image gives null, and an opened stream is closed in
     * every case.
     */
    private Bitmap decodeUri(Uri imageUri) {
        Bitmap bitmap = null;
        String scheme = imageUri.getScheme();
        if (!"content".equals(scheme) && !"file".equals(scheme))
            return bitmap;
        InputStream input = null;
        try {
            input = getActivity().getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Writes a quality-80 JPEG under one fixed name in the cache dir, so each call overwrites the
     * previous composite. A null bitmap returns null, and a write failure closes the stream and
     * passes the IOException to createFailureImage.
     */
    private File saveBitmap(Bitmap bitmap) throws IOException {
        if (bitmap == null)
            return null;
        File sharedDir = getActivity().getCacheDir();
        sharedDir.mkdir();
        File pictureFile = new File(sharedDir, "failImageExample.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } finally {
            TaskUtils.closeStream(fos);
        }
        return pictureFile;
    }

    /**
     * Runs the UploadSuccessChecker request and finishes the activity when it answers: true data
     * or an exception gives result 4390, false gives RESULT_OK. It is called on the UI thread,
     * which is why takePhoto posts it.
     */
    private void submitCertificate() {
        TaskUtils.cancelTask(submitTask, "AnalyseFailureFragment");
        final UploadSuccessChecker uploadSuccessRequest = new UploadSuccessChecker();
        submitTask = new ApiRequestTask<ResponseSingle<Boolean>>(uploadSuccessRequest, new ResultListener<ResponseSingle<Boolean>>(){
            @Override
            public void onResult(Executable<ResponseSingle<Boolean>> arg0, ResponseSingle<Boolean> parcelable) {
                    if(!parcelable.hasException()){
                        boolean response = parcelable.getData().booleanValue();
                        if (response){
                            getActivity().setResult(4390);
                            getActivity().finish();
                        }else{
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }else{
                        ExceptionInfo ex  = parcelable.getException();
                        Log.e(LOGTAG, ex.getMessage());
                        getActivity().setResult(4390);
                        getActivity().finish();
                    }
            }
        }, getActivity(), "AnalyseFailureFragment");
        submitTask.startTask();
    }

    /**
     * takePhoto, openWindow and previewImage first compare currentPageUrl with pageUrl through
     * WebViewActivity.isSameOrigin and return silently when that fails; closeWindow does nothing.
     */
    public class JsBridge {

        /**
         * Starts the check request rather than any camera; it is posted to the UI thread and
         * skipped once the activity is dead.
         */
        @JavascriptInterface
        public void takePhoto() {
            if (!WebViewActivity.isSameOrigin(currentPageUrl, pageUrl))
                return;
            if(!AppHelper.isActivityDead(getActivity())){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitCertificate();
                    }
                });
            }
        }

        @JavascriptInterface
        public void openWindow(String param) {
            if (!WebViewActivity.isSameOrigin(currentPageUrl, pageUrl))
                return;

            // Opens param as a URL in WindowWebViewFragment inside a new EmptyActivity.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", WindowWebViewFragment.class.getName());
            intent.putExtra("url", param);
            startActivity(intent);
        }

        @JavascriptInterface
        public void closeWindow() {
        }

        /**
         * The argument is ignored: the preview always shows imageUri, the original photo rather
         * than the composite, started with request code 1 on the host activity.
         */
        @JavascriptInterface
        public void previewImage(Object array) {
            if (!WebViewActivity.isSameOrigin(currentPageUrl, pageUrl))
                return;
            Activity activity = getActivity();
            Intent intent = new Intent(activity, EmptyActivity.class);
            intent.putExtra("cls", AnalyseFailurePreviewFullScreenFragment.class.getName());
            intent.putExtra("uri_key", imageUri);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * The back button starts with the home icon and navigation callbacks switch it to icon_jt.
     * Tapping it steps back in the WebView history while online, restoring the home icon, and
     * otherwise finishes with result 4389.
     */
    @Override
    protected void inflateBanner(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_banner_onlyback);
        View view = stub.inflate();
        TextView title=(TextView)view.findViewById(R.id.txtTopBannerTitle);
        title.setText(R.string.c_handle_result);
        backButton = (ImageButton)view.findViewById(R.id.btnBannerBack);
        backButton.setImageResource(R.drawable.home);
        view.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack() && NetworkMonitor.getInstance().isConnected()){
                    backButton.setImageResource(R.drawable.home);
                    webView.goBack();
                }else{
                    getActivity().setResult(4389);
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * Same rule as the banner back button, but finishing uses result 4390; returns true for every
     * back key-down and false for any other key event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack() && NetworkMonitor.getInstance().isConnected()){
                backButton.setImageResource(R.drawable.home);
                webView.goBack();
            }else{
                getActivity().setResult(4390);
                getActivity().finish();
            }
            handled = true;
        }
        return handled;
    }
}
