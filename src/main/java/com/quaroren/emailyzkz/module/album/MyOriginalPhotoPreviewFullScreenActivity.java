/*
 * Shows a list of photos, passed in through the launching intent, as a full-screen swipeable
 * pager, with actions to delete, save to the device, or open the resubmission screen for the shown
 * photo. updatePageInfo keeps currentPosition, the title counter and the tags on the two action
 * layouts in step with the pager, and the delete, save and licence handlers read that state.
 * PhotoPagerAdapter keeps the attached ImageView for each instantiated position, which
 * SavePhotoTask reads so it can save the image already on screen. Deletion runs as a cancellable
 * request and then removes the item from photoList before the pager is rebuilt. The screen closes
 * through finishWithResult2, which reports whether any photo, and whether the first photo, was
 * deleted.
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
import com.quaroren.asynctask.LoadingDialog;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.module.certsubmit.CertReSubmitActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.myphoto.DeletePhotoClient;
import com.quaroren.net.myphoto.DeletePhotoClient.DeleteResult;
import com.quaroren.net.myphoto.response.MyPhotoResult;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog.ConfirmDialogListener;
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
 * 我的原相(大图预览全屏)
 */

public class MyOriginalPhotoPreviewFullScreenActivity extends QuarorenBaseActivity {

