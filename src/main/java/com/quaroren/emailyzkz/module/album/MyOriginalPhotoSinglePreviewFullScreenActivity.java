/*
 * Shows the original photos handed over by the previous screen in a full-screen pager that starts
 * on the tapped photo, with actions to save the current photo to the device, start a crop flow
 * from it, or delete it on the server. showPosition keeps the title counter, currentIndex and the
 * tags of the two action views in step with the visible page, and the click handlers read the
 * position back from those tags. A deletion removes the entry from the shared photoList and tells
 * the adapter to rebuild its pages. The deletion flags go back to the caller in the result intent
 * when the screen closes, and results from the crop screens are relayed as this activity's own
 * result codes.
 */
package com.quaroren.emailyzkz.module.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.LoadingDialog;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.module.cert.crop.CredCamReCropMatActivity;
import com.quaroren.emailyzkz.module.mycertlib.crop.CredCamCropMatToMyCertLibActivity;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.myphoto.DeletePhotoClient;
import com.quaroren.net.myphoto.response.MyPhotoResult;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.TaskUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看单张原图
 */
public class MyOriginalPhotoSinglePreviewFullScreenActivity extends QuarorenBaseActivity {

    /**
     * Shared by every page load, so images fetched through the universal image loader are also
     * kept in its disk cache.
     */
    public static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

    private ViewPager viewPager;

    private PhotoPagerAdapter pagerAdapter;

    private LinearLayout saveToPhoneView;

    private LinearLayout makeLicenceView;

    private TextView expiredTipView;

    /**
     * Read by both crop launches, which call its getters directly.
     */
    private DistrictCertType certType;

    /**
     * Index of the page last passed to showPosition; the delete confirmation removes the photo at
     * this index.
     */
    private int currentIndex;

    /**
     * Original photo id of the tapped photo; it is 0 when the extra is absent, which makes
     * findInitialIndex open the first page.
     */
    private long clickedPhotoId;

    /**
     * At most one delete request is kept here: deletePhoto cancels the previous one before
     * replacing it, and onDestroy cancels it.
     */
    private ProgressAsyncTask<Void, Integer, ResponseSingle<DeletePhotoClient.DeleteResult>> deleteTask;

    private CredHandlingDistrict district;

    // 是否来自证件库的标志
    private boolean isFromCertLib;

    // 图片是否被删除,返回primary界面需要根据情况更新UI
    private boolean isPhotoDeleted = false;

    // 第一章图片是否被删除，返回primary界面需要根据情况更新UI
    private boolean isFirstPhotoDeleted = false;

