/*
 * Shows a full-screen, swipeable preview of one ID photo's images: the certificate photo, a
 * print-effect sample, and a receipt when one exists. The certificate details from the launching
 * intent sit in a collapsible panel. onCreate copies intent extras into fields, and
 * onCreateContentView builds the PhotoItem list from the picture number, hands it to
 * PhotoPagerAdapter, binds the details panel and wires the buttons. The navigator title follows
 * the current page, and the right navigator button saves that page's image to the app photo
 * directory. Other buttons open a QR-download screen, a web page found by an adsense lookup, or
 * the resubmit screen, whose result is translated and passed back before this screen finishes.
 */
package com.quaroren.emailyzkz.module.album;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.io.ImageDownloadTask;
import com.quaroren.emailyzkz.module.certsubmit.CertReSubmitActivity;
import com.quaroren.emailyzkz.module.order.QrCodeDownOrderDetailsGetPicFragment;
import com.quaroren.emailyzkz.module.order.widgets.ElectricPhotoDialog;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.SaveResultToast;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.ui.frame.RequestCallback;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.DateFormatUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述: 全屏预览区分3张图片电子相、成片样张、回执单
 */
public class MyCredPhotoPreviewFullScreenActivity extends QuarorenBaseActivity {

    private ViewPager viewPager;
    private Context context = this;
    /**
     * Keys (picture number plus page index) of images saved successfully during this screen's
     * life, so that saving the same page again shows success without downloading it a second time.
     */
    private List<String> photoKeyList = new ArrayList<String>();
    private PhotoPagerAdapter adapter;
    private long originalPhotoId;
    private String certTitle;
    private String provinceName;
    private String idCode;
    private String picNo;
    private long validTime;
    private String cityName;
    /**
     * Pages in display order: certificate photo, print-effect sample, then the receipt only when
     * hasReceipt is true, so the list holds two or three items.
     */
    private List<PhotoItem> list = new ArrayList<PhotoItem>();
    private boolean hasIdCode;// 是否有身份证号
    private boolean hasReceipt;// 是否有回执
    private boolean isExpired;// 是否已过期
    /**
     * Read from the intent with a default of 2 and only passed on to the resubmit screen.
     */
    private int bgColor;// 背景色
    private String baseId;
    private TextView certTypeView;
    private TextView provinceView;
    private TextView districtView;
    private View arrowView;
    private View idCodeLayout;
    private View picNoLayout;
    private View receiptTimeLayout;
    private TextView idCodeView;
    private TextView picNoView;
    private TextView receiptTimeView;
    private String fileName;