    /**
     * Shared by every page so that each image loaded for display is also cached on disk.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Replaced in onCreate by the list from the intent, so this empty list only holds until then.
     */
    private List<MyPhotoResult> photoList = new ArrayList<MyPhotoResult>();
    /**
     * An id of 0 or less makes getClickedPosition fall back to page 0.
     */
    private long clickedPhotoId;
    /**
     * Set only by updatePageInfo, and read when a delete is confirmed to choose which photo to
     * remove.
     */
    private int currentPosition;
    private Context activityContext = this;
    private TextView expiredTextView;
    private LinearLayout makeLicenceLayout;
    private LinearLayout saveToPhoneLayout;
    /**
     * Kept so that a new delete, or onDestroy, can cancel a request that is still pending.
     */
    private ProgressAsyncTask<Void, Integer, ResponseSingle<DeleteResult>> deleteTask;
    /**
     * Optional, and forwarded to the resubmission screen only when the launching intent carried
     * it.
     */
    private DistrictCertType certType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate runs, so the list, selected id and cert type
        // are set before the base class does its setup.
        Intent intent = getIntent();
        photoList = intent.getParcelableArrayListExtra("photo_list");
        clickedPhotoId = intent.getLongExtra("click_photoid", 0);
        if (intent.hasExtra("extra_cert_type")) {
            this.certType = intent.getParcelableExtra("extra_cert_type");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getNavigationRightBtnTextId() {
        return R.string.title_delete;
    }

    @Override
    public int getNavigatorLayoutRes() {
        return 0;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_my_original_photo_preview_full_screen;
    }

    /**
     * Both flags start false, are set only after a successful delete, and go back to the caller in
     * finishWithResult2.
     */
    private boolean deletedPhoto = false;
    private boolean deletedFirstPhoto = false;

    @Override
    public void onCreateContentView(View contentView) {
        viewPager = (ViewPager) findViewById(R.id.amoppfs_vp_shower);
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Opens the pager on the photo whose id was clicked, or on page 0 if that id is not found.
        viewPager.setCurrentItem(getClickedPosition());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int currentItem) {
                // Reads the index from the pager again instead of using the callback argument.
                currentItem = viewPager.getCurrentItem();
                updatePageInfo(currentItem);
            }
        });

        saveToPhoneLayout = (LinearLayout) findViewById(R.id.amoppfs_ll_save_to_phone);
        saveToPhoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photoList.size() == 0) {
                    showShortToast(getString(R.string.not_more_data));
                } else {
                    // The tag holds the position last set by updatePageInfo, so it always refers
                    // to the page on screen.
                    int currentItem = (Integer) v.getTag();
                    // The save runs in an AsyncTask so that image encoding and any download stay
                    // off the UI thread.
                    new SavePhotoTask(currentItem).execute();
                }
            }
        });

        this.makeLicenceLayout = (LinearLayout) findViewById(R.id.amoppfs_ll__make_licence);
        this.makeLicenceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photoList.size() == 0) {
                    showShortToast(getString(R.string.not_more_data));
                } else {
                    int currentItem = (Integer) v.getTag();
                    // The same tag holds the list index of the photo whose data goes to the
                    // resubmission screen.
                    MyPhotoResult photoResult = photoList.get(currentItem);
                    openReSubmitActivity(photoResult);
                }
            }
        });

        this.expiredTextView = (TextView) findViewById(R.id.amoppfs_tv_shot_six_month_exceed);

        // Guarded because updatePageInfo calls photoList.get(position), which would throw on an
        // empty list.
        if (photoList != null && !photoList.isEmpty()) {
            updatePageInfo(getClickedPosition());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending delete so that its result callback does not act on a destroyed screen.
        TaskUtils.cancelTask(deleteTask, MyOriginalPhotoPreviewFullScreenActivity.class.getSimpleName());
    }

    private void openReSubmitActivity(MyPhotoResult photoResult) {
        Intent intent = new Intent(activityContext, CertReSubmitActivity.class);
        intent.putExtra("cls", CertReSubmitActivity.class.getName());
        intent.putExtra("extra_credorignal_photoid", photoResult.getOriginalPhotoId());
        intent.putExtra("extra_photo_file_name", photoResult.getPhotoFileName());
        intent.putExtra("bgcolor_key", 2);
        intent.putExtra("baidu_code", RemPrefEver.getInstance().getCityCode());
        intent.putExtra("extra_user_id", RemPrefEver.getInstance().getUserId());
        intent.putExtra("extra_cloudAlbumAppId", RemPrefEver.getInstance().getCloudAppId());

        if (this.certType != null) {
            intent.putExtra("extra_cert_type", this.certType);
        }
        // Request code 1 is the only code that onActivityResult handles itself; results from other
        // codes go to super.
        startActivityForResult(intent, 1);

    }

    /**
     * 根据position更新界面信息
     */
    private void updatePageInfo(int position) {
        // The tags and currentPosition are set together, so the save, licence and delete actions
        // all target the same page.
        saveToPhoneLayout.setTag(position);
        makeLicenceLayout.setTag(position);
        currentPosition = position;

        // The counter is one-based: position 2 of a 5-photo list shows "3/5".
        int index = photoList.size() == 0 ? 0 : (position + 1);
        titleView.setText(index + "/" + photoList.size());

        // For an expired photo the licence action is hidden and the expiry notice is shown in its
        // place.
        if (photoList.get(position).getIsExpired()) {
            this.makeLicenceLayout.setVisibility(View.GONE);
            expiredTextView.setVisibility(View.VISIBLE);
        } else {
            this.makeLicenceLayout.setVisibility(View.VISIBLE);
            expiredTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNavigationLeftBtnClick(View v) {
        // Returns result code 1 together with the deletion flags, the same as the back key.
        finishWithResult2(1);
    }

    @Override
    public void onNavigationRightBtnClick(View v) {

        if (photoList.size() == 0) {
            showShortToast(getString(R.string.not_more_data));
        } else {
            // The confirm callback reads currentPosition at the moment of confirmation, not at the
            // moment the dialog opened.
            showSimpleConfirmDialog(getString(R.string.sure_you_delete_photo), new ConfirmDialogListener() {

                @Override
                public void onConfirm(View v) {
                    MyPhotoResult photo = photoList.get(currentPosition);
                    if (photo != null) {
                        // A single-element array, so one delete request removes exactly one photo.
                        String[] originalFileNames = new String[]{photo.getPhotoFileName()};
                        deletePhoto(currentPosition, originalFileNames);
                    }
                }

                @Override
                public void onCancel(View v) {
                }
            });
        }
        // The base handler runs whether or not the dialog was shown.
        super.onNavigationRightBtnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed, finishing with the deletion flags; every
        // other key and action returns false and is not handled here.
        boolean b = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finishWithResult2(1);
                } else {
                    b = false;
                }
                break;
            default:
                b = false;
        }

        return b;
    }

    /**
     * Pages are keyed by the MyPhotoResult objects themselves. activeViews maps each instantiated
     * position to its ImageView, recycledViews holds weak references to detached views for reuse,
     * and refreshCount forces pages to be rebuilt after a change to the data.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private List<WeakReference<View>> recycledViews = new ArrayList<WeakReference<View>>();
        private SparseArray<View> activeViews = new SparseArray<View>();
        private int refreshCount = 0;

        @Override
        public int getCount() {
            // A null or empty list yields 0 pages.
            return photoList != null && !photoList.isEmpty() ? photoList.size() : 0;
        }

        public MyPhotoResult getPhotoResult(long photoId) {
            // The argument is used as a list position and cast to int, and instantiateItem passes
            // the page position.
            return photoList.get((int) photoId);
        }

        /**
         * 获取指定位置的ImageStream
         *
         * @return 获取到的ImageStream，若不存在返回null
         */
        public InputStream getBitmapStream(int position) {
            Bitmap savePhoto = getBitmapAt(position);
            // Returns null when the page has no drawable yet, and the caller then falls back to
            // downloading.
            return savePhoto != null ? compressToStream(savePhoto, 100) : null;
        }

        /**
         * 获取指定位置的Bitmap
         *
         * @return 获取到的Bitmap，若不存在返回null
         */
        public Bitmap getBitmapAt(int position) {
            // Only positions that are currently instantiated have an entry in activeViews.
            ImageView targetView = (ImageView) activeViews.get(position);
            Drawable savePhoto = targetView.getDrawable();
            return savePhoto != null ? drawableToBitmap(savePhoto) : null;
        }

        /**
         * 将Bitmap转化为InputStream
         */
        private InputStream compressToStream(Bitmap bitmap, int quality) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The image is encoded as lossless PNG, and Android ignores the quality argument for
            // PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, output);
            return new ByteArrayInputStream(output.toByteArray());
        }

        /**
         * 将Drawable转换为Bitmap
         */
        private Bitmap drawableToBitmap(Drawable drawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            // Setting bounds to the intrinsic size makes draw fill the whole bitmap.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view detached earlier is reused when its weak reference is still alive, and
            // otherwise a new view is created.
            ImageView imageView = (ImageView) obtainRecycledView(container);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The image loads asynchronously, so the drawable can still be missing when a save is
            // requested.
            ImageLoader.getInstance().displayImage(photoList.get(position).getOriginalUrl(), imageView, displayOptions);
            // Registered so that isViewFromObject, destroyItem and getBitmapAt can find this
            // page's view by its position.
            activeViews.put(position, imageView);
            // The photo object becomes the page key, and isViewFromObject maps it back to a view
            // through its index in the list.
            return getPhotoResult(position);
        }

        /**
         * 获取重复利用的View,若没有则返回新建的View
         */
        private View obtainRecycledView(ViewGroup container) {
            View result = null;

            // The loop walks backward so that removing cleared references does not skip the
            // element that follows each removal.
            for (int i = recycledViews.size() - 1; i >= 0; i--) {
                if (recycledViews.get(i).get() == null) {
                    recycledViews.remove(i);
                }
            }

            if (recycledViews.isEmpty()) {
                result = new ImageView(activityContext);
            } else {
                // Takes the oldest live recycled view.
                result = recycledViews.remove(0).get();
            }

            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewGroup vg = ViewGroup.class.cast(container);
            // The view is looked up by position rather than taken from the key object.
            View actualView = activeViews.get(position);
            vg.removeView(actualView);
            activeViews.remove(position);
            // The reference is weak, so the view can be garbage-collected before it is reused.
            recycledViews.add(new WeakReference<View>(actualView));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A key whose photo was removed from the list matches no view, so the pager treats
            // that page as stale.
            if (photoList.contains(object)) {
                int ix = photoList.indexOf(object);
                return ix >= 0 && view == activeViews.get(ix);
            } else {
                return false;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // After a delete leaves 4 photos, the next 4 getItemPosition calls return
            // POSITION_NONE, so the pager destroys and re-instantiates those pages at their
            // shifted positions.
            refreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (refreshCount > 0) {
                refreshCount--;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }
    }

    private int getClickedPosition() {
        // A linear scan by original photo id, returning 0 when the list is empty, the id is 0 or
        // less, or no photo matches.
        if (photoList != null && !photoList.isEmpty() && clickedPhotoId > 0) {
            int i = 0;
            for (MyPhotoResult photoResult : photoList) {
                if (photoResult.getOriginalPhotoId() == clickedPhotoId) {
                    return i;
                }
                i++;
            }
        }

        return 0;
    }

    private void finishWithResult2(int resultCode) {
        Intent intent = new Intent();
        // The caller reads these flags to know whether any photo, and whether the first photo, was
        // removed.
        intent.putExtra("result_is_delete_photo", deletedPhoto);
        intent.putExtra("result_is_delete_first_photo", deletedFirstPhoto);
        setResult(resultCode, intent);
        finish();
    }

    private void deletePhoto(final int position, String[] originalFileNames) {
        // The callback treats the code returned in the response as the list index to remove.
        DeletePhotoClient deleteClient = new DeletePhotoClient(originalFileNames, position);
        // Any earlier delete still running is cancelled before the new task replaces the field.
        TaskUtils.cancelTask(deleteTask, MyOriginalPhotoPreviewFullScreenActivity.class.getSimpleName());
        deleteTask = new ApiRequestTask<>(deleteClient, new ResultListener<ResponseSingle<DeleteResult>>() {
            @Override
            public void onResult(Executable<ResponseSingle<DeleteResult>> executable, ResponseSingle<DeleteResult> result) {

                if (result.getData().isSuccess()) {
                    int index = result.getData().getCode();
                    if (index == 0) {
                        // Only the removal of index 0 sets the first-photo flag.
                        deletedFirstPhoto = true;
                    }
                    deletedPhoto = true;
                    photoList.remove(index);
                    showShortToast(getString(R.string.delete_success));
                    if (photoList.size() == 0) {
                        // Deleting the last remaining photo closes the screen, because
                        // updatePageInfo cannot run on an empty list.
                        finishWithResult2(1);
                    } else {
                        // Goes through the adapter override, so every remaining page is rebuilt
                        // for the shifted positions.
                        pagerAdapter.notifyDataSetChanged();

                        // When the deleted photo was the last one, the view steps back one page.
                        // With 3 photos, deleting index 2 leaves size 2, so index 1 is shown;
                        // otherwise the same index now holds the next photo.
                        if (photoList.size() == index) {
                            if (--index < 0) {
                                index = 0;
                            }
                            viewPager.setCurrentItem(index);
                        }
                        updatePageInfo(index);
                    }

                } else {
                    showShortToast(getString(R.string.at_err_network_abnormal));
                }
            }

        }, activityContext, MyOriginalPhotoPreviewFullScreenActivity.class.getSimpleName());

        deleteTask.startTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 3 from the resubmission screen is passed on as 4133 with its data. Results 4389,
        // 4390 and 2 are passed on unchanged but without data, and each of these closes this
        // screen; any other result keeps it open.
        if (requestCode == 1) {
            // 返回code
            switch (resultCode) {
                case 3:
                    setResult(4133, data);
                    finish();
                    break;
                case 4389:
                    setResult(4389);
                    finish();
                    break;
                case 4390:
                    setResult(4390);
                    finish();
                    break;
                case 2:
                    setResult(2);
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private String getSaveDirectory() {
        // The returned path ends with a separator.
        return AppDirectories.getInstance().getPhotoDir().toString() + File.separator;
    }

    class SavePhotoTask extends AsyncTask<Void, Void, Boolean> {

        private LoadingDialog loadingDialog;
        private int position;

        private SavePhotoTask(int position) {
            this.position = position;
            // The dialog is created in the constructor, which runs on the UI thread when a click
            // starts the task.
            loadingDialog = new LoadingDialog(activityContext);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            OutputStream os = null;
            InputStream is = null;
            File tempFile = null;
            Log.w("MyOriginalPhotoPreviewFullScreenActivity", "currentItem : " + position);
            MyPhotoResult photoResult = photoList.get(position);
            String targetPath = getSaveDirectory();
            // The file name comes from the photo's gather time, so one photo always maps to the
            // same file.
            String fileName = photoResult.getGatherTime() + ".jpg";

            File aFile = new File(targetPath);
            File bFile = new File(targetPath + File.separator + fileName);
            if (!aFile.exists()) {
                aFile.mkdirs();
            }

            // An existing file with that name counts as a successful save, and nothing is written.
            if (bFile.exists()) {
                return true;
            } else {

                try {

                    is = pagerAdapter.getBitmapStream(position);
                    if (is == null) {
                        is = new URL(photoResult.getOriginalUrl()).openStream();
                    }

                    int bytesRead = -1;
                    byte[] buffer = new byte[4096];
                    // Set just before the output file is opened, so the catch blocks delete only a
                    // file that this task began writing.
                    tempFile = bFile;
                    os = new FileOutputStream(bFile);

                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }

                    os.flush();
                    // Scanning the new file makes it visible to media apps on the device.
                    MediaScannerConnection.scanFile(activityContext.getApplicationContext(), new String[]{bFile.getAbsolutePath()}, null, null);

                    return true;
                } catch (MalformedURLException e) {
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                    return false;
                } catch (IOException e) {
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                    return false;
                } finally {
                    // Both streams are closed on every path, including the early return after a
                    // successful copy.
                    TaskUtils.closeStream(is);
                    TaskUtils.closeStream(os);
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the toast, and a failed save uses the longer toast.
            loadingDialog.dismiss();
            if (result) {
                showStyledToast(getString(R.string.save_in_phone_already));
            } else {
                showStyledToastLong(getString(R.string.save_in_phone_fail));
            }
        }

    }

}
