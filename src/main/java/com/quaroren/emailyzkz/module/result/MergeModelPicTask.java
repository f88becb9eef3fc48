/*
 * Builds a list of images for one photo by loading a combined template description through
 * IntegratedTemplateLoader and drawing the photo into each template image it names. execute only
 * delegates to mergeTemplates. mergeTemplates handles up to three sub-templates in a fixed order:
 * effect, tid paste, then receipt. For each one it fetches the template image with
 * BitmapRotator.fetchBitmap and draws the photo onto it with mergePhoto. The list is wrapped in a
 * BitmapListResult with a flag that records whether the effect composite was produced. When the
 * template load fails, or the effect merge yields nothing, the untouched photo takes the first
 * slot instead.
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
import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;
import com.quaroren.net.phototemplate.response.CertPasteTemplateInfo;
import com.quaroren.net.phototemplate.response.CertReceiptTemplateInfo;
import com.quaroren.net.phototemplate.response.CombineTemplateInfo;
import com.quaroren.net.phototemplate.response.TemplatePositionInfo;
import com.quaroren.util.BitmapRotator;

import java.util.ArrayList;
import java.util.List;

public class MergeModelPicTask implements Executable<ResponseSingle<BitmapListResult>> {

    private Context context;
    /**
     * The photo drawn into every template; it may be null, in which case the effect merge is
     * skipped and null itself goes into slot 0 of the result list.
     */
    private Bitmap bitmap;
    /**
     * Only forwarded to IntegratedTemplateLoader; nothing else in this class reads it.
     */
    private boolean useCache;
    private GetCombineTemplateParam param;
    /**
     * Passed to every BitmapRotator.fetchBitmap call; the product is 60000.
     */
    private final int timeout = 60 * 1000;

    public MergeModelPicTask(Context context, Bitmap bitmap, boolean useCache, String photoCode, String templateCode) {
        this.context = context;
        this.bitmap = bitmap;
        // Built once, with photoCode first and templateCode second, and reused by every
        // mergeTemplates call.
        param = new GetCombineTemplateParam(photoCode, templateCode);
        this.useCache = useCache;
    }

    @Override
    public ResponseSingle<BitmapListResult> execute() throws ExecuteException {
        return mergeTemplates();
    }

    /**
     * Slot 0 always exists and holds the effect composite or, failing that, the original photo;
     * tid and receipt composites are appended only when produced. Example: no effect template but
     * both other merges succeed gives [original, tid, receipt] with effective false.
     */
    public ResponseSingle<BitmapListResult> mergeTemplates() throws ExecuteException {
        ResponseSingle<BitmapListResult> mResponseSingle = new ResponseSingle<>();
        BitmapListResult mMergeResult = new BitmapListResult();
        List<Bitmap> resultList=new ArrayList<>();
        IntegratedTemplateLoader templateLoader = new IntegratedTemplateLoader(context, param, useCache);
        ResponseObject<CombineTemplateInfo> mCombineResponse = templateLoader.loadCombineTemplate();
        // Set only by a successful effect merge; the tid and receipt results never change it.
        boolean isSuccess=false;
        if (mCombineResponse.isSuccess()) {
            CombineTemplateInfo mCombineTemplateInfo = mCombineResponse.getData();
            if (mCombineTemplateInfo != null) {
                CertEffectTemplateInfo mCertEffectTemplate = mCombineTemplateInfo.getCertPhotoTemplateInfo();
                // mergePhoto takes a list, so the effect template's single position is wrapped in
                // a one-element list.
                List<TemplatePositionInfo> positionList = new ArrayList<>();
                if (mCertEffectTemplate != null) {
                    positionList.add(mCertEffectTemplate.getPhotoPositions());
                    Bitmap mBitmap = null;
                    if (bitmap != null) {
                        // A RuntimeException from the fetch or the drawing is logged and leaves
                        // mBitmap null, which sends control to the fallback below.
                        try {
                            mBitmap = mergePhoto(BitmapRotator.fetchBitmap(mCertEffectTemplate.getCertPhotoUrl(), timeout), bitmap, positionList);
                        } catch (RuntimeException e) {
                            // An exception without a message is logged with the text "null".
                            Log.e("ServiceGetMergeModelPic", String.valueOf(e.getMessage()));
                        }
                    }
                    if(mBitmap!=null){
                        isSuccess=true;
                        resultList.add(mBitmap);
                    }else{
                        resultList.add(bitmap);
                    }
                }else{
                    // Even without an effect template, the original photo fills slot 0, so
                    // composites that follow always start at index 1.
                    resultList.add(bitmap);
                }
                CertPasteTemplateInfo mCertPasteTemplate = mCombineTemplateInfo.getTidPhotoTemplateInfo();
                if (mCertPasteTemplate != null) {
                    Bitmap tidBitmap = null;
                    // Unlike the effect merge, this runs even when bitmap is null; mergePhoto then
                    // throws NullPointerException at photoBitmap.getWidth(), and this catch logs
                    // it.
                    try {
                        // getPhotoPositions here already returns the list that mergePhoto expects,
                        // so no wrapping is needed.
                        tidBitmap = mergePhoto(BitmapRotator.fetchBitmap(mCertPasteTemplate.getTibPhotoUrl(), timeout),
                                bitmap, mCertPasteTemplate.getPhotoPositions());
                    } catch (RuntimeException e) {
                        Log.e("ServiceGetMergeModelPic", String.valueOf(e.getMessage()));
                    }
                    // A failed tid merge is left out entirely, so a receipt composite would then
                    // move up one index.
                    if(tidBitmap!=null)
                        resultList.add(tidBitmap);
                }
                CertReceiptTemplateInfo mCertReceiptTemplate = mCombineTemplateInfo.getReceiptPhotoTemplateInfo();
                if (mCertReceiptTemplate != null) {
                    // The receipt template carries one position, wrapped for mergePhoto just like
                    // the effect position.
                    List<TemplatePositionInfo> receiptPositionList = new ArrayList<>();
                    receiptPositionList.add(mCertReceiptTemplate.getPhotoPositions());
                    Bitmap receiptBitmap = null;
                    try {
                        receiptBitmap = mergePhoto(BitmapRotator.fetchBitmap(mCertReceiptTemplate.getReceiptPhotoUrl(), timeout), bitmap, receiptPositionList);
                    } catch (RuntimeException e) {
                        Log.e("ServiceGetMergeModelPic", String.valueOf(e.getMessage()));
                    }
                    if(receiptBitmap!=null)
                        resultList.add(receiptBitmap);
                }
            }else{
                // A successful response with no template data still yields the original photo
                // alone.
                resultList.add(bitmap);
            }
        }else{
            resultList.add(bitmap);
        }
        mMergeResult.setBitmaps(resultList);
        mMergeResult.setEffective(isSuccess);
        mResponseSingle.setData(mMergeResult);
        return mResponseSingle;
    }

    /**
     * Returns null when there is no template image, no positions, or a zero dimension. Otherwise
     * it paints the template at the origin on a canvas of the template's size, then scales the
     * photo into each type-0 position. Positions of any other type are skipped, so a list with no
     * type-0 entries yields the bare template.
     */
    private Bitmap mergePhoto(Bitmap templateBitmap, Bitmap photoBitmap, List<TemplatePositionInfo> positionList) {
        if (null == templateBitmap || null == positionList || positionList.isEmpty())
            return null;

        int width = templateBitmap.getWidth();
        int height = templateBitmap.getHeight();
        if (width == 0 || height == 0)
            return null;

        // RGB_565 has no alpha channel, so the result is opaque; filling white first makes
        // transparent template pixels come out white rather than black.
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas requestCanvas = new Canvas(resultBitmap);
        requestCanvas.drawColor(Color.WHITE);
        requestCanvas.drawBitmap(templateBitmap, 0, 0, null);

        float density = getHalfDensity();

        int texLeft = 0;
        int texTop = 0;
        int texWidth = photoBitmap.getWidth();
        int texHight = photoBitmap.getHeight();
        // The source is the whole photo, so it is stretched to each destination box regardless of
        // aspect ratio.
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
                    // A nonzero getPtran() rotates the photo 270 degrees, which swaps its width
                    // and height, so the box swaps them too. With a 300x400 photo and the 100x150
                    // position above, the rotated bitmap is 400x300, rsrc is (0,0,400,300) and
                    // rdesRect is (10,20,160,120).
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
                    // A new rotated copy is made for each such position; the filter flag smooths
                    // the resampling.
                    Bitmap mBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                    requestCanvas.drawBitmap(mBitmap, rsrc, rdesRect, paint);
                }
            }
        }
        return resultBitmap;
    }

    /**
     * Half the display density scale, e.g. 1.5 on a screen whose density is 3.0.
     */
    private float getHalfDensity() {
        return context.getResources().getDisplayMetrics().density / 2;
    }
}
