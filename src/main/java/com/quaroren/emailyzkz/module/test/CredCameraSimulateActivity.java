/*
 * Hosts the camera guide. onCreate places a CredCameraGuideFragment into the stub container, and
 * openTestMode, which the tip fragment calls when its first page's animation ends, launches the
 * test-mode fragment inside EmptyActivity. Returning from that launch closes this activity too.
 */
package com.quaroren.emailyzkz.module.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;

public class CredCameraSimulateActivity extends FragmentActivity {
    private Fragment guideFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.credcam_emptycontent);
        super.onCreate(savedInstanceState);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Any exception while creating or adding the fragment is swallowed, and the transaction is
        // committed either way.
        try {
            guideFragment = new CredCameraGuideFragment();
            transaction.replace(R.id.credcam_stubfragment, guideFragment);
        } catch (Exception e) {
        }
        transaction.commit();
    }

    void openTestMode() {
        final Intent intent = new Intent(this, EmptyActivity.class);
        // EmptyActivity gets the fragment's class name under the key cls.
        intent.putExtra("cls", TestModeCredCameraFragment.class.getName());
        startActivityForResult(intent, 1);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the test-mode launch; this activity finishes when it returns, whatever
        // the result code.
        if (requestCode == 1) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
