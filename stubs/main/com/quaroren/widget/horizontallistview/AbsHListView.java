// Stand-in for it.sephiroth.android.library.widget.AbsHListView (HListView, kept under the app's package name),
// which no registry serves: only the choice-mode state that util.MultiChoiceModeWrapper touches.
package com.quaroren.widget.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class AbsHListView extends AdapterView<ListAdapter> {

    /** The action mode of the multiple-choice mode while it runs. */
    public ActionMode choiceActionMode;
    /** Set when the adapter's data changed and the next layout must resync. */
    public boolean dataChanged;

    private final SparseBooleanArray checkStates = new SparseBooleanArray();
    private int syncPosition;

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearChoices() {
        checkStates.clear();
    }

    /**
     * Always 0 here: nothing in this stub ever checks an item.
     */
    public int getCheckedItemCount() {
        int count = 0;
        for (int i = 0; i < checkStates.size(); i++) if (checkStates.valueAt(i)) count++;
        return count;
    }

    /** Remembers the first visible position so the next layout keeps it in view. */
    public void rememberSyncState() {
        syncPosition = getFirstVisiblePosition();
    }
}
