package com.quaroren.opencvcamera.controller;

import android.net.Uri;

import com.quaroren.opencvcamera.quality.EvaluateResult;

/**
 * Defined callback once a photo taken.
 *
 */
public interface IFileTakenPicListener {
    /**
     * Called when the taken photo could not be saved.
     */
    void onSaveFailure(Exception e);

    /**
     * Called when file saved
     *
     * @param fullUri      the full uri image path of the saved file.
     * @param evaluateResult the evaluate result
     */
    void onTakenPic(Uri fullUri, EvaluateResult evaluateResult);
}
