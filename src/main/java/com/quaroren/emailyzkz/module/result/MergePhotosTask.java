/*
 * Produces up to three images for one photo and returns them together in a MergeResult: the photo
 * itself, a composite on the tid paste template, and a composite on the receipt template.
 * mergeTemplates loads the combined template description through IntegratedTemplateLoader and
 * passes it to mergeTidPhoto and mergeReceiptPhoto. Each of those fetches its template image and
 * draws the photo into it with the shared mergePhoto routine. The original photo is stored before
 * the load, so it is present even when loading fails, while a missing or failed composite is left
 * null.
 */
package com.quaroren.emailyzkz.module.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.quaroren.access.sdk.param.basicdata.GetCombineTemplateParam;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.phototemplate.IntegratedTemplateLoader;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.phototemplate.response.CertPasteTemplateInfo;
import com.quaroren.net.phototemplate.response.CertReceiptTemplateInfo;
import com.quaroren.net.phototemplate.response.CombineTemplateInfo;
import com.quaroren.net.phototemplate.response.TemplatePositionInfo;
import com.quaroren.util.BitmapRotator;

import java.util.ArrayList;
import java.util.List;

public class MergePhotosTask implements Executable<ResponseSingle<MergeResult>> {

    private Context context;
    /**
     * Drawn into both templates and also returned unchanged as the result's photoBitmap.
     */
    private Bitmap photoBitmap;
    private boolean useCache;
    private GetCombineTemplateParam param;

    /**
     * Tag for every error logged by the two merge helpers.
     */
    private final String logTag = "ServiceGetMergePhotos";
    /**
     * Passed to each BitmapRotator.fetchBitmap call; the product is 60000.
     */
    private final int timeout = 60 * 1000;

    public MergePhotosTask(Context context, Bitmap photoBitmap, boolean useCache, String photoCode, String templateCode) {
        this.context = context;
        this.photoBitmap = photoBitmap;
        // Built once from the constructor arguments, photoCode first, and reused by every
        // mergeTemplates call.
        param = new GetCombineTemplateParam(photoCode, templateCode);
        this.useCache = useCache;
    }

    @Override
    public ResponseSingle<MergeResult> execute() throws ExecuteException {
        return mergeTemplates();
    }

    /**
     * The response data is always a MergeResult; only its tid and receipt fields depend on the
     * template load. Example: a successful load that has only a receipt template gives the photo
     * and a receipt bitmap, with tidBitmap null.
     */
    public ResponseSingle<MergeResult> mergeTemplates() throws ExecuteException {
        ResponseSingle<MergeResult> mResponseSingle = new ResponseSingle<>();
        MergeResult mMergeResult = new MergeResult();
        // Set before loading so a failed or empty template response still returns the photo.
        mMergeResult.setPhotoBitmap(photoBitmap);
        IntegratedTemplateLoader templateLoader = new IntegratedTemplateLoader(context, param, useCache);
        ResponseObject<CombineTemplateInfo> mCombineResponse = templateLoader.loadCombineTemplate();
        if (mCombineResponse.isSuccess()) {
            CombineTemplateInfo mCombineTemplateInfo = mCombineResponse.getData();
            if (mCombineTemplateInfo != null) {
                //处理贴照片
                mMergeResult.setTidBitmap(mergeTidPhoto(mCombineTemplateInfo));
                // 处理回执照片
                mMergeResult.setReceiptBitmap(mergeReceiptPhoto(mCombineTemplateInfo));
            }
        }
        mResponseSingle.setData(mMergeResult);
        return mResponseSingle;
    }

    /**
     * 处理贴照片
     */
    private Bitmap mergeTidPhoto(CombineTemplateInfo combineTemplateInfo) {
        // Returns null when the combined template has no tid part, when mergePhoto returns null,
        // or when fetching or drawing throws a RuntimeException.
        CertPasteTemplateInfo mCertPasteTemplate = combineTemplateInfo.getTidPhotoTemplateInfo();
        Bitmap tidBitmap = null;
        if (mCertPasteTemplate != null) {
            try {
                // Log.e throws on a null message, so a missing message is logged as the text
                // "null".
                tidBitmap = mergePhoto(BitmapRotator.fetchBitmap(mCertPasteTemplate.getTibPhotoUrl(), timeout),
                        photoBitmap, mCertPasteTemplate.getPhotoPositions());
            } catch (RuntimeException e) {
                Log.e(logTag, String.valueOf(e.getMessage()));
            }
        }
        return tidBitmap;
    }

