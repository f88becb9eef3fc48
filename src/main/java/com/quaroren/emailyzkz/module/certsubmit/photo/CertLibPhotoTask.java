/*
 * Produces a cropped certificate photo for a cert-library entry and wraps it in a ResponseSingle.
 * loadPhoto uses the entry's local original file when one exists; otherwise it downloads the
 * original and writes it to the cache directory. It then hands a file Uri of that path to
 * CredTidPhotoTask, together with the cert type's base id and the crop mode. The response carries
 * the crop data on success or the crop exception on failure. When no bitmap or path could be
 * obtained, it has neither.
 */
package com.quaroren.emailyzkz.module.certsubmit.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.io.FileUriUtil;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.mattingphoto.PhotoUrlBuilder;
import com.quaroren.util.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CertLibPhotoTask implements Executable {
    @Override
    public Object execute() throws ExecuteException {
        // Executable entry point; runs loadPhoto synchronously on the calling thread.
        return loadPhoto();
    }

    private DistrictCertType certType;

    private CertLibOriginalInfo originalInfo;

    /**
     * Passed through unchanged to CredTidPhotoTask.
     */
    private int cropMode;

    private Activity activity;

    public CertLibPhotoTask(Activity activity, DistrictCertType certType, CertLibOriginalInfo originalInfo, int cropMode) {
        this.activity = activity;
        this.certType = certType;
        this.originalInfo = originalInfo;
        this.cropMode = cropMode;
    }

    public ResponseSingle<CredTidPhotoTask.CropResult> loadPhoto() throws ExecuteException {
        ResponseSingle<CredTidPhotoTask.CropResult> baseResult = new ResponseSingle<>();
        String path = originalInfo.getCertOriginalPhotoPath();
        Bitmap originalBitmap = null;
        // With no local file the original is fetched synchronously through ImageLoader from the
        // URL built from the photo file name and written to a cache file.
        if (!FileUtils2.isFile(path)) {
            originalBitmap = loadOriginalBitmap(originalInfo);
            path = saveToCacheFile(originalBitmap);
        } else {
            // The decoded bitmap is only checked for null; cropping loads the image again from the
            // Uri.
            originalBitmap = CommonUtils.decodeBitmapFile(path);
        }
        // Cropping reads the local path, which for a bitmap fetched from the URL is its cache file.
        if (originalBitmap != null && path != null) {
            Uri uri = FileUriUtil.fileToUri(path);
            // The cert type's base id is what CredTidPhotoTask receives as its districtCode
            // argument.
            CredTidPhotoTask task = new CredTidPhotoTask(activity, certType.getBaseId(), uri, cropMode);
            ResponseSingle<CredTidPhotoTask.CropResult> baseCropResult = task.cropTidPhoto();
            if (!baseCropResult.hasException()) {
                CredTidPhotoTask.CropResult credCropResult = baseCropResult.getData();
                // A crop response without exception but with null data leaves baseResult empty.
                if (credCropResult != null) {
                    baseResult.setData(credCropResult);
                }
            } else {
                baseResult.setException(baseCropResult.getException());
            }
        }
        return baseResult;
    }

    private Bitmap loadOriginalBitmap(final CertLibOriginalInfo certLibOriginalInfo) {
        String photoStorePath = PhotoUrlBuilder.getOriginalPhotoUrl(certLibOriginalInfo.getPhotoFileName());
        // loadImageSync blocks the calling thread until the image is loaded; its null result on
        // failure makes saveToCacheFile return null and skips cropping.
        return ImageLoader.getInstance().loadImageSync(photoStorePath);
    }

    private String saveToCacheFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            // createTempFile puts a unique part between prefix and suffix, so repeated loads
            // create separate files instead of overwriting one another.
            File file = File.createTempFile("certlib", ".png", activity.getCacheDir());
            out = new FileOutputStream(file);
            // PNG is lossless, so quality 100 has no effect; a false return from compress yields
            // null, just as an IOException does.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            // Close errors are swallowed, so an already computed path is still returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
