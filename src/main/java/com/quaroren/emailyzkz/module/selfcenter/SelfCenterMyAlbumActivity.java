/*
 * Shows two album entry points: a cover for ID photos and a cover for original photos. Each cover
 * is fetched by a background loader, and its result string is handed to Universal Image Loader as
 * the image Uri. Tapping a cover opens the matching album screen for a result, with request 2 for
 * ID photos and 1 for originals. onActivityResult either reloads a cover or finishes this screen
 * with a result built from the child screen's answer. deleteFirstPhoto, taken from the originals
 * screen's replies, is carried in every result intent this screen builds itself.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.module.album.MyCredPhotoActivity;
import com.quaroren.emailyzkz.module.album.MyOriginalPhotosActivity;
import com.quaroren.emailyzkz.module.selfcenter.credphoto.CertCoverLoader;
import com.quaroren.emailyzkz.module.selfcenter.credphoto.MyPhotoCoverLoader;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;

public class SelfCenterMyAlbumActivity extends QuarorenBaseActivity {

    /**
     * Refers to this same Activity and serves as the Context inside the anonymous listeners.
     */
    private Context activityContext = this;

    private ImageView credView;
    private ImageView credOriginalView;
    private View credOriginalContainer;
    private View credContainer;
    //是否删除封面
    private  boolean deleteFirstPhoto = false;


    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_self_center_my_album;
    }

    @Override
    public int getTitleResId() {
        return R.string.myalubm_cred_title;
    }

    /**
     * Both covers start as CENTER_INSIDE; a failed load switches a view to CENTER_CROP. Loading
     * starts only after the views and click listeners are set.
     */
    @Override
    public void onCreateContentView(View view) {
        credOriginalContainer = findViewById(R.id.ascma_bll_mycredoriginal_container);
        credContainer = findViewById(R.id.ascma_bll_mycred_container);
        credView = (ImageView)findViewById(R.id.ascma_iv_myalbum_cred);
        credView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        credOriginalView = (ImageView) findViewById(R.id.ascma_iv_myalbum_credorignal);
        credOriginalView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        credContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCredPhoto();
            }
        });

        credOriginalContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOriginalPhotos();
            }
        });

        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the whole in-memory cache of the shared ImageLoader, not only this screen's cover
        // images.
        ImageLoader.getInstance().clearMemoryCache(); //清除内存缓存
    }

    @Override
    public void onNavigationLeftBtnClick(View view) {
        // The toolbar back button and the hardware Back key both finish with result 3, so the
        // caller still learns deleteFirstPhoto.
        finishWithDeleteFlag();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles replies from the ID photo screen. Result 2 finishes with result 2. Result 1 with
        // data finishes with result 1, passing on the photo id, file name, certificate type,
        // district and background colour. Result 0 with result_reload_cover true reloads only that
        // cover. 4134 is passed on with its data; 4389 and 4390 are passed on without data.
        if (requestCode == 2) {
            if (resultCode == 2) {
                finishWithCredChanged();
            } else if (1 == resultCode) {//选入证件照返回的数据
                if (data != null) {
                    // A missing id is read as 0 and a missing colour as -1.
                    finishWithPhotoDetails(data.getLongExtra("result_photo_id", 0l),
                            data.getStringExtra("result_photo_filename"),
                            data.getStringExtra("result_certtyp"),
                            data.getStringExtra("result_district"),
                            data.getIntExtra("result_bgcolor", -1));
                }
            }else if (0 == resultCode) {
                if (data != null && data.getBooleanExtra("result_reload_cover", false)) {
                    loadCredPhoto();
                }
            }

            else if (4134 == resultCode){
                setResult(4134, data);
                finish();
            }else if (4389 == resultCode){
                setResult(4389);
                finish();
            }
            else if (4390 == resultCode) {
                setResult(4390);
                finish();
            }
        }else if (requestCode == 1) {
            if(data != null) {
                // Read before the result code is examined, so every branch below, including
                // finishWithPhoto, sees the current flag. Without data the flag keeps its previous
                // value.
                deleteFirstPhoto = data.getBooleanExtra("result_is_delete_first_photo", false);
            }
            // Result 3 finishes with result 1, passing the original photo's id and name. Result 4
            // finishes with result 2. Result 2 reloads the original cover only when the first
            // photo was deleted. 4389 and 4390 are passed on without data, 4133 with it.
            if (resultCode == 3) {
                finishWithPhoto(data.getLongExtra("result_photo_id", 0l),
                        data.getStringExtra("result_photo_name"));
            } else if (4 == resultCode) {
                finishWithCredChanged();
            }else if (2 == resultCode) {
                if (deleteFirstPhoto) {
                    loadCredOriginalPhoto();
                }
            }else if (4389 == resultCode){
                setResult(4389);
                finish();
            }
            else if (4133 == resultCode){
                setResult(4133, data);
                finish();
            }
            else if (4390 == resultCode) {
                setResult(4390);
                finish();
            }
        } else {
            // Any other request code goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadData() {
        loadCredPhoto();
        loadCredOriginalPhoto();
    }

    /**
     * One placeholder image is shown while loading, for an empty Uri, and on failure.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.z_photo_k) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.z_photo_k)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.z_photo_k)  //设置图片加载/解码过程中错误时候显示的图片
            .build();

    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            ((ImageView)(view)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ImageView)(view)).setImageResource(R.drawable.z_photo_k);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * CertCoverLoader runs in the background, and its result string is used as the image Uri. A
     * null or empty string shows the empty-Uri placeholder.
     */
    private void loadCredPhoto() {
        CertCoverLoader loader=new CertCoverLoader();
        ApiRequestTask<String> task=new ApiRequestTask<String>(loader, new ResultListener<String>() {
            @Override
            public void onResult(Executable<String> executor, String uri) {
                String credUriString = uri;
                ImageLoader.getInstance().displayImage(credUriString, credView, SelfCenterMyAlbumActivity.this.imageOptions,
                        SelfCenterMyAlbumActivity.this.imageLoadingListener);

            }
        }, activityContext, "SelfCenterMyAlbumActivity") ;
        task.startTask();
    }

    /**
     * Same pattern for the original photos cover, through MyPhotoCoverLoader. It runs again when
     * the originals screen reports a deleted first photo.
     */
    private void loadCredOriginalPhoto() {
        MyPhotoCoverLoader original=new MyPhotoCoverLoader();
        ApiRequestTask<String> task=new ApiRequestTask<String>(original, new ResultListener<String>() {
            @Override
            public void onResult(Executable<String> executor, String uri) {
                String originUriString = uri;
                ImageLoader.getInstance().displayImage(originUriString, credOriginalView, SelfCenterMyAlbumActivity.this.imageOptions,
                        SelfCenterMyAlbumActivity.this.imageLoadingListener);
            }
        },activityContext, "SelfCenterMyAlbumActivity");
        task.startTask();
    }


    private void openOriginalPhotos() {
        Intent  intent=new Intent(activityContext, MyOriginalPhotosActivity.class);
        startActivityForResult(intent, 1);
    }

    private void openCredPhoto() {
        Intent  intent=new Intent(activityContext, MyCredPhotoActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Result 1 for a picked original photo. It uses the same id and file name keys as the ID photo
     * variant below, which also adds certificate type, district and colour.
     */
    private void finishWithPhoto(long photoId, String photoName) {
        Intent intent = new Intent();
        intent.putExtra("result_original_photoid", photoId);
        intent.putExtra("result_photo_filename", photoName);
        intent.putExtra("result_is_delete_first_photo", deleteFirstPhoto);
        setResult(1, intent);
        finish();
    }

    private void finishWithPhotoDetails(long photoId, String photoName, String certType, String district, int bickColor) {
        Intent intent = new Intent();
        intent.putExtra("result_original_photoid", photoId);
        intent.putExtra("result_photo_filename", photoName);
        intent.putExtra("result_is_delete_first_photo", deleteFirstPhoto);
        intent.putExtra("result_certtyp",certType);
        intent.putExtra("result_district",district);
        intent.putExtra("result_bgcolor",bickColor);
        setResult(1, intent);
        finish();
    }

    /**
     * Result 2 tells the caller that photos changed and carries only the delete flag.
     */
    private void finishWithCredChanged() {
        Intent intent = new Intent();
        intent.putExtra("result_is_delete_first_photo", deleteFirstPhoto);
        setResult(2, intent);
        finish();
    }

    /**
     * Result 3 is the plain exit, still carrying the delete flag.
     */
    private void finishWithDeleteFlag() {
        Intent intent = new Intent();
        intent.putExtra("result_is_delete_first_photo", deleteFirstPhoto);
        setResult(3, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed. Every other key returns false without reaching
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishWithDeleteFlag();
            return true;
        } else {
            return false;
        }
    }
}
