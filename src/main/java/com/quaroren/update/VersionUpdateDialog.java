/*
 * Builds and shows a modal AlertDialog for one AppVersionInfo. The title carries the version name,
 * and the message shows the notes, or a default text when they are empty. The two buttons call the
 * listener's onConfirm or onCancel.
 */
package com.quaroren.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.appupdate.response.AppVersionInfo;

/**
 * Asks the user whether to install a newer version of the app, showing its name and notes.
 */
public class VersionUpdateDialog {

    public interface UpdateListener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;

    public VersionUpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(final UpdateListener listener, AppVersionInfo info) {
        String notes = info.getDescript();
        // Each call builds a new dialog and keeps no reference to it. setCancelable(false) stops
        // the back key and outside touches from closing it, so the user answers through a button
        // and the listener hears the choice.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_found_version, info.getVersionName()))
                .setMessage(TextUtils.isEmpty(notes) ? activity.getString(R.string.update_default_notes) : notes)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }
}
