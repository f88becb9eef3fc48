/*
 * Drives the two detection views from progress values on the main thread. Below 15 it adds the
 * next detected row. From 15 up it shows all detected rows unless a view has already finished,
 * then advances the waiting list: by progress on the first such call and by one row on later
 * calls. start resets both views before a run.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

public class StudioSubmitDectManager implements DectListener, Destroyable {

    /**
     * Bound to the looper of the constructing thread, so the hop in dispatchInit reaches the main
     * thread only if the manager is built there.
     */
    private Handler handler = new Handler();

    private Context context;
    /**
     * True until the first progress of 15 or more; start does not reset it.
     */
    private boolean firstRun = true;
    private HasDectView hasDectView;
    private WaitDectView waitDectView;
    private boolean running;
    /**
     * Set when either view reports finishing, after which showAll is skipped.
     */
    private boolean dectDone;

    public StudioSubmitDectManager(Context context, View rootView) {
        this.context = context;
        this.hasDectView = new HasDectView(rootView);
        this.waitDectView = new WaitDectView(rootView);

        this.hasDectView.setListener(this);
        this.waitDectView.setListener(this);
    }

    public void start(){
        this.running = false;
        this.dectDone = false;
        this.hasDectView.reset();
        this.waitDectView.reset();
    }

    public void onProgress(final int progress){
        dispatchInit(progress);
    }

    private void dispatchInit(final int progress){
        if(TaskUtils.isMainThread()){
            Log.w("CredStudioSubmitDectManager", "do init:" + progress);

            // For example, progress 10 adds one detected row, while progress 40 shows all detected
            // rows if no view has finished yet.
            if(progress < 15){
                hasDectView.start();
            } else  {
                if(!dectDone){
                    hasDectView.showAll();
                }
                if(!firstRun) {
                    waitDectView.start();
                } else {
                    waitDectView.onProgress(progress);
                    firstRun = false;
                }
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchInit(progress);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        waitDectView.onDestroy();
        hasDectView.onDestroy();
    }

    @Override
    public void onDectFinished(boolean dummy) {
        dectDone = true;
    }

    static class DectItem implements LabelProvider{
        private String label;

        DectItem(String label){
            this.label = label;
        }

        @Override
        public String getLabel() {
            return this.label;
        }
    }

}
