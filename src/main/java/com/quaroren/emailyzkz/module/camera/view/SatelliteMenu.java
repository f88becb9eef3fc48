/*
 * A FrameLayout that adds its own image item, pinned bottom-left, and treats every other child as
 * a satellite. Tapping that item calls toggle, which flips the opened flag, shows or hides the
 * other children and then notifies the listener with the main item view. onFinishInflate brings
 * the main item above the inflated children and hides them, so the menu starts closed. close only
 * toggles when the menu is open, so it never fires a close callback on a menu that is already
 * closed.
 */
package com.quaroren.emailyzkz.module.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaroren.emailyzkz.R;

/**
 * Menu of a main item and satellite items: tapping the main item opens the menu (the satellite
 * children declared in the layout show) or closes it again. The state listener gets the main item.
 */
public class SatelliteMenu extends FrameLayout {

    public interface SatelliteMenuStateListener {
        void onMenuOpen(View view);

        void onMenuClose(View view);
    }

    /**
     * Created in the constructor before the layout's children are inflated, so it is child zero
     * until onFinishInflate moves it to the end of the child list.
     */
    private final ImageView mainItem;
    private SatelliteMenuStateListener stateListener;
    /**
     * Starts false, which matches the hidden state that onFinishInflate sets.
     */
    private boolean opened;

    public SatelliteMenu(Context context) {
        this(context, null);
    }

    public SatelliteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainItem = new ImageView(context);
        mainItem.setImageResource(R.drawable.camera_02);
        mainItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(mainItem, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainItem.bringToFront();
        // Children declared in the layout are visible by default, so they are hidden here to keep
        // the views in step with opened being false.
        showItems(false);
    }

    /**
     * The main item is skipped by identity, so only satellites change; GONE also takes them out of
     * layout.
     */
    private void showItems(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mainItem) {
                child.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setOnSatelliteMenuStateListener(SatelliteMenuStateListener listener) {
        this.stateListener = listener;
    }

    public View getMainItemView() {
        return mainItem;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * The flag flips before the listener runs, so isOpened called inside a callback already
     * reports the new state.
     */
    public void toggle() {
        opened = !opened;
        showItems(opened);
        if (stateListener != null) {
            if (opened) {
                stateListener.onMenuOpen(mainItem);
            } else {
                stateListener.onMenuClose(mainItem);
            }
        }
    }

    public void close() {
        if (opened) {
            toggle();
        }
    }
}
