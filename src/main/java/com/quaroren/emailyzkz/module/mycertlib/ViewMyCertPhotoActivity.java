/*
 * Shows a user's cert photo pages in a swipeable pager, saves the photo or template image to the
 * phone's photo folder, and opens the ordering screen. onCreate reads the intent extras into
 * fields, and onCreateContentView wires the pager and calls loadCertPhotos. loadCertPhotos runs a
 * MergePhotosTask whose result fills pageViews and photoBitmaps in step. With more than one page,
 * a blank page at each end lets the page listener wrap around. updatePageIndicator stores the real
 * page index in the right button's tag, and the save click reads it to pick the bitmap for
 * SavePhotoTask.
 */
package com.quaroren.emailyzkz.module.mycertlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaroren.util.StringUtils2;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.io.BitmapUtil;
import com.quaroren.emailyzkz.module.certsubmit.MultipleCertSubmitActivity;
import com.quaroren.emailyzkz.module.mycertlib.certeffect.CertLibStatusHelper;
import com.quaroren.emailyzkz.module.result.MergePhotosTask;
import com.quaroren.emailyzkz.module.result.MergeResult;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.uicomponent.ui.frame.RequestCallback;
import com.quaroren.util.TaskUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看自己证件证照
 */
public class ViewMyCertPhotoActivity extends QuarorenBaseActivity {


    /**
     * Taken from the district code saved in preferences, not from the intent, and passed to
     * MergePhotosTask.
     */
    private String userId;
    private String certTypeCode;
    private String certName;
    /**
     * Decides whether the merged result's receipt bitmap is added as an extra, non-savable page.
     */
    private boolean hasReceipt;
    /**
     * Set only when the extra is present; if it stays empty, loadCertPhotos shows a toast and the
     * pager stays empty.
     */
    private String cutPhotoPath;


    /**
     * Zero-based index of the real page on screen, not counting the leading blank page.
     */
    private int pageIndex;


    /**
     * Pager pages. With two or more real pages, the first and last entries are blank ImageViews
     * for wrapping: 3 real pages give size 5, with the real ones at 1 to 3.
     */
    private List<View> pageViews = new ArrayList<>();
    private ViewPager photoPager;
    private PhotoPagerAdapter pagerAdapter;
    private TextView orderingText;
    private TextView exceedText;
    private Context activityContext = this;