    /**
     * 处理回执照片
     */
    private Bitmap mergeReceiptPhoto(CombineTemplateInfo combineTemplateInfo) {
        CertReceiptTemplateInfo mCertReceiptTemplate = combineTemplateInfo.getReceiptPhotoTemplateInfo();
        Bitmap receiptBitmap = null;
        if (mCertReceiptTemplate != null) {
            // The receipt template carries one position, so it is wrapped in a one-element list
            // for mergePhoto.
            List<TemplatePositionInfo> positionList = new ArrayList<>();
            positionList.add(mCertReceiptTemplate.getPhotoPositions());
            try {
                receiptBitmap = mergePhoto(BitmapRotator.fetchBitmap(mCertReceiptTemplate.getReceiptPhotoUrl(), timeout), photoBitmap, positionList);
            } catch (RuntimeException e) {
                Log.e(logTag, String.valueOf(e.getMessage()));
            }
        }
        return receiptBitmap;
    }

    /**
     * Returns null for a missing template image, an empty or null position list, or a zero width
     * or height. Otherwise it paints the template at the origin on a white, opaque RGB_565 canvas
     * of the template's size. It then scales the whole photo into each type-0 position; other
     * types are skipped.
     */
    private Bitmap mergePhoto(Bitmap templateBitmap, Bitmap photoBitmap, List<TemplatePositionInfo> positionList) {
        if (null == templateBitmap || null == positionList || positionList.isEmpty())
            return null;

        int width = templateBitmap.getWidth();
        int height = templateBitmap.getHeight();
        if (width == 0 || height == 0)
            return null;

        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas requestCanvas = new Canvas(resultBitmap);
        requestCanvas.drawColor(Color.WHITE);
        requestCanvas.drawBitmap(templateBitmap, 0, 0, null);

        int texLeft = 0;
        int texTop = 0;
        // photoBitmap here is the parameter, which shadows the field of the same name.
        int texWidth = photoBitmap.getWidth();
        int texHight = photoBitmap.getHeight();
        Rect src = new Rect(texLeft, texTop, texLeft + texWidth, texTop + texHight);

        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.white));

        for (TemplatePositionInfo temp : positionList) {
            int destX = temp.getPhotoX();
            int destY = temp.getPhotoY();
            int destRight = temp.getPhotoX() + temp.getPhotoWidth();
            int destBottom = temp.getPhotoY() + temp.getPhotoHight();
            // Example: position (10,20) with width 100 and height 150 gives desRect
            // (10,20,110,170).
            Rect desRect = new Rect(destX, destY, destRight, destBottom);

            if (temp.getType() == 0) {
                if (temp.getPtran() == 0) {
                    requestCanvas.drawBitmap(photoBitmap, src, desRect, paint);
                } else {
                    // A nonzero getPtran() rotates the photo 270 degrees; that swaps its width and
                    // height, so the box spans getPhotoHight across and getPhotoWidth down. A
                    // 300x400 photo with the 100x150 position above gives a 400x300 rotated copy,
                    // rsrc (0,0,400,300) and rdesRect (10,20,160,120).
                    Matrix matrix = new Matrix();
                    matrix.setRotate(270);
                    int rleft = temp.getPhotoX();
                    int rtop = temp.getPhotoY();
                    int rright = temp.getPhotoX() + temp.getPhotoHight();
                    int rbottom = temp.getPhotoY() + temp.getPhotoWidth();
                    Rect rdesRect = new Rect(rleft, rtop, rright, rbottom);
                    int rwidth = photoBitmap.getHeight();
                    int rheight = photoBitmap.getWidth();
                    Rect rsrc = new Rect(0, 0, rwidth, rheight);
                    // A fresh rotated copy is created for every such position; the filter flag
                    // smooths the resampling.
                    Bitmap mBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                    requestCanvas.drawBitmap(mBitmap, rsrc, rdesRect, paint);
                }
            }
        }
        return resultBitmap;
    }
}
