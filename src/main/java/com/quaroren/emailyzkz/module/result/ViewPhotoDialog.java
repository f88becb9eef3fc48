/*
 * Shows a full-screen dialog that pages through a user's photo and its template composites, with a
 * counter title such as 2/3. On creation it decodes the photo from photoUri and runs
 * MergePhotosTask through NetworkJsonTask. When a result arrives it fills pageViews with one
 * ImageView per non-null bitmap, in the order photo, tid, receipt. With two or more pages, a blank
 * view is added at each end, and onPageSelected jumps off these blanks to the opposite real page,
 * so swiping wraps around. The adapter serves views directly from pageViews, and tapping any page
 * dismisses the dialog.
 */
package com.quaroren.emailyzkz.module.result;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPhotoDialog extends Dialog {

    private ViewPager pager;
    private PhotoPagerAdapter adapter;
    private TextView titleView;
    /**
     * Shared backing list for the adapter; when it holds more than one entry, the first and last
     * are blank placeholders used for wrap-around.
     */
    private List<ImageView> pageViews = new ArrayList<>();
    private String templateId;
    private String photoCode;
    private Uri photoUri;
    private boolean useCache;

    /**
     * Arguments are only stored here; nothing loads until onCreate.
     */
    public ViewPhotoDialog(Context context, String photoCode, String templateId, boolean useCache, Uri photoUri) {
        super(context);
        this.useCache = useCache;
        this.templateId = templateId;
        this.photoCode = photoCode;
        this.photoUri = photoUri;
    }

    @Override
    public void onAttachedToWindow() {
        applyFullscreen();
        super.onAttachedToWindow();
    }

    /**
     * Stretches the dialog window across the whole screen, removing the decor view's padding and
     * its background.
     */
    protected void applyFullscreen() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and features are set before setContentView, because requesting a window
        // feature after content has been added throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_photo);
        setCanceledOnTouchOutside(true);
        titleView = (TextView) findViewById(R.id.dvp_tv_title);
        pager = (ViewPager) findViewById(R.id.dvp_vp_photos);
        adapter = new PhotoPagerAdapter();
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Selecting the leading blank jumps to the last real page, and selecting the
                // trailing blank jumps to the first. With [blank, photo, tid, receipt, blank],
                // selecting 0 moves to 3 and selecting 4 moves to 1; the jump is unanimated.
                if (pageViews.size() > 1) {
                    if (i < 1) {
                        pager.setCurrentItem(pageViews.size() - 2, false);
                    } else if (i > pageViews.size() - 2) {
                        pager.setCurrentItem(1, false);
                    }
                }
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        loadPhotos();
    }

    /**
     * Turns the pager index into a 1-based position among real pages, discounting the leading
     * blank when placeholders exist. Example: with five views at item 2 it shows 2/3; with a
     * single view at item 0 it shows 1/1.
     */
    private void updateTitle() {
        int currentPosiiton;
        int totalCount;
        if (pageViews.size() > 1) {
            currentPosiiton = pager.getCurrentItem() - 1;
            totalCount = adapter.getCount() - 2;
        } else {
            currentPosiiton = pager.getCurrentItem();
            totalCount = adapter.getCount();
        }
        titleView.setText(++currentPosiiton + "/" + totalCount);
    }

    private void loadPhotos() {
        // If the photo cannot be decoded, no task starts and the pager stays empty.
        Bitmap photoBitmap = CommonUtils.loadBitmapFromUri(photoUri, getContext());
        if (photoBitmap != null) {
            final MergePhotosTask mergePhotoTask = new MergePhotosTask(getContext(), photoBitmap, useCache, templateId, photoCode);
            new NetworkJsonTask<ResponseSingle<MergeResult>>(mergePhotoTask, new ResultListener<ResponseSingle<MergeResult>>() {
                @Override
                public void onResult(Executable<ResponseSingle<MergeResult>> executable, ResponseSingle<MergeResult> responseSingle) {
                    // A null response, or one that carries an exception, leaves the pages as they
                    // were.
                    if (null != responseSingle && !responseSingle.hasException()) {
                        MergeResult result = responseSingle.getData();
                        if (null != result) {
                            // Cleared before rebuilding so that a repeated result does not add
                            // duplicate pages.
                            pageViews.clear();
                            Bitmap photoBitmap = result.getPhotoBitmap();
                            if (null != photoBitmap) {
                                addPage(photoBitmap);
                            }
                            Bitmap tidBitmap = result.getTidBitmap();
                            if (null != tidBitmap) {
                                addPage(tidBitmap);
                            }
                            Bitmap receiptBitmap = result.getReceiptBitmap();
                            if (null != receiptBitmap) {
                                addPage(receiptBitmap);
                            }
                            // Placeholders are added only when there are two or more real pages,
                            // so a single page gets none and cannot wrap.
                            if (pageViews.size() > 1) {
                                pageViews.add(0, new ImageView(getContext()));
                                pageViews.add(pageViews.size(), new ImageView(getContext()));
                            }
                            adapter.notifyDataSetChanged();
                            // Index 1 is the first real page when placeholders exist.
                            pager.setCurrentItem(1, false);
                        } else {
                            Log.w("ViewPhotoActivity", "onSuccess: load data is null");
                        }
                    }
                }
            }, getContext(), "ViewPhotoActivity") {
                // Each error hook only delegates to its base handler.
                @Override
                protected void onClientError(ExecuteException exception) {
                    super.onClientError(exception);
                }

                @Override
                protected void onServerError(ExecuteException exception) {
                    super.onServerError(exception);
                }

                @Override
                protected void onIoError(ExecuteException exception) {
                    super.onIoError(exception);
                }

                @Override
                protected void onNetworkError(ExecuteException exception) {
                    super.onNetworkError(exception);
                }

                @Override
                protected void onAuthError(ExecuteException exception) {
                    super.onAuthError(exception);
                }
            }.startTask(new Void[0]);
        }
    }

    /**
     * Appends a real page; the placeholders are added only after all real pages are in.
     */
    private void addPage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        pageViews.add(imageView);
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        PhotoPagerAdapter() {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the ImageView itself, because instantiateItem returns the view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = null;
            // Each position always reuses the same ImageView from pageViews; it is attached at
            // full size and dismisses the dialog when tapped.
            if (pageViews.size() != 0) {
                view = pageViews.get(position);
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the view lets the same ImageView be attached again when its page is
            // instantiated once more.
            container.removeView((View) object);
        }
    }
}