    private DistrictCertType districtCertType;
    /**
     * Savable bitmaps in page order, marked photo first and template second. The receipt is never
     * added, so a page index is a valid bitmap index only for these leading pages.
     */
    private List<Bitmap> photoBitmaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        userId = RemPrefEver.getInstance().getSelectDistrictCode();
        if (intent == null) {
            throw new RuntimeException("intent ==null");
        }
        hasReceipt = intent.getBooleanExtra("extra_has_receipt", false);
        Log.w("ViewMyCertPhotoActivity", "ViewMyCertPhotoActivity: " + userId);
        certTypeCode = intent.getStringExtra("extra_cert_type_code");
        certName = intent.getStringExtra("extra_cert_name");
        if (intent.hasExtra("extra_cut_photo_path")) {
            cutPhotoPath = intent.getStringExtra("extra_cut_photo_path");
        }
        if (intent.hasExtra("extra_district_certType")) {
            districtCertType = intent.getParcelableExtra("extra_district_certType");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNavigationLeftBtnClick(View v) {
        finish();
    }

    @Override
    public int getNavigatorLayoutRes() {
        return 0;
    }

    @Override
    public void onCreateContentView(View contentView) {
        photoPager = (ViewPager) findViewById(R.id.avmcp_vp_photos);
        pagerAdapter = new PhotoPagerAdapter();
        photoPager.setAdapter(pagerAdapter);
        // Points the save button at the first page until a page selection lets updatePageIndicator
        // store the real index.
        rightButtonView.setTag(0);

        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Wrap-around works only when padding exists. Landing on blank page 0 jumps
                // without animation to the last real page (size - 2), and landing on the trailing
                // blank jumps to page 1. Example: with size 5, selecting 0 jumps to 3 and
                // selecting 4 jumps to 1.
                if (pageViews.size() > 1) {
                    if (position < 1) { //首位之前，跳转到末尾（末尾 = 总数 - 2）
                        int lastItem = pageViews.size() - 2;
                        photoPager.setCurrentItem(lastItem, false);
                    } else if (position > pageViews.size() - 2) { //末位之后，跳转到首位（首位 = 1）
                        photoPager.setCurrentItem(1, false);
                    }
                }
                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //订制
        orderingText = (TextView) findViewById(R.id.avmcp_tv_ordering);
        orderingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMultipleSubmit();
            }
        });

        //证件名称
        TextView certNameText = (TextView) findViewById(R.id.avmcp_tv_cert_name);
        certNameText.setText(certName);

        //有效期文字
        exceedText = (TextView) findViewById(R.id.avmcp_tv_shot_six_month_exceed);

        // loadCertPhotos fills the pager later, when the merge request returns. The two status
        // updates after it depend only on the cert status text, not on the photos.
        loadCertPhotos();
        updateExceedViews();
        updateOrderingColor();
    }

    /**
     * When the status text equals the has_exceed string, shows the expiry text and hides the
     * ordering link. Otherwise the layout's default visibility stays.
     */
    private void updateExceedViews() {
        if (isExceed()) {
            exceedText.setVisibility(View.VISIBLE);
            orderingText.setVisibility(View.GONE);
        }
    }

    /**
     * Greys the save button text whenever the status is not disposed or is expired.
     */
    private void updateOrderingColor() {
        if (!isDisposed() || isExceed()) {
            rightButtonView.setTextColor(getResources().getColorStateList(R.color.tone_text2));
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_view_my_cert_photo;
    }

    @Override
    public int getNavigationRightBtnTextId() {
        return R.string.save_in_phone;
    }

    /**
     * 保存到手机
     * @param v button
     */
    @Override
    public void onNavigationRightBtnClick(View v) {
        // pageViews is filled only by a successful merge, so an empty list means there is nothing
        // to save and only a toast is shown.
        if (pageViews.size() == 0) {
            showShortToast(getString(R.string.not_more_data));
        } else {
            // The tag holds the Integer set in onCreateContentView or updatePageIndicator.
            int currentItem = (int) v.getTag();
            // Only tags below photoBitmaps size can be saved. They match photoBitmaps in order
            // (marked photo, then template). The receipt page is shown but never added to photoBitmaps.
            if (currentItem < photoBitmaps.size()) {
                //拍照照片或模版照片才可以保存到手机
                if (isDisposed()) { //已经办证
                    // Runs only when the status is disposed; otherwise the click does nothing
                    // besides calling super.
                    new SavePhotoTask(currentItem).execute();
                }
            }
        }
        super.onNavigationRightBtnClick(v);
    }

    /**
     * 更新导航条标题
     */
    private void updatePageIndicator() {
        int totalPage;
        // With padding, the adapter count includes two blank pages, so the real index is current
        // item - 1 and the total is count - 2. Example: 3 real pages at current item 2 gives tag 1
        // and the title "2/3". A single page has no padding and is used as is.
        if (pageViews.size() > 1) {
            pageIndex = photoPager.getCurrentItem() - 1;
            totalPage = pagerAdapter.getCount() - 2;
            rightButtonView.setTag(pageIndex);
        } else {
            pageIndex = photoPager.getCurrentItem();
            rightButtonView.setTag(pageIndex);
            totalPage = pagerAdapter.getCount();
        }
        setNavigatorTitle((pageIndex + 1) + "/" + totalPage);
    }

    /**
     * 加载证件照片
     */
    private void loadCertPhotos() {
        // Reset on every load so its order always matches the pages built in onSuccess.
        photoBitmaps = new ArrayList<>();
        Bitmap bitmap = null;
        if (!StringUtils2.isEmpty(cutPhotoPath)) {
            bitmap = BitmapUtil.loadLocalBitmap(cutPhotoPath);
        } else {
            showLongToast(getResources().getString(R.string.cert_photo_deleted_but_can_buy));
        }
        // If the path is set but loading yields null, no request is sent and no toast is shown.
        if (bitmap != null) {
            // Sends the cut photo, receipt flag, cert code and district code. Every failure
            // callback below is empty, so an error simply leaves the pager empty.
            executeRequestSerial(new MergePhotosTask(this, bitmap, hasReceipt, certTypeCode, userId),
                    new RequestCallback<ResponseSingle<MergeResult>>() {
                        @Override
                        public void onSuccess(ResponseSingle<MergeResult> resultResponseSingle) {
                            if (resultResponseSingle != null && !resultResponseSingle.hasException()) {
                                MergeResult data = resultResponseSingle.getData();
                                if (data != null) {
                                    // Cleared so that a repeated success rebuilds the pages
                                    // instead of appending duplicates.
                                    pageViews.clear();
                                    // Each page and its bitmap are added together, which keeps
                                    // page order and photoBitmaps order aligned.
                                    Bitmap photoWithMark = data.getPhotoBitmap();
                                    if (photoWithMark != null) {
                                        addPhotoWithMark(photoWithMark);
                                        photoBitmaps.add(photoWithMark);
                                    }
                                    Bitmap tidBitmap = data.getTidBitmap();
                                    if (tidBitmap != null) {
                                        addPhotoPage(tidBitmap);
                                        photoBitmaps.add(tidBitmap);
                                    }
                                    // The receipt page is added only when asked for, and only to
                                    // pageViews, so it can be viewed but not saved.
                                    if (hasReceipt) {
                                        Bitmap receiptBitmap = data.getReceiptBitmap();
                                        if (receiptBitmap != null) {
                                            addPhotoPage(receiptBitmap);
                                        }
                                    }

                                    //页面处理：首尾各加一页，用于循环滑动
                                    if (pageViews.size() > 1) {
                                        pageViews.add(0, new ImageView(ViewMyCertPhotoActivity.this));
                                        pageViews.add(pageViews.size(), new ImageView(ViewMyCertPhotoActivity.this));
                                    }

                                    pagerAdapter.notifyDataSetChanged();
                                    // Item 1 is the first real page when the pages are padded.
                                    // With one page the index is out of range, and ViewPager
                                    // clamps it to 0.
                                    photoPager.setCurrentItem(1, false);
                                } else {
                                    Log.w("ViewMyCertPhotoActivity", "onSuccess: load data is null");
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the ordering screen opened by gotoMultipleSubmit. Result codes 51, 2,
        // 4389 and 4390 are passed on to this activity's caller and the screen closes; only 51
        // also passes the data intent. Any other result keeps the screen open.
        if (requestCode == 2) {
            if (resultCode == 51) {
                setResult(51, data);
                finish();
            } else if (resultCode == 2) {
                setResult(2);
                finish();
            } else if (resultCode == 4389) {
                setResult(4389);
                finish();
            } else if (resultCode == 4390) {
                setResult(4390);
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
     * Builds the first page: the bitmap with the cert status text drawn over it. The text is set
     * only when non-empty. The page shows BitmapUtil.scaleBitmap(bitmap, 1.8f), while the caller
     * stores the bitmap passed in for saving.
     */
    private void addPhotoWithMark(Bitmap bitmap) {
        View inflate = getLayoutInflater().inflate(R.layout.item_pager_view_my_cert_photo, null, false);
        ImageView pagerImage = (ImageView) inflate.findViewById(R.id.ipvmcp_iv_item_pager);
        TextView identifyText = (TextView) inflate.findViewById(R.id.avmcp_tv_identify);
        String mark = getCertMark();
        if (!TextUtils.isEmpty(mark)) {
            identifyText.setText(mark);
        }

        pagerImage.setImageBitmap(BitmapUtil.scaleBitmap(bitmap, 1.8f));
        pageViews.add(inflate);
    }

    /**
     * Plain page that fills the pager and shows the bitmap as given.
     */
    private void addPhotoPage(Bitmap bitmap) {
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        image.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(image);
    }

    /**
     * True only when the status text equals the has_exceed string. An empty status is logged and
     * counts as not expired.
     */
    private boolean isExceed() {
        String mark = getCertMark();
        boolean isExceed = false;
        if (!TextUtils.isEmpty(mark)) {
            if (mark.equals(getResources().getString(R.string.has_exceed))) {
                isExceed = true;
            }
        } else {
            Log.w("ViewMyCertPhotoActivity", "isExceed: mark is null");
        }
        return isExceed;
    }

    /**
     * True only when the status text equals the has_dispose string. An empty status is logged and
     * counts as not disposed.
     */
    private boolean isDisposed() {
        String mark = getCertMark();
        boolean isExceed = false;
        if (!TextUtils.isEmpty(mark)) {
            if (mark.equals(getResources().getString(R.string.has_dispose))) {
                isExceed = true;
            }
        } else {
            Log.w("ViewMyCertPhotoActivity", "isExceed: mark is null");
        }
        return isExceed;
    }

    private String getCertMark() {
        // A new helper is built on every call, so each status check reads the status text afresh.
        CertLibStatusHelper certLibStatusHelper = new CertLibStatusHelper(activityContext, certTypeCode);
        return certLibStatusHelper.getStatusText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and is consumed. Other keys return false without calling super.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        }
        return flag;
    }

    private void gotoMultipleSubmit() {
        Intent intent = new Intent();
        if (districtCertType != null) {
            intent.putExtra("extra_district_certType", districtCertType);
        }
        // Request code 2 is the one onActivityResult handles.
        launchActivityWithIntent(MultipleCertSubmitActivity.class, intent, 2);
    }


    /**
     * Writes one entry of photoBitmaps to the phone's photo folder off the UI thread and reports
     * the outcome with a toast. Its own pageIndex is fixed when the task is built, so later swipes
     * don't change which image is saved.
     */
    class SavePhotoTask extends AsyncTask<Void, Void, Boolean> {
        private int pageIndex;

        private SavePhotoTask(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            showSaveResult(aBoolean);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return saveBitmapToFile(params);
        }

        protected Boolean saveBitmapToFile(Void... params) {
            boolean ret;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            Log.w("ViewMyCertPhotoActivity", "currentItem : " + pageIndex);
            // Returns the photo directory path ending in a separator; the folder is created below
            // if it is missing.
            String dirStr = updateNavigatorVisibility();
            // The file name is the cert code followed by the index, e.g. code "abc" at index 1
            // gives "abc1.jpg".
            String fileName = certTypeCode + pageIndex + ".jpg";
            File file = new File(dirStr);
            File filePhoto = new File(dirStr + File.separator + fileName);
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                // An existing file counts as success and is neither rewritten nor rescanned, so
                // the first saved copy stays.
                if (filePhoto.exists()) {
                    return true;
                }
                // The whole bitmap is compressed in memory, then copied to the file in 4096-byte
                // chunks.
                inputStream = pagerAdapter.compressToStream(photoBitmaps.get(pageIndex), 100);
                outputStream = new FileOutputStream(filePhoto);
                byte[] buffer = new byte[4096];
                int bytesRead = 0;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                ret = true;
                // Asks the media scanner to index the new file so it appears in the gallery.
                MediaScannerConnection.scanFile(
                        activityContext.getApplicationContext(),
                        new String[]{filePhoto.getAbsolutePath()}, null, null);
            } catch (MalformedURLException e) {
                // On failure any partly written file is deleted and false is returned.
                filePhoto.delete();
                ret = false;
            } catch (IOException e) {
                filePhoto.delete();
                ret = false;
            } finally {
                // Both streams are closed here whether the copy succeeded or threw.
                TaskUtils.closeStream(inputStream);
                TaskUtils.closeStream(outputStream);
            }

            return ret;
        }

        /**
         * Called from onPostExecute, so the toast is shown on the UI thread.
         */
        protected void showSaveResult(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                showStyledToast(getString(R.string.save_in_phone_already));
            } else {
                showStyledToastLong(getString(R.string.save_in_phone_fail));
            }
        }
    }

    /**
     * Builds the save folder path from AppDirectories' photo dir plus a trailing separator; it
     * does not touch the disk.
     */
    private String updateNavigatorVisibility() {
        StringBuilder pathBuilder = new StringBuilder();

        pathBuilder.append(AppDirectories.getInstance().getPhotoDir().toString());
        pathBuilder.append(File.separator);

        return pathBuilder.toString();

    }


    @SuppressWarnings("all")
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count includes the blank padding pages, which updatePageIndicator subtracts.
            return pageViews.size();
        }

        /**
         * Encodes the bitmap as PNG, which ignores the quality value, and wraps the bytes for
         * reading.
         */
        private InputStream compressToStream(Bitmap bitmap, int quality) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            return new ByteArrayInputStream(out.toByteArray());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (pageViews.size() == 0)
                return null;
            else {
                view = pageViews.get(position);
                container.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but leaves it in pageViews, so the same view is reattached when
            // the page returns.
            container.removeView(View.class.cast(object));
        }
    }
}
