/*
 * Pairs a matting photo id with its evaluation. The evaluation is null when the source response
 * carried none, so callers of getEvaluateResult must check it before use.
 */
package com.quaroren.net.mattingphoto.model;

public class MattingPhotoResult {

    private EvaluateResult2 evaluateResult;
    private long mattingPhotoId;

    public MattingPhotoResult(EvaluateResult2 evaluateResult, long mattingPhotoId) {
        this.evaluateResult = evaluateResult;
        this.mattingPhotoId = mattingPhotoId;
    }

    public EvaluateResult2 getEvaluateResult() {
        return evaluateResult;
    }

    public long getMattingPhotoId() {
        return mattingPhotoId;
    }
}
