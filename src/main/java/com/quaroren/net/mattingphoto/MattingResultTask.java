/*
 * Fetches a matting result and converts the internal response types (IMattingPhotoImp and its
 * nested I...Imp objects) into the public model classes. fetchResult runs
 * ExecGetMattingResultInneral, then convert copies the response state through ResponseCopyHelper
 * and maps the data tree from the top down: photo, evaluation, faces, rectangles, brightness,
 * color, points. Each mapper returns null when its input fails isNotNull, so a missing branch
 * stays null in the model instead of stopping the conversion. Both the raw and the converted
 * responses are logged as JSON at error level.
 */
package com.quaroren.net.mattingphoto;

import android.util.Log;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.net.mattingphoto.model.BrightnessResult;
import com.quaroren.net.mattingphoto.model.ColorExceptionResult;
import com.quaroren.net.mattingphoto.model.EvaluateResult2;
import com.quaroren.net.mattingphoto.model.FaceInfo;
import com.quaroren.net.mattingphoto.model.FloatPoint;
import com.quaroren.net.mattingphoto.model.MattingPhotoResult;
import com.quaroren.net.mattingphoto.model.PointInfo;
import com.quaroren.net.mattingphoto.model.RectInfo;

import java.util.ArrayList;
import java.util.List;

import static com.quaroren.net.mattingphoto.NullChecks.isNotNull;

public class MattingResultTask implements Executable {
    private long taskId;
    private String imagePath;
    private long photoId;

    @Override
    public Object execute() {
        return fetchResult();
    }

    public MattingResultTask(long taskId, String path, long photoId) {
        this.taskId = taskId;
        imagePath = path;
        this.photoId = photoId;
    }

    /**
     * Runs synchronously on the calling thread.
     */
    public ResponseSingle<MattingPhotoResult> fetchResult() {
        ExecGetMattingResultInneral exec = new ExecGetMattingResultInneral(imagePath, photoId, taskId);
        ResponseSingle<IMattingPhotoImp> resp = exec.execute();
        return convert(resp);
    }

    public ResponseSingle<MattingPhotoResult> convert(ResponseSingle<IMattingPhotoImp> resp) {
        ResponseSingle<MattingPhotoResult> target = new ResponseSingle<>();
        Log.e("ContentValues", "convert: " + GsonFactory.SingleTon.create().toJson(resp));
        // Copies the response's non-data state before the data is mapped; MattingExistenceTask
        // reads the exception code from this converted response to tell code 604 from other
        // errors.
        ResponseCopyHelper.copyResponse(resp, target);
        // Data is mapped only when present; otherwise target carries just the copied state and no
        // data.
        if (isNotNull(resp.getData())) {
            IMattingPhotoImp imp = resp.getData();
            target.setData(toMattingPhoto(imp));
        }
        // Logged after mapping so the output can be compared with the raw JSON logged above under
        // the same tag.
        Log.e("ContentValues", "convert: " + GsonFactory.SingleTon.create().toJson(target));
        return target;
    }

    private MattingPhotoResult toMattingPhoto(IMattingPhotoImp imp) {
        // The matting photo id is carried over unchanged; only the evaluation subtree needs
        // conversion.
        return isNotNull(imp) ? new MattingPhotoResult(toEvaluateResult(imp.evalResult), imp.mattingPhotoId) : null;
    }

    private EvaluateResult2 toEvaluateResult(IEvaluateResultImp imp) {
        // Argument order must match the EvaluateResult2 constructor exactly, because many
        // neighbouring parameters share a type (evaluateWidth, evaluateHeight, boundsaliency and
        // faceBrightAvg are all int), so a swap still compiles. face and orignalFace both pass
        // through toFace.
        return isNotNull(imp) ? new EvaluateResult2(imp.isFace, imp.frameWidth, imp.frameHeight, toFace(imp.face), toFace(imp.orignalFace),
                toRect(imp.cropRect), imp.focus, imp.sharpness, imp.isBrightnessOk, toBrightness(imp.brightness), imp.isColorExeptionOk, toColorException(imp.colorExceptionResult),
                toPoint(imp.fullGravity), toPoint(imp.headGravity), toPoint(imp.bodyGravity), toPoints(imp.erodedContours),
                imp.headWidth, toPoint(imp.headtopPt), toPoint(imp.mostLeftHeadPt), toPoint(imp.mostRightHeadPt), toPoint(imp.mostLeftFacePt), toPoint(imp.mostRightFacePt),
                imp.isBackgroundComplexity, imp.isBackgroundDark, imp.backgroundComplexityScore, imp.isBackgroundComplexityOk, imp.contrast,
                imp.faceInOutline, imp.evaluateWidth, imp.evaluateHeight, imp.boundsaliency, imp.faceBrightAvg
        ) : null;
    }

    private ColorExceptionResult toColorException(IColorExceptionResultImp imp) {
        return isNotNull(imp) ? new ColorExceptionResult(imp.blueDa, imp.cast, imp.exceptionState, imp.greenDa, imp.isNormalize) : null;
    }

    private BrightnessResult toBrightness(IBrightnessExceptionResultImp imp) {
        return isNotNull(imp) ? new BrightnessResult(imp.cast, imp.da, imp.isDark, imp.isNormalize) : null;
    }

    /**
     * A list that fails isNotNull yields null rather than an empty list; an empty list yields an
     * empty list. Points are built inline here instead of through a helper.
     */
    private List<FloatPoint> toPoints(List<IPointFImp> imps) {
        List<FloatPoint> pointInfos = null;
        if (isNotNull(imps)) {
            pointInfos = new ArrayList<>(imps.size());
            for (IPointFImp imp : imps) {
                pointInfos.add(new FloatPoint(imp.x, imp.y));
            }
        }
        return pointInfos;
    }

    private FaceInfo toFace(IFaceImp imp) {
        if (isNotNull(imp)) {
            // The same mapper serves both face and orignalFace; the scores array reference and the
            // scale are passed through as they are.
            return new FaceInfo(toPoint(imp.center), toPoint(imp.eyeLeft), toPoint(imp.eyeRight), toPoint(imp.eyeCenter),
                    toPointArray(imp.eyeLine), toRect(imp.face), toPointArray(imp.features), toRect(imp.head), toPoint(imp.headTop),
                    toPoint(imp.nose), toRect(imp.mouth), toPoint(imp.mouthCenter), toPoint(imp.jaw), imp.scrores, imp.scale
            );
        }
        return null;
    }

    private RectInfo toRect(IRectImp imp) {
        // RectInfo takes height and width before x and y.
        if (isNotNull(imp)) return new RectInfo(imp.height, imp.width, imp.x, imp.y);
        return null;
    }

    /**
     * Keeps the source length and index positions, and null elements become null entries through
     * toPoint; for example, a 3-element array with a null middle gives [p0, null, p2].
     */
    private PointInfo[] toPointArray(IPointImp[] imps) {
        PointInfo[] pointInfos = null;
        if (isNotNull(imps)) {
            pointInfos = new PointInfo[imps.length];
            for (int i = 0; i < imps.length; i++) {
                pointInfos[i] = toPoint(imps[i]);
            }
        }
        return pointInfos;

    }

    private PointInfo toPoint(IPointImp imp) {
        return isNotNull(imp) ? new PointInfo(imp.x, imp.y) : null;
    }
}
