/*
 * Full-screen, swipeable preview of one order's certificate photos, driven entirely by intent
 * extras. onCreate copies the extras into fields before calling super.onCreate.
 * onCreateContentView then builds two or three image URLs from picNo, hands them to a ViewPager
 * adapter, and keeps a page counter in the title. The right title button saves the current page's
 * image through a cancellable background task and remembers saved pages. Other buttons open an
 * electric-photo dialog (leading to a CMS web page or a QR-scan fragment) or the resubmit flow,
 * whose results are passed on to this activity's caller.
 */
package com.quaroren.emailyzkz.module.order;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.io.ImageDownloadTask;
import com.quaroren.emailyzkz.module.certsubmit.CertReSubmitActivity;
import com.quaroren.emailyzkz.module.order.widgets.ElectricPhotoDialog;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.SaveResultToast;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏显示图片
 */
public class CertPreviewFullScreenActivity extends QuarorenBaseActivity {

    private static final String TAG = CertPreviewFullScreenActivity.class.getName();

    /**
     * Shared by every pager page: images are cached on disk, and a placeholder drawable is shown
     * while loading.
     */
    public static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.mr_mb_02).build();
    private ViewPager viewPager;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * Holds this activity, used as the Context for dialogs, intents, toasts and tasks.
     */
    private Context context = CertPreviewFullScreenActivity.this;
    /**
     * Filled once by loadPreviewImages and then shared by reference with the adapter. Its order
     * fixes the page indices: 0 is the original photo, 1 the print effect, 2 the receipt when one
     * exists.
     */
    private List<PreviewItem> previewItems = new ArrayList<>();
    private String picNo;
    private long originalPhotoId;
    private String baseId;
    private String fileName;
    private int bgColor;
    private boolean hasReceipt;
    private boolean expired;
    private String certTypeName;
    private String district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null)
            throw new RuntimeException("intent ==null");

        picNo = intent.getStringExtra("extra_picno_key");
        // A missing original photo id reads as 0; a missing bgColor (below) reads as -1; missing
        // string extras read as null.
        originalPhotoId = intent.getLongExtra("extra_original_photoid_key", 0);
        fileName = intent.getStringExtra("extra_filename_key");
        hasReceipt = intent.getBooleanExtra("extra_has_receipt_key", false);
        expired = intent.getBooleanExtra("extra_is_expired", false);
        certTypeName = intent.getStringExtra("extra_certtype");
        district = intent.getStringExtra("extra_distrcit");
        bgColor = intent.getIntExtra("result_bgcolor", -1);
        hasReceipt = intent.getBooleanExtra("extra_has_receipt_key", false);
        expired = intent.getBooleanExtra("extra_is_expired", false);
        baseId = intent.getStringExtra("baseId_key");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_cert_preview_full_screen;
    }

    @Override
    public void onCreateContentView(View contentView) {
        viewPager = (ViewPager) findViewById(R.id.acpfs_vp_shower);
        // Must run before the adapter is built, because the adapter keeps this same list and
        // reports its size as the page count.
        loadPreviewImages();
        pagerAdapter = new PreviewPagerAdapter(previewItems);
        viewPager.setAdapter(pagerAdapter);
        TextView btScanViews = (TextView) TextView.class.cast(findViewById(R.id.acpfs_tv_get_eletric_photo));
        btScanViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two choices, and each handler opens its page and then dismisses the dialog.
                new ElectricPhotoDialog(context, new ElectricPhotoDialog.ElectricPhotoListener() {
                    @Override
                    public void onDescriptionClick(ElectricPhotoDialog dialog) {
                        //获取电子照方式
                        openElectricMethodPage();
                        dialog.dismiss();
                    }

                    @Override
                    public void onScanClick(ElectricPhotoDialog dialog) {
                        //扫描领取
                        openOrderDetailsFragment();
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        TextView textView = (TextView) findViewById(R.id.acpfs_tv_create_other_photo);
        // A non-expired photo gets an active button that starts resubmission. An expired one shows
        // an explanatory text in another colour with no click listener, so tapping it does
        // nothing.
        if (!expired) {
            textView.setText(getString(R.string.create_other_photo));
            textView.setTextColor(getResources().getColorStateList(R.color.white));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startReSubmit();
                }
            });
        } else {
            textView.setText(getString(R.string.credcam_outdate_six_month));
            textView.setTextColor(getResources().getColorStateList(R.color.tone_text1));
        }
        // Only page selection matters: each selection refreshes the title counter and the save
        // button's visibility.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                updatePageInfo();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Initial call, so the title and save button are set for the starting page before any page
        // change is reported.
        updatePageInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending save task, using the same TAG it was created with.
        TaskUtils.cancelTask(saveTask, TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the resubmit flow, is handled here. Result 3 is passed up as 4131
        // with its data, and 4389 and 4390 are passed up unchanged; each of these finishes this
        // screen. Any other result on request 1 leaves the screen open, and other request codes go
        // to the base class.
        if (requestCode == 1) {
            if (resultCode == 3) {
                setResult(4131, data);
                finish();
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                setResult(4390);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updatePageInfo() {
        /**
         * 当前页/总页数
         */
        int currentItem = viewPager.getCurrentItem();
        // 1-based position: page index 1 of three pages shows "2/3".
        setNavigatorTitle(currentItem + 1 + "/" + pagerAdapter.getCount());

        // Index 2 is the receipt page, which exists only when hasReceipt is true; the save button
        // is hidden there so receipts cannot be saved.
        if (currentItem == 2) {
            /**
             * 回执照不能保存
             */
            rightButtonView.setVisibility(View.INVISIBLE);
        } else {
            /**
             * 能保存
             */
            rightButtonView.setVisibility(View.VISIBLE);
        }

    }

    private void loadPreviewImages() {
        /**
         * 原图
         */
        int screenWidth = JoyeEnvironment.Instance.getScreenWidth();
        // The original photo is requested at 40% of the screen width: a 1080 px screen gives 432,
        // and the cast drops any fraction.
        String certPhotoUrl = CredPhotoUrl.certPhotoUrl(picNo, (int) (screenWidth * 0.4), 0);
        previewItems.add(new PreviewItem(certPhotoUrl));
        /**
         * 打印效果照
         */
        String printEffectPhotoUrl = CredPhotoUrl.printEffectPhotoUrl(picNo, screenWidth, 0);
        previewItems.add(new PreviewItem(printEffectPhotoUrl));
        /**
         * 回执照
         */
        if (hasReceipt) {
            String receiptPicUrl = CredPhotoUrl.receiptPhotoUrl(picNo, screenWidth, 0);
            previewItems.add(new PreviewItem(receiptPicUrl));
        }
    }

    private void startReSubmit() {
        // Carries the original photo id, file name, background colour, baseId and stored city,
        // user and cloud-app values to the resubmit screen. Request code 1 is what
        // onActivityResult matches when passing its result up.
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
    public int getNavigatorRightBtnBg() {
        // Returns 0 instead of a drawable id; the right button is labelled by
        // getNavigationRightBtnTextId.
        return 0;
    }

    @Override
    public void onNavigationLeftBtnClick(View view) {
        finish();
    }

    @Override
    public int getNavigationRightBtnTextId() {
        return R.string.save_to_native;
    }

    @Override
    public void onNavigationRightBtnClick(View view) {
        // Saves the page currently shown, so the index matches its entry in previewItems.
        saveImage(viewPager.getCurrentItem());
    }

    /**
     * Keys of pages saved successfully during this activity's life, checked so that a repeat tap
     * only shows the success toast.
     */
    private List<String> savedPicNos = new ArrayList<>();
    /**
     * Only one save is kept here: starting a new save cancels the previous one, and onDestroy
     * cancels it too.
     */
    private ProgressAsyncTask<Void, Integer, ?> saveTask;

    /**
     * 下载图片
     *
     * @param index
     */
    private void saveImage(int index) {
        // The key is picNo followed by the page index, so picNo "A12" on page 1 gives "A121". The
        // key also names the saved file.
        final String picKey = picNo + index;//保存的图片的唯一标识
        if (!TextUtils.isEmpty(picKey)) {
            if (savedPicNos.contains(picKey)) {
                new SaveResultToast(context, getCurrentFocus()).showSuccess();
            } else {
                TaskUtils.cancelTask(saveTask, TAG);
                // The target is the photo directory, a separator, the key and ".jpg", for example
                // <photoDir>/A121.jpg.
                final String finalFilePath = AppDirectories.getInstance().getPhotoDir().getAbsolutePath() + new StringBuffer().append(File.separator).append(picKey).append(".jpg").toString();
                // Downloads from the same URL the pager displays for that page.
                ImageDownloadTask imageDownloadTask = new ImageDownloadTask(pagerAdapter.getItem(index).getPath(), finalFilePath);
                saveTask = new NetworkJsonTask<>(imageDownloadTask, new ResultListener<Boolean>() {
                    @Override
                    public void onResult(Executable<Boolean> sender, Boolean result) {
                        if (null != context) {
                            // On success it shows a toast, asks the media scanner to index the new
                            // file so gallery apps can list it, and records the key.
                            if (result) {
                                new SaveResultToast(context, getCurrentFocus()).showSuccess();
                                //图库扫描
                                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{finalFilePath}, null, null);
                                // The key is recorded only on success, so a failed download can be
                                // retried by tapping again.
                                savedPicNos.add(picKey);
                            } else {
                                new SaveResultToast(context, getCurrentFocus()).showFailure();
                            }
                        }
                    }
                }, context, TAG);
                saveTask.startTask();
            }
        }
    }

    /**
     * 预览图片的页面适配器
     */
    private class PreviewPagerAdapter extends PagerAdapter {
        /**
         * The same list instance as previewItems, not a copy.
         */
        private List<PreviewItem> items;

        public PreviewPagerAdapter(List<PreviewItem> items) {
            super();
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its View itself, as returned by instantiateItem.
            return view == object;
        }

        public PreviewItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With no items there is nothing to show, and null is returned.
            if (items.size() == 0)
                return null;

            PreviewItem item = items.get(position);
            View view = item.getView();
            if (view == null) {
                // Page 0 inflates a layout that contains its ImageView; later pages use a bare
                // wrap-content ImageView. Both load the item's URL with DISPLAY_OPTIONS.
                if (position == 0) {//原图
                    view = LayoutInflater.from(CertPreviewFullScreenActivity.this).inflate(R.layout.item_cert_prew_full_screen, null);
                    ImageView iv = (ImageView) view.findViewById(R.id.icpfc_iv);
                    ImageLoader.getInstance().displayImage(item.getPath(), iv, DISPLAY_OPTIONS);
                } else {
                    ImageView iv = new ImageView(CertPreviewFullScreenActivity.this);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageLoader.getInstance().displayImage(item.getPath(), iv, DISPLAY_OPTIONS);
                    view = iv;
                }
            }
            // The view is added to the container and returned as the page key, which
            // isViewFromObject and destroyItem both rely on.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added; the key object is that view.
            container.removeView(View.class.cast(object));
        }
    }

    /**
     * One pager page: its image URL plus a field for its view.
     */
    private class PreviewItem {
        private String path;
        private View view;

        public PreviewItem(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public View getView() {
            return view;
        }
    }

    //获取电子照方式
    protected void openElectricMethodPage() {
        try {
            // Looks up CMS entries for the ORDER_ELECPIC slot. The SQLException caught below is
            // reported through a toast posted to the UI thread.
            ExecBufferFindUrlByAdsense execBufferFindUrlByAdsense = new ExecBufferFindUrlByAdsense(CertPreviewFullScreenActivity.this.getApplicationContext(), AdsenseEnum.ORDER_ELECPIC.getAdsense());
            new NetworkJsonTask<ResponseList<AppCmsAdsense>>(execBufferFindUrlByAdsense, new ResultListener<ResponseList<AppCmsAdsense>>() {

                @Override
                public void onResult(Executable<ResponseList<AppCmsAdsense>> sender, ResponseList<AppCmsAdsense> result) {
                    // Uses only the first entry's URL and opens it in a web view hosted by
                    // EmptyActivity, which receives the fragment class name in the "cls" extra.
                    if (result != null && result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                        String cmsUrl = result.getData().get(0).getCmsurl();
                        Log.i(TAG, "cmsUrl = " + cmsUrl);
                        Intent intent = new Intent();
                        intent.setClass(context, EmptyActivity.class);
                        intent.putExtra("cls", WindowWebViewFragment.class.getName());
                        intent.putExtra("url", cmsUrl);
                        intent.putExtra("key_bannerTitle", getString(R.string.get_electric_method1));
                        startActivityForResult(intent, 0);
                    } else {
                        // On failure it shows the server message when there is one; a null result
                        // or null message falls back to the generic internal-error string.
                        ToastUtil.showToast(context, result != null ? (result.getMessage() != null ? result.getMessage() : context.getString(R.string.at_err_as_internal)) : context.getString(R.string.at_err_as_internal));
                    }
                }
            }, context, TAG).startTask();
        } catch (SQLException err) {
            if (null != context) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(context, context.getString(R.string.at_err_as_internal));
                    }
                });
            }
        }
    }

    //扫描领取
    protected void openOrderDetailsFragment() {
        // Without a picNo there is nothing to scan for, so a message is shown and no page opens.
        if (TextUtils.isEmpty(picNo)) {
            ToastUtil.showToast(context, getString(R.string.order_details_get_electric_pic_has_no_picno));
            return;
        }
        // The fragment gets the single picNo wrapped in a one-element array under "picno_array".
        String[] picNos = {picNo};
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("picno_array", picNos);
        intent.putExtra("cls", QrCodeDownOrderDetailsGetPicFragment.class.getName());
        startActivityForResult(intent, 0);
    }
}
