/*
 * Uploads the photo behind a Uri, then generates certificate-library info for one library id from
 * the returned photo id, recording progress in an UploadState. A caller can pass the returned
 * state back in to retry. The upload is skipped when the state shows the same Uri already
 * uploaded, and then generation reruns only if it had failed. The photoId field carries the id
 * from the upload, or from the state, into generateCertLibraryInfo, so it must be set before
 * generation runs.
 */
package com.quaroren.emailyzkz.module.mycertlib.certeffect;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.module.certsubmit.upload.CertPhotoUploader2;
import com.quaroren.emailyzkz.module.mycertlib.entity.CertLibOriginalInfo;
import com.quaroren.net.cloudalbum.response.PhotoInfo;

import java.io.IOException;

public class UploadOriginalPhotoAndCropService implements Executable {

    private Context mcontext;
    private Uri uri;
    private String certLibId;
    private UploadState state;
    private CertInfoGenerator nullEffectChartGenerator;

    public UploadOriginalPhotoAndCropService(Context context, UploadState state, Uri uri, String certLibId) {
        this.mcontext = context;
        this.uri = uri;
        this.certLibId = certLibId;
        this.state = state;
        // A null state is replaced with a fresh one, so a first call behaves as a new upload.
        if (this.state == null) {
            this.state = new UploadState();
        }
    }

    @Override
    public Object execute() {
        return uploadAndGenerate();
    }

    /**
     * Example: a first call with Uri X uploads, but generation fails, giving {X, uploaded, not
     * generated}. Passing that state back with X reruns only generation. Passing it with Uri Y
     * uploads again, and a fully generated state for X returns unchanged without running anything.
     */
    public ResponseSingle<UploadState> uploadAndGenerate() {
        Log.w("UploadOriginalPhotoAndCropService", " execute() start ");
        boolean uploaded = false;
        ResponseSingle<UploadState> responseSingle = new ResponseSingle<UploadState>();

        // the same photo was already uploaded: only the generation step may need a retry
        if (state.uri != null
                && uri != null
                && state.uri.equals(uri)
                && state.uploaded) {
            // Generation reuses the photo id recorded in the state by the earlier successful upload.
            if (!state.generated) {
                photoId = state.photoId;
                state.generated = generateCertLibraryInfo();
            }
        } else {
            // Here the local flag means the upload step must run: the Uri differs, or no earlier
            // upload succeeded.
            uploaded = true;
        }
        if (uploaded) {
            state.uploaded = uploadOriginalPhoto();
            if (state.uploaded) {
                state.generated = generateCertLibraryInfo();
            } else {
                // Reset so that a generated flag left over from an earlier photo is not reported
                // for a failed upload.
                state.generated = false;
            }
        }
        responseSingle.setData(state);
        Log.w("UploadOriginalPhotoAndCropService", " execute() end ");
        return responseSingle;
    }

    /**
     * Shared between the upload and generation steps; it is assigned only by a successful upload
     * or from a state being retried.
     */
    private long photoId;

    /**
     * The Uri is recorded in the state before uploading, so a failed attempt still stores it, but
     * uploaded stays false and the next call with that Uri uploads again.
     */
    private boolean uploadOriginalPhoto() {
        boolean success = false;
        state.uri = uri;
        CertPhotoUploader2 certPhotoUploader = new CertPhotoUploader2(mcontext, uri);
        try {
            ResponseObject<PhotoInfo> responseObject = certPhotoUploader.upload();
            if (!responseObject.isSuccess()) {
                success = false;
                Log.w("UploadOriginalPhotoAndCropService", "upload  credOrignal  Fail");
            } else {
                success = true;
                photoId = responseObject.getData().getPhotoId();
                state.photoId = photoId;
                Log.w("UploadOriginalPhotoAndCropService", "upload credOrignal success:" + photoId);
            }
        } catch (IOException e) {
            Log.w("UploadOriginalPhotoAndCropService", "upload  credOrignal  Fail Exception : " + e.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * Success requires the generator to return no exception and data equal to true. A null
     * response, null data or any thrown exception counts as failure, so the caller only ever
     * receives a boolean.
     */
    private boolean generateCertLibraryInfo() {
        boolean success = false;
        Log.w("UploadOriginalPhotoAndCropService", " execGenerateMyCertlibraryInfoService start ");
        try {
            CertLibOriginalInfo certLibOriginalInfo = new CertLibOriginalInfo(photoId, System.currentTimeMillis(), false);
            nullEffectChartGenerator = new CertInfoGenerator(mcontext, certLibId, certLibOriginalInfo);
            ResponseSingle<Boolean> responseSingle = nullEffectChartGenerator.generateInfo();
            if (responseSingle != null && !responseSingle.hasException()) {
                if (responseSingle.getData() != null) {
                    success = responseSingle.getData();
                }
            }
        } catch (ExecuteException e) {
            Log.w("UploadOriginalPhotoAndCropService", " generateResponseSingle Exception : " + e.getMessage());
        } catch (Exception e) {
            Log.w("UploadOriginalPhotoAndCropService", " generateResponseSingle Exception : " + e.getMessage());
        }
        Log.w("UploadOriginalPhotoAndCropService", " execGenerateMyCertlibraryInfoService end ");
        return success;
    }

    /**
     * The caller carries this between calls. uri and photoId describe the last upload, and the two
     * flags mark which steps completed.
     */
    public class UploadState {
        public Uri uri;
        public boolean uploaded;
        public boolean generated;
        public long photoId;
    }

}
