/*
 * Hosts one fragment in an otherwise empty layout and closes itself when a child activity started
 * with request code 1 returns. onCreate puts the fragment held in the field into the stub
 * container in a single transaction.
 */
package com.quaroren.emailyzkz.module.cert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quaroren.emailyzkz.R;

public class CredcamMakCertActvitity extends FragmentActivity {
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.credcam_emptycontent);
        super.onCreate(savedInstanceState);
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction createFrgTransaction = fm
                .beginTransaction();
        // Any exception from replace is swallowed, so commit still runs on the transaction
        // whatever replace did.
        try {
            createFrgTransaction.replace(R.id.credcam_stubfragment, fragment);
        } catch (Exception e) {
        }
        createFrgTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one CropErrorView uses to open its guide page; any other code goes
        // to the default handling.
        if(requestCode == 1){
            finish();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

}
