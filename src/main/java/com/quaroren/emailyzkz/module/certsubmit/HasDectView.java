/*
 * Lists the labels from the hasDectItem string array as rows inside a container, one at a time or
 * all at once. pendingItems is consumed from the front while allItems keeps the full list for
 * reset. The listener is told onDectFinished(false) when the last row is added, when showAll runs,
 * or when nothing is left to show. reset removes the rows, refills pendingItems and hides the
 * layout.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.util.Destroyable;

import java.util.ArrayList;
import java.util.List;

public class HasDectView implements Destroyable{
    private Handler handler;

    private LayoutInflater inflater;
    private ViewGroup itemContainer;
    private View rootView;

    private View hasDectLayout;
    /**
     * Both lists hold the same DectItem objects in array order; pendingItems shrinks as rows are
     * shown, and allItems refills it on reset.
     */
    private List<LabelProvider> pendingItems;
    private List<LabelProvider> allItems;

    private DectListener listener;

    public HasDectView(View view){
        this.handler = new Handler(Looper.getMainLooper());
        this.rootView = view;
        this.pendingItems = new ArrayList<LabelProvider>();
        this.allItems = new ArrayList<LabelProvider>();

        this.hasDectLayout = view.findViewById(R.id.cred_studio_has_dect_layout);
        this.itemContainer = (ViewGroup)hasDectLayout.findViewById(R.id.has_dect_layout);
        this.inflater = LayoutInflater.from(hasDectLayout.getContext());

        this.loadItems();
    }

    private void loadItems(){
        String items[] = this.rootView.getContext().getResources().getStringArray(R.array.hasDectItem);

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

    /**
     * Adds only the first pending row.
     */
    public void start(){
        showNextItem();
    }

    public void reset(){
        this.removeItemViews();

        if(this.pendingItems == null){
            this.pendingItems = new ArrayList<LabelProvider>();
        }
        this.pendingItems.clear();
        this.pendingItems.addAll(this.allItems);

        this.hasDectLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示所有待显示的项，同时移除延时任务
     */
    public void showAll(){
        // Cancels any pending tick before adding every remaining row at once. Both branches call
        // onDectFinished(false), so the listener is told even when nothing was pending.
        this.handler.removeCallbacks(this.tickRunnable);

        if(!this.pendingItems.isEmpty()) {
            addItemViews(this.pendingItems);
            if(listener != null){
                listener.onDectFinished(false);
            }
        } else {
            if(listener != null){
                listener.onDectFinished(false);
            }
        }
    }

    /**
     * Makes the layout visible and adds the first pending row. It returns true while more rows
     * remain, which keeps tickRunnable rescheduling. It notifies the listener right after the last
     * row, and also when it is called with nothing pending.
     */
    private boolean showNextItem(){
        if(this.hasDectLayout.getVisibility() == View.INVISIBLE){
            this.hasDectLayout.setVisibility(View.VISIBLE);
        }

        if(!this.pendingItems.isEmpty()){
            Log.w("CredStudioSubmitHashDectDelegate", "data size:" + this.pendingItems.size());
            addItemView(this.pendingItems.remove(0));
            if(this.pendingItems.isEmpty()){
                if(listener != null){
                    listener.onDectFinished(false);
                }
                return false;
            } else {
                return true;
            }
        } else {
            if(listener != null){
                listener.onDectFinished(false);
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
        if(this.hasDectLayout.getVisibility() == View.INVISIBLE){
            this.hasDectLayout.setVisibility(View.VISIBLE);
        }

        View view = this.inflater.inflate(R.layout.credcam_studio_submit_has_dect_item, this.itemContainer, false);

        TextView label = (TextView) view.findViewById(R.id.tvLabel);
        label.setText(item.getLabel());

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The cast needs itemContainer to be a LinearLayout, because inflating against it with
        // attachToRoot false gives the row that container's layout params. Only the top margin
        // changes, to 13 dp.
        params.setMargins(params.leftMargin, dpToPx(13f), params.rightMargin, params.bottomMargin);

        this.itemContainer.addView(view, params);
    }

    private void removeItemViews(){
        // Keeps the container's first child and removes every row after it.
        this.itemContainer.removeViews(1, this.itemContainer.getChildCount()-1);
    }

    /**
     * Adds one row per run and reschedules itself 1000 ms later while rows remain.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if(showNextItem()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Uses the display metrics, falling back to system resources without a context. The cast
     * truncates: for example, 13 dp at density 2.625 is 34.125, which becomes 34 px.
     */
    public int dpToPx(float dp){
        Context c = hasDectLayout.getContext();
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
