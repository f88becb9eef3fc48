/*
 * Runs a full-screen share sheet that sends a fixed title, a summary and a server-fetched link to
 * Weibo, the Wx timeline, a Wx friend or QQ. The link is fetched lazily. The first button press
 * finds shareUrl empty, records the chosen target in shareRunnable and starts fetchShareUrl, whose
 * success callback stores the link and replays the share. Each channel reports back its own way:
 * Weibo through onNewIntent and weiboResponse, Wx through a broadcast receiver calling the
 * WxShareCallback methods, QQ through an IUiListener. Most outcomes end in showResult, which shows
 * the result toast and closes the activity.
 */
package com.quaroren.emailyzkz.module.share;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.CmsUrlFetcher;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.sharesdk.qq.QqShareApi;
import com.quaroren.sharesdk.qq.ShareContent;
import com.quaroren.sharesdk.weibo.WeiboShareHelper;
import com.quaroren.sharesdk.wx.WxImageUtil;
import com.quaroren.sharesdk.wx.WxShare;
import com.quaroren.sharesdk.wx.WxShareCallback;
import com.quaroren.sharesdk.wx.WxShareContent;
import com.quaroren.sharesdk.wx.WxShareReceive;
import com.quaroren.uicomponent.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ShareDialogActivity extends Activity implements WxShareCallback {
    private Handler mainHandler;
    private ViewGroup rootView;
    protected int enterAnimation, exitAnimation;
    private WxShareReceive wxReceiver;
    /**
     * Launcher icon flattened onto white in onCreate; Wx shares use it as the thumbnail and QQ
     * shares write it out as the cached logo file.
     */
    private Bitmap thumbBitmap;
    private LoadingDialog progressDialog;
    /**
     * Holds the target chosen while the link was still missing, so fetchShareUrl can run that
     * share once the link arrives.
     */
    private ShareRunnable shareRunnable;
    private String shareUrl, shareTitle, shareContent;
    private View dialogView;
    private TextView resultText;
    private ImageView resultImage;
    private WeiboShareHelper weiboShareHelper;
    private IWeiboShareAPI weiboApi = null;
    // 1-client 2-web
    private int weiboAppMode;
    /**
     * Maps Weibo error codes onto showResult codes: 0 becomes success (0), 1 becomes cancel (2)
     * and 2 becomes failure (1). Any other code, or a null response, leaves the activity open.
     */
    private IWeiboHandler.Response weiboResponse = new IWeiboHandler.Response() {
        @Override
        public void onResponse(BaseResponse baseResponse) {
            if (baseResponse != null) {
                switch (baseResponse.errCode) {
                    case 0:
                        ShareDialogActivity.this.showResult(0);
                        break;
                    case 1:
                        ShareDialogActivity.this.showResult(2);
                        break;
                    case 2:
                        ShareDialogActivity.this.showResult(1);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup) View.inflate(this, R.layout.activity_share_dialog, null);
        setContentView(rootView);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Stretches the window to the full display so the share layout covers the whole screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // Reads the theme's window animation style, then looks up its close enter and exit
        // animations so finish can play them. A missing attribute yields 0, which
        // overridePendingTransition treats as no animation.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int animationStyleId = a.getResourceId(0, 0);
        a.recycle();
        a = getTheme().obtainStyledAttributes(animationStyleId, new int[]{android.R.attr.activityCloseEnterAnimation,
                android.R.attr.activityCloseExitAnimation});
        enterAnimation = a.getResourceId(0, 0);
        exitAnimation = a.getResourceId(1, 0);
        a.recycle();
        mainHandler = new Handler(Looper.getMainLooper());
        thumbBitmap = loadLogo(R.drawable.ic_launcher);
        registerWxReceiver();

        initWeibo(savedInstanceState);

        initShareViews();

        shareRunnable = new ShareRunnable();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A Weibo result can arrive as a new intent delivered here; handleWeiboResponse decodes it
        // and calls weiboResponse.
        weiboApi.handleWeiboResponse(intent, weiboResponse);
    }

    private void initWeibo(Bundle savedInstanceState) {
        // 创建微博 SDK 接口实例
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY", true);
        // 注册第三方应用到微博客户端中
        weiboApi.registerApp();

        // After the activity is recreated, the launching intent may carry a pending Weibo result,
        // so it is handled here as well.
        if (savedInstanceState != null) {
            weiboApi.handleWeiboResponse(getIntent(), weiboResponse);
        }
        weiboAppMode = 1;
        // Without the Weibo app installed, the helper is set up in web mode (2), which also
        // changes how shareToWeibo builds its webpage object.
        if (!weiboApi.isWeiboAppInstalled()) {
            weiboAppMode = 2;
        }
        weiboShareHelper = new WeiboShareHelper(this, "YOUR_WEIBO_APP_KEY", weiboAppMode, weiboApi);
    }

    private void initShareViews() {
        shareTitle = getResources().getString(R.string.share_title);
        shareContent = getResources().getString(R.string.share_content) + "”";
        dialogView = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, rootView, false);
        resultImage = (ImageView) dialogView.findViewById(R.id.share_dialog_layout_image);
        resultText = (TextView) dialogView.findViewById(R.id.share_dialog_layout_title);

        Button friendsCirle = (Button) findViewById(R.id.activity_share_dialog_friends_circle);
        Button wx = (Button) findViewById(R.id.activity_share_dialog_wx_friends);
        Button weibo = (Button) findViewById(R.id.activity_share_dialog_wb);
        Button qq = (Button) this.findViewById(R.id.activity_share_dialog_qq);
        Button cancel = (Button) this.findViewById(R.id.activity_share_dialog_cancel);
        friendsCirle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four share buttons follow this pattern. With no link yet, isShareUrlReady
                // has already started a fetch and the target is recorded so the fetch callback
                // replays it; with a link, the share runs at once. Each press during a fetch
                // starts another fetch, and the last recorded target wins.
                if (!isShareUrlReady()) {
                    shareRunnable.setShareType(ShareType.WX_TIMELINE);
                    return;
                }
                shareToWxTimeline();
            }
        });
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShareUrlReady()) {
                    shareRunnable.setShareType(ShareType.WX_FRIEND);
                    return;
                }
                shareToWxFriend();
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShareUrlReady()) {
                    shareRunnable.setShareType(ShareType.WEIBO);
                    return;
                }
                shareToWeibo();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShareUrlReady()) {
                    shareRunnable.setShareType(ShareType.QQ);
                    return;
                }
                shareToQQ();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogActivity.this.finish();
            }
        });
    }

    private Bitmap loadLogo(int logoId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap logo = BitmapFactory.decodeResource(getResources(), logoId, options);
        return flattenOnWhite(logo);
    }

    /**
     * Draws the bitmap over a white rectangle of the same size and config, so transparent areas
     * come out white in the resulting thumbnail.
     */
    private Bitmap flattenOnWhite(Bitmap newItem) {
        int withColorId = getResources().getColor(R.color.white);
        Paint p = new Paint();
        p.setColor(withColorId);
        Bitmap canvasBit = Bitmap.createBitmap(newItem.getWidth(), newItem.getHeight(), newItem.getConfig());
        Canvas c = new Canvas(canvasBit);
        c.drawRect(0, 0, newItem.getWidth(), newItem.getHeight(), p);
        c.drawBitmap(newItem, 0, 0, p);
        return canvasBit;
    }

    @Override
    public void onDestroy() {
        unregisterWxReceiver();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handed to the Tencent SDK unchanged with a null listener; other
        // codes are ignored.
        if (requestCode == 10106) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        } else if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    @Override
    public void onSuccess() {
        showResult(0);
    }

    @Override
    public void onCancel() {
        showResult(2);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // A Wx error is only logged. Unlike success and cancel, it neither shows a result nor
        // closes the activity.
        Log.e("ShareDialogActivity", errorMsg);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs right after super.finish, where overridePendingTransition takes effect, using the
        // animations read in onCreate.
        overridePendingTransition(enterAnimation, exitAnimation);
    }

    private void registerWxReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_com_quaroren_share_wx");
        wxReceiver = new WxShareReceive(this);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver gets
        // this activity as its WxShareCallback.
        registerReceiver(wxReceiver, filter, RECEIVER_NOT_EXPORTED);
    }

    private void unregisterWxReceiver() {
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
    }

    public void shareToQQ() {
        QqShareApi qqShareApi = new QqShareApi(this, "YOUR_QQ_APP_ID");
        final ShareContent content = new ShareContent();
        content.title = shareTitle;
        content.summary = shareContent;
        content.targetUrl = shareUrl;
        content.localImage = true;
        // The logo JPEG is cached in external storage and reused on later shares. When it is
        // missing, it is written from thumbBitmap at quality 100; if the file cannot be opened,
        // the share goes out without an image.
        File logo = new File(JoyeEnvironment.Instance.getExternalStorageForName("logo"), "logo.jpeg");
        if (logo.exists()) {
            content.imageUrl = logo.getAbsolutePath();
        } else {
            try {
                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(logo));
                content.imageUrl = logo.getAbsolutePath();
            } catch (FileNotFoundException e) {
                //ignore logo
            }
        }
        qqShareApi.shareContent(content, new IUiListener() {

            @Override
            public void onError(UiError arg0) {
                // Each callback posts to the main looper so showResult updates views on the UI
                // thread, whichever thread the SDK calls from.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        showResult(1);
                    }
                });
            }

            @Override
            public void onComplete(Object arg0) {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        showResult(0);
                    }
                });
            }

            @Override
            public void onCancel() {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        showResult(2);
                    }
                });
            }
        });
    }

    public void shareToWeibo() {
        Bitmap logo = loadLogo(R.drawable.logo_300);
        TextObject text = null;
        ImageObject image = null;
        WebpageObject webpage = null;
        // If the helper rejects the logo, the share stops with only a log line and the sheet stays
        // open.
        if (!weiboShareHelper.isThumbValid(logo)) {
            Log.e("ShareDialogActivity", "share weibo err,thumb is did not reach share stander");
            return;
        } else {
            // Wraps the title in # marks, followed by the summary and a trailing label for the
            // link.
            String summary = "#" + shareTitle + "#" + "  " + shareContent + "。下载链接：";
            text = weiboShareHelper.createTextObject(summary);
            image = weiboShareHelper.createImageObject(logo);
            // Web mode (2) passes shareUrl as the third argument; client mode (1) passes it as the
            // first two.
            if (weiboAppMode == 2) {
                webpage = weiboShareHelper.createWebpageObject("", "", shareUrl, "", logo);
            } else if (weiboAppMode == 1) {
                webpage = weiboShareHelper.createWebpageObject(shareUrl, shareUrl, "", "", logo);
            }
        }
        weiboShareHelper.share(text, image, webpage);
    }

    public void shareToWxTimeline() {
        shareToWx(1);
    }

    public void shareToWxFriend() {
        shareToWx(0);
    }

    /**
     * flag selects the Wx scene: 1 for the timeline, 0 for a single chat. If the Wx app is
     * missing, a toast shows and the sheet stays open.
     */
    private void shareToWx(int flag) {
        WxShare wxShare = new WxShare(this, "YOUR_WX_APP_ID", flag);
        boolean isInstalled = wxShare.isInstalled();
        if (!isInstalled) {
            Toast.makeText(this, getString(R.string.weixin_not_setup), Toast.LENGTH_SHORT).show();
            return;
        }
        wxShare.shareWebpage(buildWxShare(wxShare));
    }

    private WxShareContent buildWxShare(WxShare share) {
        byte[] data = null;
        // The thumbnail is encoded once. If WxShare reports it too large, compressToSize is called
        // with 32 and the bitmap is encoded again before the content is built.
        data = WxImageUtil.compressToBytes(thumbBitmap, false);
        if (share.isThumbTooLarge(data)) {
            WxImageUtil.compressToSize(thumbBitmap, 32);
            data = WxImageUtil.compressToBytes(thumbBitmap, false);
        }

        return new WxShareContent(shareTitle, shareContent, data, shareUrl);
    }

    /**
     * Has a side effect: an empty or null link starts a fetch and returns false, so callers must
     * defer their share rather than retry at once.
     */
    private boolean isShareUrlReady() {
        if (TextUtils.isEmpty(shareUrl)) {
            fetchShareUrl();
            return false;
        }
        return true;
    }

    private void fetchShareUrl() {
        CmsUrlFetcher fetcher = new CmsUrlFetcher(this, AdsenseEnum.APP_SHARE);
        new NetworkJsonTask<ResponseObject<String>>(fetcher, new ResultListener<ResponseObject<String>>() {
            @Override
            public void onResult(Executable<ResponseObject<String>> executable, ResponseObject<String> result) {
                // The link counts as fetched only when the response is non-null, successful and
                // carries non-empty data; then the deferred target in shareRunnable is replayed.
                if (result != null && result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                    shareUrl = result.getData();
                    if (shareRunnable != null) {
                        shareRunnable.run();
                    }
                } else {
                    // Falls back to the internal-error string when there is no response or no
                    // server message. The activity stays open so the user can press again.
                    Toast.makeText(ShareDialogActivity.this, (result == null || result.getMessage() == null ? getString(R.string.at_err_as_internal) : result.getMessage()), Toast.LENGTH_SHORT).show();
                }
            }
        }, this, "ShareDialogActivity") {
            @Override
            protected ProgressView<Integer> createProgressView() {
                // The task creates the loading dialog itself and keeps it in progressDialog.
                progressDialog = new LoadingDialog(ShareDialogActivity.this);
                progressDialog.setMessage(ShareDialogActivity.this.getResources().getString(R.string.share_wait));
                return progressDialog;
            }
        }.startTask();
    }

    /**
     * Codes are 0 success, 1 failure and 2 cancel; any other code leaves the image and text
     * unchanged. Every call then shows dialogView as a vertically centred custom toast and
     * finishes the activity, so a result always closes the share sheet.
     */
    private void showResult(int result) {
        switch (result) {
            case 0:
                resultImage.setImageResource(R.drawable.u_ok);
                resultText.setText(R.string.share_dialog_success);
                break;
            case 1:
                resultImage.setImageResource(R.drawable.u_x);
                resultText.setText(R.string.share_dialog_fail);
                break;
            case 2:
                resultImage.setImageResource(R.drawable.u_x);
                resultText.setText(R.string.share_dialog_cancel);
                break;
            default:
                break;
        }
        Toast t = new Toast(this);
        t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        t.setDuration(Toast.LENGTH_SHORT);
        t.setView(dialogView);
        t.show();
        finish();
    }

    /**
     * Replays the share target recorded before the link was fetched; ShareType values 0 to 3 map
     * to Weibo, Wx timeline, Wx friend and QQ.
     */
    private class ShareRunnable implements Runnable {

        private ShareType type;

        @Override
        public void run() {
            switch (type.getValue()) {
                case 0:
                    shareToWeibo();
                    break;
                case 1:
                    shareToWxTimeline();
                    break;
                case 2:
                    shareToWxFriend();
                    break;
                case 3:
                    shareToQQ();
                    break;
            }
        }

        public void setShareType(ShareType type) {
            this.type = type;
        }
    }

    /**
     * These values are the cases ShareRunnable.run switches on, so changing one means changing
     * both.
     */
    private enum ShareType {
        WEIBO(0), WX_TIMELINE(1), WX_FRIEND(2), QQ(3);

        private int value;

        ShareType(int value) {
            this.value = value;
        }

        int getValue() {
            return this.value;
        }
    }
}
