/*
 * Runs the update offer for one AppVersionInfo: startUpdate shows a VersionUpdateDialog and relays
 * the user's choice to the caller's UpdateListener. On confirm, download tries to open the
 * version's download link with an ACTION_VIEW intent, and then onComplete is called. On cancel,
 * only onCancel is called.
 */
package com.quaroren.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.appupdate.response.AppVersionInfo;

/**
 * Offers a newer app version: when the user agrees, its download link is opened so the package
 * can be fetched and installed.
 */
public class UpdateManager {

    public interface UpdateListener {
        void onCancel();

        void onComplete();
    }

    private final Activity activity;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public void startUpdate(final UpdateListener listener, final AppVersionInfo info) {
        new VersionUpdateDialog(activity).show(new VersionUpdateDialog.UpdateListener() {
            @Override
            public void onConfirm() {
                download(info);
                // This runs after download even when the link was empty or no app could open it.
                // download reports those cases only with a toast, so the caller is never told.
                listener.onComplete();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        }, info);
    }

    private void download(AppVersionInfo info) {
        String link = info.getDownloadLink();
        // A null or empty link shows the no-link toast and starts no activity.
        if (TextUtils.isEmpty(link)) {
            Toast.makeText(activity, R.string.update_no_link, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Log.w("UpdateManager", "no app opens " + link);
            Toast.makeText(activity, R.string.update_no_link, Toast.LENGTH_SHORT).show();
        }
    }
}
