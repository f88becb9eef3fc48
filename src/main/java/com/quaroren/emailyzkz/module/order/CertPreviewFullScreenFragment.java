/*
 * A full-screen pager for one order's certificate photos, built from picNo: the original image,
 * the print-effect image and, when hasReceipt is set, a receipt image. The banner title tracks the
 * page as "n/count". Its function button saves the current page into the app photo directory
 * through an AsyncJob held in loadTask. Other buttons open an electronic-photo choice dialog or a
 * resubmit screen. onCreate fills every field from intent extras before the base class is created,
 * because inflateBanner and inflateContent read them. Results of the resubmit screen (request code
 * 1) are translated and passed up to this activity's caller in onActivityResult.
 */
package com.quaroren.emailyzkz.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.emailyzkz.CredPhotoUrl;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.io.ImageDownloadTask;
import com.quaroren.emailyzkz.module.certsubmit.CertReSubmitFragment;
import com.quaroren.emailyzkz.module.order.widgets.ElectricPhotoDialog;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.SaveResultToast;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.util.TaskUtils;
import com.quaroren.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CertPreviewFullScreenFragment extends BannerOnePageFragment{
    private static final String TAG = CertPreviewFullScreenFragment.class.getName();

    private String picNo;
    /**
     * Only its length is used, for the first "1/N" title before any page change.
     */
    private long[] photoIds;
    private boolean hasReceipt;
    /**
     * 证照原照ID，作为重新提交的参数
     */
    private long originalPhotoId;
    private String fileName; // 重拍要用到
    private String billNo;
    private boolean expired;
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Holds the most recent save download. It is cancelled before a new save starts and in
     * onDestroy, so at most one save runs at a time.
     */
    private RuntimeTask<Void, Integer, ?> loadTask;
    private TextView titleView;
    private View funcView;

    private String certTypeName;//证照类型名称
    private String districtName;//区县名称
    /**
     * Defaults to opaque white (ARGB 0xffffffff) when the extra is absent, and is only forwarded
     * to the resubmit screen.
     */
    private int bgColor;
    private String baseId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        // Without an intent none of the page data can be read, so creation is aborted with an
        // exception.
        if (intent == null) {
            throw new RuntimeException("intent ==null");
        }
        photoIds = intent.getLongArrayExtra("extra_photoid_key");
        picNo = intent.getStringExtra("extra_picno_key");
        originalPhotoId = intent.getLongExtra("extra_original_photoid_key", 0L);
        fileName = intent.getStringExtra("extra_filename_key");
        hasReceipt = intent.getBooleanExtra("extra_has_receipt_key", false);
        expired = intent.getBooleanExtra("extra_is_expired", false);
        billNo = intent.getStringExtra("extra_bill_no_key");
        certTypeName = intent.getStringExtra("extra_certtype");  // 证照类型名称
        districtName = intent.getStringExtra("extra_distrcit");  //区域名称
        bgColor = intent.getIntExtra("result_bgcolor",0xffffffff);
        hasReceipt = intent.getBooleanExtra("extra_has_receipt_key", false);
        expired = intent.getBooleanExtra("extra_is_expired", false);
        baseId = intent.getStringExtra("baseId_key");
        // The base class is created only after the extras are in place, since the view-inflation
        // callbacks depend on picNo, photoIds, expired and hasReceipt.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.cert_order_preview_full_screen);
        this.contentView = stub.inflate();

        this.viewPager = (ViewPager) contentView.findViewById(R.id.vp_shower);
        // The adapter starts without URLs; loadImagePages supplies them at the end of this method.
        this.pagerAdapter = new ImagePagerAdapter(getActivity());

        TextView openMethodGuide = TextView.class.cast(contentView.findViewById(R.id.copfs_get_eletric_photo_tv));
        openMethodGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择对话框
                ElectricPhotoDialog actionChoiceDlg = new ElectricPhotoDialog(getActivity(),
                        new ElectricPhotoDialog.ElectricPhotoListener() {
                            @Override
                            public void onDescriptionClick(ElectricPhotoDialog dlg) {
                                openElectricMethodGuide();
                                dlg.dismiss();
                            }
                            @Override
                            public void onScanClick(ElectricPhotoDialog dlg) {
                                openElectricPicDetail();
                                dlg.dismiss();
                            }
                        });
                actionChoiceDlg.show();
            }
        });//方法指引

        TextView reSubmit = TextView.class.cast(contentView.findViewById(R.id.copfs_create_other_photo_tv));
        // For an expired order, the button shows the outdated-six-month text in a muted colour and
        // gets no click listener, so tapping it does nothing.
        if (!expired) {
            reSubmit.setText(getString(R.string.create_other_photo));
            reSubmit.setTextColor(getResources().getColorStateList(R.color.white));
            reSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                openReSubmit();
                }
            });
        } else {
            reSubmit.setText(getString(R.string.credcam_outdate_six_month));
            reSubmit.setTextColor(getResources().getColorStateList(R.color.tone_text1));
        }


        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called last because it needs both viewPager and pagerAdapter, which are assigned above.
        loadImagePages();
    }

    @Override
    protected void inflateBanner(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_banner_second);
        this.bannerView = stub.inflate();

        View backBtn = this.bannerView.findViewById((R.id.btnBannerBack));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        this.titleView = TextView.class.cast(this.bannerView.findViewById(R.id.txtTopBannerTitle));
        // The title is skipped when photoIds is null or empty; onPageChanged later replaces it
        // with the adapter's own count.
        if (this.photoIds != null && this.photoIds.length > 0) {
            this.titleView.setText(new StringBuilder().append(1).append("/").append(photoIds.length));
        }

        this.funcView = this.bannerView.findViewById(R.id.btnBannerFunc);
        this.funcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager index is also the index into the adapter's URL list, which savePhoto
                // uses to choose the image.
                int currentPagerIndex = viewPager.getCurrentItem();
                savePhoto(currentPagerIndex);
            }
        });

        TextView.class.cast(this.funcView).setText(getString(R.string.save_to_native));
    }

    /**
     * Builds the page list in a fixed order: index 0 original, index 1 print-effect, index 2
     * receipt. For example, with hasReceipt true there are three pages and the title runs 1/3 to
     * 3/3; without it there are two.
     */
    private void loadImagePages() {
        List<String> urls = new ArrayList<String>();
        String alifenUrl = CredPhotoUrl.certPhotoUrl(picNo);      // 原图地址
        String picHDUrl = CredPhotoUrl.printEffectPhotoUrl(picNo);      // 高清图地址
        urls.add(alifenUrl);
        urls.add(picHDUrl);
        if (hasReceipt) {
            String receiptPicUrl = CredPhotoUrl.receiptPhotoUrl(picNo, 0, 0);
            urls.add(receiptPicUrl);
        }
        pagerAdapter.setImageUrls(urls);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     *  打开电子照片方法指引
     */
    protected void openElectricMethodGuide(){
        try{
            ExecBufferFindUrlByAdsense cmsTask = new ExecBufferFindUrlByAdsense(
                    this.getActivity().getApplicationContext(), AdsenseEnum.ORDER_ELECPIC.getAdsense());
            new AsyncJob<ResponseList<AppCmsAdsense>>(cmsTask, new AsyncCallback<ResponseList<AppCmsAdsense>>() {

                @Override
                public void onResult(JsonResponse<ResponseList<AppCmsAdsense>> arg0,
                              ResponseList<AppCmsAdsense> data) {
                    // The callback can arrive after the fragment has been detached, and every
                    // branch below needs the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // Only a successful response with at least one item opens the web page;
                    // anything else falls through to the error toast.
                    if (data != null && data.isSuccess() && data.getData() != null && !data.getData().isEmpty()) {
                        List<AppCmsAdsense> items = data.getData();
                        String cmsUrl = items.get(0).getCmsurl();
                        Log.i(TAG, "cmsUrl = " + cmsUrl);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), EmptyActivity.class);
                        intent.putExtra("cls", WindowWebViewFragment.class.getName());
                        intent.putExtra("url", cmsUrl);
                        intent.putExtra("key_bannerTitle", getActivity().getString(R.string.get_electric_method1));
                        startActivityForResult(intent, 0);
                    } else {
                        // The toast shows the server's message when there is one, and the generic
                        // internal-error string when the response or its message is null.
                        ToastUtil.showToast(getActivity(), data != null ? data.getMessage() != null ? data.getMessage() : getActivity().getString(R.string.at_err_as_internal) : getActivity().getString(R.string.at_err_as_internal));
                    }
                }

            }, this.getActivity(), TAG).startTask();

        }catch (SQLException e){
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), getActivity().getString(R.string.at_err_as_internal));
                    }
                });
            }
        }
    }

    /**
     * 获取电子照片详情
     */
    protected void openElectricPicDetail(){
        // The detail screen needs a picture number, so an empty or null picNo only produces a
        // toast.
        if(TextUtils.isEmpty(picNo)){
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.order_details_get_electric_pic_has_no_picno));
        }else{
            String[] picNoArr = new String[]{picNo};
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            // The screen takes an array of picture numbers; here it always holds just this order's
            // one.
            intent.putExtra("picno_array", picNoArr);
            intent.putExtra("cls", QrCodeDownOrderDetailsGetPicFragment.class.getName());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 (the resubmit screen) is handled here. RESULT_OK is forwarded to the
        // caller as code 4131 with the same data, while 4389 and 4390 are passed through
        // unchanged. In every one of these cases this activity closes, and any other result code
        // leaves it open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(4131,data);
                getActivity().finish();
            } else if (resultCode == 4389) {
                getActivity().setResult(4389);
                getActivity().finish();
            } else if (resultCode == 4390) {
                getActivity().setResult(4390);
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 重新提交
     */
    private void openReSubmit() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", CertReSubmitFragment.class.getName());
        intent.putExtra("extra_credorignal_photoid", originalPhotoId);
        intent.putExtra("extra_photo_file_name", fileName);
        intent.putExtra("bgcolor_key", bgColor);
        intent.putExtra("baidu_code", RemPrefEver.getInstance().getCityCode());
        intent.putExtra("extra_user_id", RemPrefEver.getInstance().getUserId());
        intent.putExtra("extra_cloudAlbumAppId",RemPrefEver.getInstance().getCloudAppId());
        intent.putExtra("baseId_key", baseId);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a save download still in flight so its callback does not run against a destroyed
        // fragment.
        TaskUtils.cancelTask(this.loadTask, TAG);
    }

    /**
     * Keys (picNo plus page index) of pages saved successfully during this fragment's lifetime.
     * Saving the same page again shows success without downloading again.
     */
    private List<String> downloadedPaths = new ArrayList<String>();

    private void onPageChanged() {
        // For example, selecting index 1 of three pages sets the title to "2/3".
        int currentPagerIndex = this.viewPager.getCurrentItem();
        this.titleView.setText(new StringBuilder().append(currentPagerIndex + 1).append("/").append(pagerAdapter.getCount()));
        // Index 2 only exists when there is a receipt page, and the save button is hidden there.
        if((currentPagerIndex == 2))this.funcView.setVisibility(View.INVISIBLE);
        else
            this.funcView.setVisibility(View.VISIBLE);
    }

    /**
     * Each page's key object is its URL string, and page views live in activeViews by position.
     * Removed ImageViews are kept as weak references and reused by instantiateItem, so the garbage
     * collector may still reclaim them.
     */
    private static class ImagePagerAdapter extends PagerAdapter {
        public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageOnLoading(R.drawable.mr_mb_02).build();
        private List<Bitmap> bitmaps;
        private List<String> imageUrls;
        private Context context;
        private List<WeakReference<View>> recycledViews = new ArrayList<WeakReference<View>>(3);
        /**
         * Maps a page position to the ImageView currently attached for it; isViewFromObject and
         * destroyItem look views up here.
         */
        private SparseArray<View> activeViews = new SparseArray<View>();

        public ImagePagerAdapter(Context context) {
            this.context = context;
        }

        public void setImageUrls(List<String> imageUrls){
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // The URL list wins when set; otherwise the count falls back to the bitmap list, then
            // to 0.
            return imageUrls != null ? imageUrls.size() : (bitmaps != null ? bitmaps.size() : 0);
        }

        public String getUrl(long position) {
            return this.imageUrls.get((int) position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The object is the URL returned by instantiateItem. Its list position is found, and
            // the match holds only if the view attached at that position is this exact view.
            if (!imageUrls.contains(o)) {
                return false;
            }

            int position = imageUrls.indexOf(o);

            return position >= 0 && view == this.activeViews.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A reused view is taken when one survives; otherwise a new ImageView is built for
            // this adapter's context.
            ImageView imgView = ImageView.class.cast(this.obtainRecycledView(container));
            container.addView(imgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(this.imageUrls.get(position), imgView, ImagePagerAdapter.displayOptions);

            this.activeViews.put(position, imgView);
            // The URL, not the view, is returned as the page key that ViewPager hands back to
            // isViewFromObject and destroyItem.
            return getUrl(position);
        }

        private View obtainRecycledView(ViewGroup container) {
            // Walks backwards so removing cleared references does not shift entries that are still
            // to be checked.
            for (int i = this.recycledViews.size() - 1; i >= 0; i--) {
                if (this.recycledViews.get(i).get() == null) {
                    this.recycledViews.remove(i);
                }
            }

            if (this.recycledViews.isEmpty()) {
                return new ImageView(this.context);
            }

            // Every remaining reference was just checked to be non-null, so the first entry yields
            // a usable view.
            return this.recycledViews.remove(0).get();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewGroup parent = ViewGroup.class.cast(container);

            View view = this.activeViews.get(position);

            parent.removeView(view);

            this.activeViews.remove(position);

            // The removed view is kept only weakly, so it is reused only if the garbage collector
            // has not reclaimed it.
            this.recycledViews.add(new WeakReference<View>(view));
        }
    }

    /**
     * Downloads the image at the given page's URL to "<photo dir>/<picNo><index>.jpg". For
     * example, picNo "A12" on page 1 gives the key "A121" and the file A121.jpg.
     */
    private void savePhoto(int index) {
        // 以照片编号加页码区分已保存的图片
        final String savedFlag = picNo + index;
        if (TextUtils.isEmpty(savedFlag)) {
            return;
        }

        if (this.downloadedPaths.contains(savedFlag)) {
            SaveResultToast overlay = new SaveResultToast(getActivity(), this.contentView);
            overlay.showSuccess();

            return;
        }

        // Cancels any earlier save so that loadTask always refers to the download started below.
        TaskUtils.cancelTask(this.loadTask, TAG);

        StringBuffer pathBuffer = new StringBuffer();
        pathBuffer.append(File.separator).append(savedFlag).append(".jpg");
        final String filePath = AppDirectories.getInstance().getPhotoDir().getAbsolutePath() + pathBuffer.toString();

        ImageDownloadTask logic = new ImageDownloadTask(this.pagerAdapter.getUrl(index), filePath);
        this.loadTask =
                new AsyncJob<Boolean>(logic, new AsyncCallback<Boolean>() {
                    @Override
                    public void onResult(JsonResponse<Boolean> arg0, Boolean data) {
                        if (getActivity() != null) {
                            // The result is unboxed with no null check, so ImageDownloadTask is
                            // expected to always deliver a Boolean.
                            if (data.booleanValue()) {
                                SaveResultToast overlay = new SaveResultToast(getActivity(), contentView);
                                overlay.showSuccess();

                                // Registers the new file with the media scanner so it becomes
                                // visible to other apps on the device.
                                MediaScannerConnection.scanFile(getActivity(), new String[]{filePath}, null, null);

                                // The key is recorded only on success, so a failed page can be
                                // saved again.
                                CertPreviewFullScreenFragment.this.downloadedPaths.add(savedFlag);
                            } else {
                                SaveResultToast overlay = new SaveResultToast(getActivity(), contentView);
                                overlay.showFailure();
                            }
                        }
                    }
                }, getActivity(), TAG);
        this.loadTask.startTask();
    }
}
