/*
 * A LinearLayout that inflates the shared empty_layout and fills its two ViewStubs from
 * EmptyLayout styleable attributes: one for an empty-data view and one for a network-error view.
 * showEmptyData and showNetError switch which of the two is visible. Both must be called on the
 * main thread, or they throw IllegalThreadStateException. bindClickListener attaches a listener to
 * any descendant by id.
 */
package com.quaroren.emailyzkz.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.StyleableAttrs;
import com.quaroren.util.TaskUtils;

public class EmptyLayout extends LinearLayout {
    private View emptyDataView;
    private View netErrorView;
    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed to super; it is used only when the styled attributes are read
        // in initViews.
        super(context, attrs);
        initViews(context, attrs, defStyleAttr);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public EmptyLayout(Context context) {
        this(context, null);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.empty_layout, this);
        ViewStub emptyDataVS = (ViewStub) findViewById(R.id.public_empty_data_vs);
        ViewStub netErrVS = (ViewStub) findViewById(R.id.public_net_err_vs);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.EmptyLayoutStyleable.EmptyLayout, defStyleAttr, 0);
        // getIndexCount covers only attributes actually set, so a stub whose attribute is absent
        // is never inflated and its field stays null.
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int type = ta.getIndex(i);
            // Index 0 of the styleable array fills the empty-data stub and index 1 the
            // network-error stub. Both fall back to net_err_view when no resource id can be read.
            if (type == 0) {
                emptyDataVS.setLayoutResource(ta.getResourceId(type, R.layout.net_err_view));
                emptyDataView = emptyDataVS.inflate();
            } else if (type == 1) {
                netErrVS.setLayoutResource(ta.getResourceId(type, R.layout.net_err_view));
                netErrorView = netErrVS.inflate();
                // The error view starts hidden, while the empty-data view keeps the visibility it
                // was inflated with.
                if (netErrorView != null) netErrorView.setVisibility(GONE);
            }

        }
        // Returns the TypedArray to the system; this must follow the last read from ta.
        ta.recycle();

    }


    /**
     * Sets the click listener on the child view with the given id.
     * @return false if the view or the listener is missing
     */
    public boolean bindClickListener(int id,OnClickListener onClickListener){
        View view = findViewById(id);
        // Returns false when the id is not found in this layout's tree or the listener is null.
        if (view == null || onClickListener == null) return false;
        view.setOnClickListener(onClickListener);
        return true;
    }

    /**
     * Shows the empty-data view and hides the network error view.
     */
    public void showEmptyData() {
        if(!TaskUtils.isMainThread())throw new IllegalThreadStateException("Only the original thread that created a view hierarchy can touch its views.");

        // The null checks cover stubs left uninflated because their attribute was not set.
        if (emptyDataView != null)
            emptyDataView.setVisibility(VISIBLE);
        if (netErrorView != null)
            netErrorView.setVisibility(GONE);
    }
    
    
    public void showNetError(){
        if(!TaskUtils.isMainThread())throw new IllegalThreadStateException("Only the original thread that created a view hierarchy can touch its views.");
        if (netErrorView != null){
            netErrorView.setVisibility(VISIBLE);
        }
        if (emptyDataView != null) emptyDataView.setVisibility(GONE);
    }
}
