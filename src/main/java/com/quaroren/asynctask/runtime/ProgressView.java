/*
 * A progress UI that ProgressAsyncTask shows, updates, closes on success and uses to display
 * errors.
 */
package com.quaroren.asynctask.runtime;

import android.content.DialogInterface;

public interface ProgressView<Progress> {

    void showError(ProgressErrorException e);

    void onProgress(Progress progress);

    void dismiss();
    
    boolean shouldDismissOnSuccess();
    
    boolean isShowing();
    
    void setOnDismissListener(DialogInterface.OnDismissListener dismissListener);

    void show();

}