    /**
     * Shared by every page: images are cached on disk and show the placeholder drawable while
     * loading.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()//
            .cacheOnDisk(true)//
            .showImageOnLoading(R.drawable.mr_mb_02)//
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every extra is copied into a field before super.onCreate runs, so any setup the base
        // activity performs during its own onCreate already sees these values; missing numeric
        // extras default to 0.
        Intent intent = getIntent();
        if (intent == null) {
            throw new RuntimeException("intent ==null");
        }
        originalPhotoId = intent.getLongExtra("extra_original_photoid_key", 0);
        fileName = intent.getStringExtra("extra_filename_key");
        certTitle = intent.getStringExtra("extra_cert_title_key");
        provinceName = intent.getStringExtra("extra_provice_name_key");
        cityName = intent.getStringExtra("extra_city_name_key");
        hasIdCode = intent.getBooleanExtra("extra_has_idcode_key", false);
        idCode = intent.getStringExtra("extra_idcode_key");
        picNo = intent.getStringExtra("extra_picno_key");
        hasReceipt = intent.getBooleanExtra("extra_has_receipt_key", false);
        validTime = intent.getLongExtra("extra_valid_time_key", 0);
        isExpired = intent.getBooleanExtra("extra_is_expired", false);
        bgColor = intent.getIntExtra("extra_bg_color_key", 2);
        baseId = intent.getStringExtra("extra_base_id_key");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getNavigatorLayoutRes() {
        return 0;
    }

    @Override
    public void onCreateContentView(View contentView) {
        // The page list must be filled before the adapter is created, because the adapter reads
        // the same list instance for its count and items.
        viewPager = (ViewPager) findViewById(R.id.amcppfs_vp_shower);
        loadPhotoItems();
        adapter = new PhotoPagerAdapter(list);
        viewPager.setAdapter(adapter);
        bindCertInfo(contentView);

        findViewById(R.id.amcppfs_tv_get_eletric_photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog offers two routes; each handler opens its screen and then dismisses
                // the dialog itself.
                ElectricPhotoDialog dialog = new ElectricPhotoDialog(context, new ElectricPhotoDialog.ElectricPhotoListener() {

                    @Override
                    public void onDescriptionClick(ElectricPhotoDialog contentDialog) {
                        openElectricMethodPage();
                        contentDialog.dismiss();
                    }

                    @Override
                    public void onScanClick(ElectricPhotoDialog contentDialog) {
                        openElectricPicScreen();
                        contentDialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        TextView createOtherPhotoView = (TextView) findViewById(R.id.amcppfs_tv_create_other_photo);
        // Only a photo that is not expired gets a click listener; an expired one shows the expiry
        // text in a dimmer colour and ignores taps.
        if (!isExpired) {
            createOtherPhotoView.setText(getString(R.string.create_other_photo));
            createOtherPhotoView.setTextColor(getResources().getColorStateList(R.color.white));
            createOtherPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startReSubmit();
                }
            });
        } else {
            createOtherPhotoView.setText(getString(R.string.credcam_outdate_six_month));
            createOtherPhotoView.setTextColor(getResources().getColorStateList(R.color.tone_text1));
        }
        // The title and save button only change when a page is selected, so the call after this
        // listener sets them for the first page, which never fires onPageSelected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePageIndicator();
            }
        });
        updatePageIndicator();
    }

    /**
     * 绑定图片的证件信息
     */
    private void bindCertInfo(View contentView) {
        // The panel is open or closed by the swipe layout; the arrow click below toggles it and
        // swaps the arrow icon to match the new state.
        CertInfoSwipeLayout certInfoLayout = (CertInfoSwipeLayout) contentView.findViewById(R.id.amcppfs_certinfo_layout);
        certInfoLayout.setClipToPadding(false);
        certTypeView = (TextView) certInfoLayout.findViewById(R.id.tv_certType_value);
        provinceView = (TextView) certInfoLayout.findViewById(R.id.tv_province_value);
        districtView = (TextView) certInfoLayout.findViewById(R.id.tv_distric_value);
        idCodeView = (TextView) certInfoLayout.findViewById(R.id.tv_IDCode_value);
        picNoView = (TextView) certInfoLayout.findViewById(R.id.tv_picno_value);
        receiptTimeView = (TextView) certInfoLayout.findViewById(R.id.tv_receiptime_value);
        arrowView = certInfoLayout.findViewById(R.id.control);
        idCodeLayout = certInfoLayout.findViewById(R.id.ll_idcode);
        picNoLayout = certInfoLayout.findViewById(R.id.ll_picno);
        receiptTimeLayout = certInfoLayout.findViewById(R.id.ll_receipttime);
        final CertInfoSwipeLayout finalSwipeLayout = certInfoLayout;
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalSwipeLayout.isOpened()) {
                    finalSwipeLayout.close();
                    ((ImageView) arrowView).setImageResource(R.drawable.u_arrow_down);
                } else {
                    finalSwipeLayout.open();
                    ((ImageView) arrowView).setImageResource(R.drawable.u_arrow_up);
                }
            }
        });
        certTypeView.setText(certTitle);
        provinceView.setText(provinceName);
        districtView.setText(cityName);
        // 跑马灯
        districtView.setSelected(true);

        // Vertical spacing depends on which rows are shown: with an ID number row, the
        // picture-number row gets 10dp above and below; without it, only 10dp below. At density
        // 3.0, 10dp becomes 30px.
        if (hasIdCode) {
            idCodeView.setText(idCode);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) picNoLayout.getLayoutParams();
            marginParams.topMargin = (int) dpToPixels(10);
            marginParams.bottomMargin = (int) dpToPixels(10);
            picNoLayout.setLayoutParams(marginParams);
        } else {
            idCodeLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) picNoLayout.getLayoutParams();
            marginParams.bottomMargin = (int) dpToPixels(10);
            picNoLayout.setLayoutParams(marginParams);
        }
        picNoView.setText(picNo);

        // validTime is treated as epoch milliseconds; with no receipt, the whole row is hidden and
        // the time is never formatted.
        if (hasReceipt) {
            receiptTimeView.setText(DateFormatUtil.formatDate(new Date(validTime)));
            ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams) receiptTimeLayout.getLayoutParams();
            marginParams1.bottomMargin = (int) dpToPixels(10);
            receiptTimeLayout.setLayoutParams(marginParams1);
        } else {
            receiptTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * dp 转 px
     */
    private float dpToPixels(int dp) {
        // Converts using the current display density, for example 10dp at density 2.0 gives 20.0
        // pixels; callers truncate the result to int.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }

    private void updatePageIndicator() {
        // Title is one-based, e.g. the second of three pages shows "2/3".
        int current = viewPager.getCurrentItem();
        setNavigatorTitle((current + 1) + "/" + adapter.getCount());
        // Index 2 exists only when a receipt page was added, so the save button is hidden on the
        // receipt page and stays visible on both pages when there is no receipt.
        if (current == 2) {
            rightButtonView.setVisibility(View.INVISIBLE);
        } else {
            rightButtonView.setVisibility(View.VISIBLE);
        }
    }

    private void loadPhotoItems() {
        // The certificate photo is requested at 40% of the screen width, e.g. 432 pixels on a
        // 1080-pixel-wide screen, while the other pages use the full width.
        String certUrl = CredPhotoUrl.certPhotoUrl(picNo,
                (int) (JoyeEnvironment.Instance.getScreenWidth() * 0.4d),
                0);
        list.add(new PhotoItem(certUrl));


        String url = CredPhotoUrl.printEffectPhotoUrl(picNo,
                JoyeEnvironment.Instance.getScreenWidth(),
                0);
        list.add(new PhotoItem(url));

        if (hasReceipt) {
            String receiptUrl = CredPhotoUrl.receiptPhotoUrl(picNo,
                    JoyeEnvironment.Instance.getScreenWidth(),
                    0);
            list.add(new PhotoItem(receiptUrl));
        }
    }

    /**
     * Couples a page's image URL with a view slot; nothing in this class sets view, so getView
     * returns null and the adapter builds a new view each time the page is instantiated.
     */
    private class PhotoItem {
        private String url;
        private View view;

        public PhotoItem(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public View getView() {
            return view;
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        private List<PhotoItem> items;

        public PhotoPagerAdapter(List<PhotoItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough to match a view to its page.
            return view == o;
        }

        public PhotoItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View result = null;
            // With an empty list there is nothing to add, and null is returned as the page key.
            if (items.size() == 0) {
                return null;
            }
            final PhotoItem photoItem = items.get(position);
            View view = photoItem.getView();
            if (view == null) {
                // Only the first page uses the inflated layout; the other pages are bare
                // wrap-content ImageViews filled by the same image loader and options.
                if (position == 0) {
                    view = LayoutInflater.from(MyCredPhotoPreviewFullScreenActivity.this)
                            .inflate(R.layout.item_cert_prew_full_screen, null);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.icpfc_iv);
                    ImageLoader.getInstance().displayImage(photoItem.getUrl(), imageView, displayOptions);
                } else {
                    final ImageView imageView = new ImageView(MyCredPhotoPreviewFullScreenActivity.this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageLoader.getInstance().displayImage(photoItem.getUrl(), imageView, displayOptions);
                    view = imageView;
                }
            }
            container.addView(view);
            result = view;
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key passed in is the view returned by instantiateItem, so casting it to View and
            // removing it undoes the addView there.
            container.removeView(View.class.cast(object));
        }
    }

    private void startReSubmit() {
        // Request code 1 ties the result of this screen to the branch in onActivityResult that
        // forwards it and finishes.
        Intent intent = new Intent(context, CertReSubmitActivity.class);
        intent.putExtra("extra_credorignal_photoid", originalPhotoId);
        intent.putExtra("extra_photo_file_name", fileName);
        intent.putExtra("bgcolor_key", bgColor);
        intent.putExtra("baidu_code", RemPrefEver.getInstance().getCityCode());
        intent.putExtra("extra_user_id", RemPrefEver.getInstance().getUserId());
        intent.putExtra("extra_cloudAlbumAppId", RemPrefEver.getInstance().getCloudAppId());
        intent.putExtra("baseId_key", baseId);
        startActivityForResult(intent, 1);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_my_cred_photo_preview_full_screen;
    }

    @Override
    public void onNavigationLeftBtnClick(View v) {
        finish();
    }

    @Override
    public void onNavigationRightBtnClick(View v) {
        // Saves whichever page is currently showing; the button is hidden on the receipt page, so
        // this normally covers the first two pages.
        int current = viewPager.getCurrentItem();
        savePhoto(current);
    }

    @Override
    public int getNavigationRightBtnTextId() {
        return R.string.save_to_native;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the resubmit screen are translated for this screen's caller: RESULT_OK and
        // 3 both become 4134 with the returned data, while 4389, 4390 and 2 are passed back
        // unchanged without data. Any other result code leaves this screen open. Results for other
        // request codes, such as 0 from the electric-photo screens, go to the base class.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(4134, data);
                finish();
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                setResult(4390);
                finish();
            } else if (resultCode == 3) {
                setResult(4134, data);
                finish();
            } else if (resultCode == 2) {
                setResult(2);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 保存图片到本地
     */
    private void savePhoto(int index) {
        // The key joins the picture number and page index, e.g. picture number "A12" on page 1
        // gives "A121", and it also names the saved file.
        final String key = picNo + index;
        String path = null;
        boolean saved = false;
        if (!TextUtils.isEmpty(key)) {
            saved = photoKeyList.contains(key);
            if (!saved) {
                File destFile = AppDirectories.getInstance().getPhotoDir();
                // Builds the target as photo directory, separator, key and ".jpg", e.g.
                // ".../A121.jpg".
                path = destFile.getAbsolutePath() + new StringBuffer().append(File.separator).append(key).append(".jpg").toString();
                ImageDownloadTask task = new ImageDownloadTask(adapter.getItem(index).getUrl(), path);
                final String p = path;
                // The download runs through the base activity's serial request executor, and the
                // result comes back through this callback.
                executeRequestSerial(task, new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        if (context != null) {
                            if (response) {
                                SaveResultToast saveResultToast = new SaveResultToast(context, getCurrentFocus());
                                saveResultToast.showSuccess();
                                // Asks the media scanner to index the new file so it appears in
                                // gallery apps, and records the key so a repeat tap skips the
                                // download. A failed download does not record the key, so tapping
                                // again retries.
                                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{p}, null, null);
                                photoKeyList.add(key);
                            } else {
                                SaveResultToast saveResultToast = new SaveResultToast(context, getCurrentFocus());
                                saveResultToast.showFailure();
                            }
                        }
                    }

                    @Override
                    public void onError(ExecuteException e) {
                    }

                    @Override
                    public void onTimeout(ExecuteException e) {
                    }

                    @Override
                    public void onServerError(ExecuteException e) {
                    }

                    @Override
                    public void onAuthError(ExecuteException e) {
                    }

                    @Override
                    public void onNetworkError(ExecuteException e) {
                    }
                });
            } else {
                // This page was already saved in this session, so success is shown again without
                // writing the file.
                SaveResultToast saveResultToast = new SaveResultToast(context, getCurrentFocus());
                saveResultToast.showSuccess();
            }
        }
    }

    /**
     * 扫码下载电子相片
     */
    protected void openElectricPicScreen() {
        // The QR download needs a picture number; without one only a toast is shown.
        if (TextUtils.isEmpty(picNo)) {
            showShortToast(getString(R.string.order_details_get_electric_pic_has_no_picno));
        } else {
            String[] picNoArray = {picNo};
            // EmptyActivity hosts the fragment named by the "cls" extra, and the fragment receives
            // the picture number as a one-element array.
            Intent intent = new Intent(context, EmptyActivity.class);
            // 传递图片编号给下载二维码fragment
            intent.putExtra("picno_array", picNoArray);
            intent.putExtra("cls", QrCodeDownOrderDetailsGetPicFragment.class.getName());
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 打开获取电子照片的其他途径
     */
    protected void openElectricMethodPage() {
        try {
            // The lookup's constructor can throw SQLException, which is why the whole setup sits
            // in this try block.
            ExecBufferFindUrlByAdsense execBufferFindUrlByAdsense = new ExecBufferFindUrlByAdsense(getApplicationContext(), AdsenseEnum.ORDER_ELECPIC.getAdsense());
            NetworkJsonTask<ResponseList<AppCmsAdsense>> task = new NetworkJsonTask<>(execBufferFindUrlByAdsense, new ResultListener<ResponseList<AppCmsAdsense>>() {
                @Override
                public void onResult(Executable<ResponseList<AppCmsAdsense>> executable, ResponseList<AppCmsAdsense> response) {
                    // A missing, failed or empty response shows the server message when there is
                    // one, otherwise a generic internal-error string.
                    if (response == null || !response.isSuccess() || response.getData() == null || response.getData().isEmpty()) {
                        showShortToast(response != null ? (response.getMessage() != null ? response.getMessage() : getString(R.string.at_err_as_internal)) : getString(R.string.at_err_as_internal));
                    } else {
                        // Only the first adsense entry is used; its URL opens in a web view
                        // fragment hosted by EmptyActivity, titled with the method-description
                        // string.
                        String cmsUrl = response.getData().get(0).getCmsurl();
                        Log.i("MyCredPhotoPreviewFullScreenActivity", "cmsUrl = " + cmsUrl);
                        Intent intent = new Intent();
                        intent.setClass(context, EmptyActivity.class);
                        intent.putExtra("cls", WindowWebViewFragment.class.getName());
                        intent.putExtra("url", cmsUrl);
                        intent.putExtra("key_bannerTitle", MyCredPhotoPreviewFullScreenActivity.this.getString(R.string.get_electric_method1));
                        intent.putExtra("extra_key_enum", AdsenseEnum.ORDER_ELECPIC);
                        startActivityForResult(intent, 0);
                    }
                }
            }, context, "MyCredPhotoPreviewFullScreenActivity");
            // The lookup runs asynchronously, and onResult above does the navigation once it
            // completes.
            task.startTask();
        } catch (SQLException e) {
            if (context != null) {
                // The error toast is posted to the UI thread, so it still shows if this path is
                // reached off the main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showShortToast(getString(R.string.at_err_as_internal));
                    }
                });
            }
        }
    }
}
