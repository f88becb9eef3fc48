/*
 * Lists the labels from the waitDectItem string array under a title that keeps blinking.
 * onProgress maps progress between 15 and 85 to how many rows should be visible and adds the
 * difference in one batch. showNextItem instead adds one row and tells the listener
 * onDectFinished(true) when none remain. pendingItems can become a subList view or null as rows
 * are taken, and reset rebuilds it from allItems.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.util.Destroyable;

import java.util.ArrayList;
import java.util.List;

public class WaitDectView implements Destroyable{
    private Handler handler;

    private LayoutInflater inflater;
    private ViewGroup itemContainer;
    private View rootView;

    private View waitDectLayout;
    /**
     * Rows not yet shown. addDectItems sets it to null once the last rows are shown, or replaces
     * it with a subList view past the rows it took.
     */
    private List<LabelProvider> pendingItems;
    private List<LabelProvider> allItems;
    private TextView titleView;

    private DectListener listener;
    private Animation animation;

    public WaitDectView(View view){
        // Bound to the looper of the constructing thread.
        this.handler = new Handler();
        // Fades the title between full opacity and 0.3, 500 ms each way, reversing forever.
        this.animation = new AlphaAnimation(1, 0.3f);

        this.rootView = view;
        this.pendingItems = new ArrayList<LabelProvider>();
        this.allItems = new ArrayList<LabelProvider>();

        this.waitDectLayout = view.findViewById(R.id.cred_studio_wait_dect_layout);
        this.itemContainer = (ViewGroup)this.waitDectLayout.findViewById(R.id.wait_layout);
        this.inflater = LayoutInflater.from(this.waitDectLayout.getContext());
        this.titleView = (TextView)this.waitDectLayout.findViewById(R.id.tv_wait_dect_title);

        this.animation.setDuration(500);
        this.animation.setRepeatCount(Animation.INFINITE);
        this.animation.setRepeatMode(Animation.REVERSE);
        this.titleView.setAnimation(this.animation);
        this.loadItems();
    }

    public void loadItems(){
        String items[] = this.rootView.getContext().getResources().getStringArray(R.array.waitDectItem);

        StudioSubmitDectManager.DectItem dectItem;
        for(String item : items){
            dectItem = new StudioSubmitDectManager.DectItem(item);
            this.pendingItems.add(dectItem);
            this.allItems.add(dectItem);
        }
    }

    public void setListener(DectListener listener){
        this.listener = listener;
    }

    public void onProgress(int progress){

        Log.w("CredStudioSubmitWaitDectDelegate", "do init:waitDect:" + progress);


        // Null means addDectItems already showed every row.
        if(pendingItems == null){
            return;
        }

        // Divides 70 progress points across all items. For example, 7 items give 10 points
        // each. Division by zero is thrown if the list is empty.
        int count = 70 / allItems.size();

        // Progress of 100 or more counts as 85, and progress of 15 or less adds nothing.
        if(progress >= 100){
            progress = 85;
        } else  if(progress <= 15){
            return;
        }

        // The integer division runs before 0.5 is added, so the cast returns the plain quotient.
        // For example, with 7 items (count 10) and progress 52: 37 / 10 = 3 rows should be
        // visible. The next line subtracts the rows already shown. At 85, 70 / 10 gives all 7.
        int i = (int)((progress - 15) / count + 0.5f);//i=要显示的项目数
        i -= this.allItems.size() - this.pendingItems.size();

        if(i > 0) {
            // Capped at the number still pending.
            this.addDectItems(i > this.pendingItems.size() ? this.pendingItems.size() : i);
        }
    }

    /**
     * Shows the first count pending rows. When that is all of them, pendingItems becomes null;
     * otherwise it becomes a subList view of the rows after them.
     */
    private void addDectItems(int count){
        Log.w("CredStudioSubmitWaitDectDelegate", "addDectItem:" + count);

        List<LabelProvider> list;
        list = this.pendingItems.subList(0,  count);

        if(count >= this.pendingItems.size()){
            list = this.pendingItems;
            this.pendingItems = null;
        } else {
            this.pendingItems = this.pendingItems.subList(count,  this.pendingItems.size());
        }

        addItemViews(list);
    }

    /**
     * Creates a new list if addDectItems left pendingItems null, refills it from allItems, removes
     * the rows and hides the layout.
     */
    public void reset(){
        if(this.pendingItems == null){
            this.pendingItems = new ArrayList<LabelProvider>();
        }
        this.pendingItems.clear();
        this.pendingItems.addAll(this.allItems);
        this.removeItemViews();
        this.waitDectLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示下一项
     */
    public void start(){
        showNextItem();
    }

    /**
     * Works like the detected list's version but notifies with true. A null or empty list only
     * notifies and returns false.
     */
    private boolean showNextItem(){
        if(this.waitDectLayout.getVisibility() == View.INVISIBLE){
            this.waitDectLayout.setVisibility(View.VISIBLE);
        }

        if(this.pendingItems != null && !this.pendingItems.isEmpty()){
            Log.w("CredStudioSubmitWaitDectDelegate", "data size:" + this.pendingItems.size());
            addItemView(this.pendingItems.remove(0));
            if(this.pendingItems.isEmpty()){
                if(listener != null){
                    listener.onDectFinished(true);
                }
                return false;
            } else {
                return true;
            }
        } else {
            if(listener != null){
                listener.onDectFinished(true);
            }
            return false;
        }
    }

    private void addItemViews(List<LabelProvider> items){
        for(LabelProvider item : items){
            addItemView(item);
        }
    }

    private void addItemView(LabelProvider item) {
        if(this.waitDectLayout.getVisibility() == View.INVISIBLE){
            this.waitDectLayout.setVisibility(View.VISIBLE);
        }

        View view = this.inflater.inflate(R.layout.credcam_studio_submit_wait_dect_item, this.itemContainer, false);

        TextView label = (TextView) view.findViewById(R.id.tvLabel);
        label.setText(item.getLabel());

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin, dpToPx(13f), params.rightMargin, params.bottomMargin);

        this.itemContainer.addView(view, params);
    }

    private void removeItemViews(){
        // Keeps the container's first child and removes every row after it.
        this.itemContainer.removeViews(1, this.itemContainer.getChildCount()-1);
    }

    /**
     * Adds one row per run and reschedules itself 1500 ms later while rows remain.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if(showNextItem()){
                handler.postDelayed(this, 1500);
            }
        }
    };

    /**
     * Converts with the display metrics, falling back to system resources without a context; the
     * cast truncates.
     */
    public int dpToPx(float dp){
        Context c = waitDectLayout.getContext();
        Resources r = null;
        if(c == null){
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int)  px;
    }

    @Override
    public void onDestroy() {
        this.handler.removeCallbacks(this.tickRunnable);
    }
}