    /**
     * Shared by the pager, the counter, and the save and delete actions; onCreate replaces it with
     * the intent's list, which is null if the "photo_list" extra is missing.
     */
    private List<MyPhotoResult> photoList = new ArrayList<>();

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the fields already hold them when the base
        // activity's setup runs.
        Intent intent = getIntent();
        photoList = intent.getParcelableArrayListExtra("photo_list");
        clickedPhotoId = intent.getLongExtra("click_photoid", 0L);
        if (intent.hasExtra("extra_cert_type")) {
            certType = intent.getParcelableExtra("extra_cert_type");
        }
        if (intent.hasExtra("extra_district")) {
            district = intent.getParcelableExtra("extra_district");
        }
        // Without this extra the flag stays false, so the make-licence button takes the re-crop
        // path.
        if (intent.hasExtra("extra_isfrom_certlib")) {
            isFromCertLib = intent.getBooleanExtra("extra_isfrom_certlib", true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContentView(View contentView) {
        viewPager = (ViewPager) findViewById(R.id.amoppfs_vp_shower);
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The adapter is attached first so the pager knows the page count; if clickedPhotoId
        // matches the third photo, this opens page index 2.
        viewPager.setCurrentItem(findInitialIndex());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Reads the position back from the pager, then refreshes the title, the action
                // tags and the expired state for that page.
                int currentPosition = viewPager.getCurrentItem();
                showPosition(currentPosition);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // nothing
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // nothing
            }
        });
        saveToPhoneView = (LinearLayout) findViewById(R.id.amoppfs_ll_save_to_phone);
        saveToPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoList.size() == 0) {
                    // photoList为空时为0/0无图片状态，要阻断制证和保存至本机操作
                    showShortToast(getString(R.string.not_more_data));
                } else {
                    // The tag holds the index last given to showPosition, so the saved photo is
                    // the one on screen; on page "3/5" it is 2.
                    int position = (Integer) v.getTag();
                    SaveToPhoneTask saveTask = new SaveToPhoneTask(position);
                    saveTask.execute();
                }
            }
        });
        makeLicenceView = (LinearLayout) findViewById(R.id.amoppfs_ll__make_licence);
        makeLicenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoList.size() == 0) {
                    showShortToast(getString(R.string.not_more_data));
                } else {
                    int position = (Integer) v.getTag();
                    MyPhotoResult photo = photoList.get(position);
                    // Photos opened from the certificate library go to the library crop screen
                    // with request code 2; others go to the re-crop screen with request code 1,
                    // and onActivityResult relays the outcome of either.
                    if (isFromCertLib) {
                        startCropToCertLib(photo);
                    } else {
                        // 执行制证流程
                        startReCrop(photo);
                    }
                }
            }
        });
        expiredTipView = (TextView) findViewById(R.id.amoppfs_tv_shot_six_month_exceed);
        // showPosition reads photoList.get(position), so it is only called for a non-empty list;
        // an empty list leaves the title and buttons as the layout defines them.
        if (photoList != null && !photoList.isEmpty()) {
            showPosition(findInitialIndex());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any delete request still running, so its callback does not touch views of a
        // destroyed screen.
        TaskUtils.cancelTask(deleteTask, "MyOriginalPhotoPreviewFullScreenActivity");
    }

    /**
     * 开启重新截图
     *
     * @param myPhotoResult
     */
    private void startReCrop(MyPhotoResult myPhotoResult) {
        Intent intent = new Intent();
        intent.putExtra("extra_credorignal_photoid", myPhotoResult.getOriginalPhotoId());
        intent.putExtra("extra_photo_file_name", myPhotoResult.getPhotoFileName());
        intent.putExtra("extra_cert_type", certType);
        intent.putExtra("extra_cert_type_bg_color", certType.getBgColor());
        intent.putExtra("extra_district", district);
        // Request code 1 routes this screen's outcome to the first branch of onActivityResult.
        launchActivityWithIntent(CredCamReCropMatActivity.class, intent, 1);
    }

    /**
     * 开启添加至证件库截图
     *
     * @param myPhotoResult
     */
    private void startCropToCertLib(MyPhotoResult myPhotoResult) {
        Intent intent = new Intent();
        intent.putExtra("extra_photo_file_name", myPhotoResult.getPhotoFileName());
        intent.putExtra("extra_cert_type_bg_color", certType.getBgColor());
        intent.putExtra("EXTRA_CERT_TYPE_BASE_ID", certType.getBaseId());
        intent.putExtra("extra_district", district);
        intent.putExtra("extra_cert_type", certType);
        // Request code 2 routes this screen's outcome to the certificate-library branch of
        // onActivityResult.
        launchActivityWithIntent(CredCamCropMatToMyCertLibActivity.class, intent, 2);
    }

    private void showPosition(int position) {
        saveToPhoneView.setTag(position);
        makeLicenceView.setTag(position);
        this.currentIndex = position;
        // The counter is 1-based: position 2 in a list of 5 shows "3/5".
        int indexShower = photoList.size() == 0 ? 0 : position + 1;
        titleView.setText(indexShower + "/" + photoList.size());
        // An expired photo can't be used to make a licence, so the make button is swapped for the
        // expired tip; saving stays available.
        if (photoList.get(position).getIsExpired()) {
            makeLicenceView.setVisibility(View.GONE);
            expiredTipView.setVisibility(View.VISIBLE);
        } else {
            makeLicenceView.setVisibility(View.VISIBLE);
            expiredTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_my_original_photo_preview_full_screen;
    }

    @Override
    public void onNavigationLeftBtnClick(View leftBtn) {
        // Closing through the left button returns result 1 together with the deletion flags so the
        // caller can refresh.
        finishWithResult3(1);
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public int getNavigationRightBtnTextId() {
        return R.string.title_delete;
    }

    @Override
    public void onNavigationRightBtnClick(View rightBtn) {
        if (photoList.size() == 0) {
            showShortToast(getString(R.string.not_more_data));
        } else {
            showSimpleConfirmDialog(getString(R.string.sure_you_delete_photo), new QuarorenConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onCancel(View v) {

                }

                @Override
                public void onConfirm(View v) {
                    // Deletes the photo on the current page; its index and file name go into the
                    // request.
                    MyPhotoResult deletePhoto = photoList.get(currentIndex);
                    if (deletePhoto != null) {
                        String[] deleteFileNames = {deletePhoto.getPhotoFileName()};
                        deletePhoto(currentIndex, deleteFileNames);
                    }
                }
            });
        }
        // The base handler runs in every case, whether a dialog was shown or the empty-list toast
        // was.
        super.onNavigationRightBtnClick(rightBtn);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        // Only a back-key press is consumed, and it closes the screen like the left button; every
        // other key returns false without reaching the base class handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult3(1);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the re-crop screen: RESULT_OK is relayed as 4133 with the crop data, while
        // 2, 4389 and 4390 are passed through unchanged, and each of these closes this screen. Any
        // other result code keeps it open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(4133, data);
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
                // 跳转回首页
                setResult(2);
                finish();
            }
        } else if (requestCode == 2) {
            // Request 2 is the certificate-library crop: results 5 and 6 are passed through and
            // close this screen, and other results keep it open.
            if (resultCode == 5) {
                setResult(5);
                finish();
            } else if (resultCode == 6) {
                setResult(6);
                finish();
            }
        } else {
            // Request codes other than 1 and 2 go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both flags are false unless a deletion succeeded during this visit.
     */
    private void finishWithResult3(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("result_is_delete_photo", isPhotoDeleted);
        intent.putExtra("result_is_delete_first_photo", isFirstPhotoDeleted);
        setResult(resultCode, intent);
        finish();
    }

    private void deletePhoto(int position, String[] deleteFileNames) {
        DeletePhotoClient deletePhotoClient = new DeletePhotoClient(deleteFileNames, position);
        // Cancels a request that is still running before a new one replaces it.
        TaskUtils.cancelTask(deleteTask, "MyOriginalPhotoPreviewFullScreenActivity");
        deleteTask = new ApiRequestTask<>(deletePhotoClient, new ResultListener<ResponseSingle<DeletePhotoClient.DeleteResult>>() {
            @Override
            public void onResult(Executable<ResponseSingle<DeletePhotoClient.DeleteResult>> executable, ResponseSingle<DeletePhotoClient.DeleteResult> response) {
                // On success, the response code is taken as the list index of the removed photo.
                if (response.getData().isSuccess()) {
                    int deleteIndex = response.getData().getCode();
                    // Removing index 0 is flagged on its own so the caller knows its first photo
                    // changed.
                    if (deleteIndex == 0) {
                        isFirstPhotoDeleted = true;
                    }
                    isPhotoDeleted = true;
                    photoList.remove(deleteIndex);
                    showShortToast(getString(R.string.delete_success));
                    if (photoList.size() == 0) {
                        // 删完所有照片,返回primary界面
                        finishWithResult3(1);
                    } else {
                        pagerAdapter.notifyDataSetChanged();
                        // If the removed photo was the last one, the new size equals its old
                        // index. Deleting index 2 of 3 leaves 2 photos, so the pager moves to
                        // index 1. Otherwise the next photo slides into the same index: deleting
                        // index 0 of 3 shows that index as "1/2".
                        if (photoList.size() == deleteIndex) {
                            // 删除的是最后一张（位置可能为计数少一）
                            int indexCount = deleteIndex - 1;
                            indexCount = indexCount >= 0 ? indexCount : 0;
                            deleteIndex = indexCount;
                            viewPager.setCurrentItem(indexCount);
                        }
                        showPosition(deleteIndex);
                    }
                } else {
                    // A response that reports failure only shows the network error toast, and the
                    // list stays unchanged.
                    showShortToast(getString(R.string.at_err_network_abnormal));
                }
            }
        }, context, "MyOriginalPhotoPreviewFullScreenActivity");
        // Starts the request; the listener above runs with its response.
        deleteTask.startTask();
    }

    /**
     * Linear search by original photo id. It returns the first match, or 0 when the list is null
     * or empty, the id is not positive, or no photo matches.
     */
    private int findInitialIndex() {
        int i = 0;
        if (photoList != null && !photoList.isEmpty() && clickedPhotoId > 0L) {
            for (MyPhotoResult photoRes : photoList) {
                if (photoRes.getOriginalPhotoId() == clickedPhotoId) {
                    return i;
                }
                i++;
            }
        }
        return 0;
    }

    /**
     * Pages are plain ImageViews keyed by the MyPhotoResult at each position. activeViews maps a
     * position to its live view, and released views are held weakly for reuse so the garbage
     * collector can still reclaim them.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        /**
         * 回收利用View
         */
        private List<WeakReference<View>> recycledViews = new ArrayList<>();

        /**
         * 当前活动View
         */
        private SparseArray<View> activeViews = new SparseArray<>();

        /**
         * Number of upcoming getItemPosition calls that must answer POSITION_NONE after a data
         * change.
         */
        private int pendingNotifyCount = 0;


        @Override
        public int getCount() {
            return photoList != null && !photoList.isEmpty() ? photoList.size() : 0;
        }

        public MyPhotoResult getPhotoResult(long position) {
            return photoList.get((int) position);
        }

        public InputStream getBitmapStream(int position) {
            // Encodes the image shown on that page as PNG bytes. It returns null when the page has
            // no drawable yet, so the save task falls back to downloading. The page must still be
            // held in activeViews, because its view is looked up there.
            Bitmap bitmap = getBitmapAt(position);
            return bitmap != null ? compressToStream(bitmap, 100) : null;
        }

        public Bitmap getBitmapAt(int position) {
            ImageView child = (ImageView) activeViews.get(position);
            Drawable drawable = child.getDrawable();
            return drawable == null ? null : drawableToBitmap(drawable);
        }

        private InputStream compressToStream(Bitmap bitmap, int quailty) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect on the encoded bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, quailty, baos);
            return new ByteArrayInputStream(baos.toByteArray());
        }

        private Bitmap drawableToBitmap(Drawable drawable) {
            // The bitmap takes the drawable's intrinsic size. Opaque drawables use RGB_565, which
            // has no alpha channel and 2 bytes per pixel; all others use ARGB_8888 to keep
            // transparency.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses a released view when one is still alive, so paging doesn't create a new
            // ImageView for every page.
            ImageView imageView = (ImageView) this.obtainRecycledView(container);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(photoList.get(position).getOriginalUrl(), imageView, DISPLAY_OPTIONS);
            activeViews.put(position, imageView);
            // The photo object, not the view, is the page key; isViewFromObject maps it back to a
            // view through its index.
            return getPhotoResult(position);
        }

        /**
         * 取可复用ImageView
         *
         * @param container
         * @return
         */
        private View obtainRecycledView(final ViewGroup container) {
            // 移除已被回收的View引用
            for (int i = recycledViews.size() - 1; i >= 0; i--) {
                // Drops references whose views have already been collected.
                if (recycledViews.get(i).get() == null) {
                    recycledViews.remove(i);
                }
            }
            // After the pruning every remaining reference was live when checked; if none is left,
            // a new ImageView is created.
            return recycledViews.isEmpty() ? new ImageView(context) : recycledViews.remove(0).get();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewGroup viewGroup = ViewGroup.class.cast(container);
            View childView = activeViews.get(position);
            viewGroup.removeView(childView);
            activeViews.remove(position);
            // The view is kept only weakly, so a released page can be reclaimed before it is
            // reused.
            recycledViews.add(new WeakReference<>(childView));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches a page by finding the key photo's current index in photoList and comparing
            // it with the view stored at that index; a deleted photo matches no view.
            if (photoList.contains(object)) {
                int index = photoList.indexOf(object);
                return index >= 0 && view == activeViews.get(index);
            }
            return false;
        }

        @Override
        public void notifyDataSetChanged() {
            // After a deletion the positions in activeViews no longer line up with photoList, so
            // existing pages must be rebuilt. With 2 photos left, the next 2 getItemPosition calls
            // return POSITION_NONE.
            pendingNotifyCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (pendingNotifyCount > 0) {
                pendingNotifyCount -= 1;
                return POSITION_NONE;
            }
            // Once the pending count is used up, the default answer applies.
            return super.getItemPosition(object);
        }
    }

    private String getSaveDir() {
        // Ends with a separator so a file name can be appended directly.
        return AppDirectories.getInstance().getPhotoDir().toString() + File.separator;
    }

    /**
     * Saves the photo at a fixed position on a background thread, with a loading dialog shown
     * until it finishes; the Boolean result reports success.
     */
    class SaveToPhoneTask extends AsyncTask<Void, Void, Boolean> {

        private int position;

        private LoadingDialog progressDialog;

        private SaveToPhoneTask(int position) {
            this.position = position;
            progressDialog = new LoadingDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            OutputStream outputStream = null;
            Boolean result = false;
            int len = 0;
            Log.w("MyOriginalPhotoPreviewFullScreenActivity", "currentItem : " + position);
            MyPhotoResult photoRes = photoList.get(position);
            String photoDirPath = getSaveDir();
            // 防止保存相同的原图
            String saveFileName = photoRes.getGatherTime() + ".jpg";
            File photoDir = new File(photoDirPath);
            File saveToPhoneFile = new File(photoDirPath + File.separator + saveFileName);
            if (!photoDir.exists()) {
                // Creates the photo directory and any missing parents before the file is opened.
                photoDir.mkdirs();
            }
            if (saveToPhoneFile.exists()) {
                return true;
            }
            InputStream from = null;
            try {
                // Prefers the image already on screen, encoded in memory, and downloads the
                // original URL only when that page has no drawable.
                from = pagerAdapter.getBitmapStream(position);
                if (from == null) {
                    from = new URL(photoRes.getOriginalUrl()).openStream();
                }
                outputStream = new FileOutputStream(saveToPhoneFile);
                byte[] buffer = new byte[4 * 1024];

                // Copies in 4 KB chunks until read returns -1.
                while ((len = from.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                // Registers the new file with the media scanner so gallery apps can list it.
                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{saveToPhoneFile.getAbsolutePath()}, null, null);
                result = true;
            } catch (MalformedURLException e) {
                // A failed copy removes the partial file, so a later attempt does not find it and
                // skip the save.
                saveToPhoneFile.delete();
            } catch (IOException e) {
                saveToPhoneFile.delete();
            } finally {
                // Both streams are closed on every path, including when one of them was never
                // opened.
                TaskUtils.closeStream(from);
                TaskUtils.closeStream(outputStream);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Runs on the main thread after the dialog is dismissed and shows a short toast for
            // success or a long one for failure.
            if (result) {
                showStyledToast(getString(R.string.save_in_phone_already));
            } else {
                showStyledToastLong(getString(R.string.save_in_phone_fail));
            }
        }
    }
}
