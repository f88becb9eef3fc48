/*
 * Creates the requested fragment by reflection through its no-argument constructor and puts it
 * into the stub container. Key presses go first to a BackKeyHandler set through setBackKeyHandler,
 * then to the fragment if it implements BackKeyHandler, and otherwise to the default handling.
 * Activity results go to the fragment when it implements ActivityResultHandler and reports the
 * result as handled. A failure to create the fragment is logged and shown as a toast, and the
 * transaction is committed anyway.
 */
package com.quaroren.emailyzkz.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.util.TaskUtils;

/**
 * Hosts the fragment whose class name is passed in the "cls" extra.
 */
public class EmptyActivity extends FragmentActivity {

    private ProgressAsyncTask<Void, Integer, ResponseSingle<Boolean>> task;
    private Fragment currentFragment;
    private ActivityResultHandler resultHandler;
    private BackKeyHandler backKeyHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credcam_emptycontent);
        Intent currentIntent = getIntent();
        // A missing extra gives null, and Class.forName(null) then throws an exception that the
        // catch below handles.
        String fragment = currentIntent.getStringExtra("cls");


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        try {
            // newInstance needs an accessible no-argument constructor. A class that is not a
            // Fragment fails this cast with ClassCastException, and the catch below handles that
            // as well.
            currentFragment = Fragment.class.cast(Class.forName(fragment).newInstance());
            transaction.replace(R.id.credcam_stubfragment, currentFragment);
            if (currentFragment instanceof ActivityResultHandler) resultHandler = (ActivityResultHandler) currentFragment;
        } catch (Exception e) {
            Log.e("EmptyActivity", "instant fragment failed " + fragment);
            Toast.makeText(getHostActivity(), "instant fragment failed " + fragment, Toast.LENGTH_SHORT).show();
        }

        // After a failure the transaction has no operations, so the commit leaves the container
        // empty.
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTask(task, "EmptyActivity");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An explicitly set handler takes precedence over the fragment, and its return value
        // becomes this method's result.
        if (backKeyHandler != null)
            return backKeyHandler.onKeyDown(keyCode, event);
        if (currentFragment != null && currentFragment instanceof BackKeyHandler)
            return BackKeyHandler.class.cast(currentFragment).onKeyDown(keyCode, event);
        else return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result falls through to super when there is no handler or the handler returns false.
        if (resultHandler == null || !resultHandler.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    public void setBackKeyHandler(BackKeyHandler handler) {
        backKeyHandler = handler;
    }

    /**
     * Returns this activity, used here as the Context for the toast.
     */
    public Activity getHostActivity() {
        return this;
    }

    public interface BackKeyHandler {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
