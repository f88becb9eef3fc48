/*
 * Sits between an AbsHListView and a caller's MultiChoiceModeListener. Each action mode callback
 * is forwarded first and the list is adjusted afterwards. setCallback must be called before the
 * list opens an action mode, because each callback method calls it without a null check. Long
 * clicks are off while the mode is open, and ending the mode clears the choices and lays the list
 * out again.
 */
package com.quaroren.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.quaroren.widget.horizontallistview.AbsHListView;

public class MultiChoiceModeWrapper implements MultiChoiceModeListener {

	private MultiChoiceModeListener callback;
	private AbsHListView listView;
	
	public MultiChoiceModeWrapper(AbsHListView listView){
		this.listView = listView;
	}
	
	public void setCallback(MultiChoiceModeListener callback){
		this.callback = callback;
	}
	
	public boolean hasCallback(){
		return callback != null;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		boolean result;
		// Long clicks are turned off only when the callback agrees to create the mode; a false
		// result leaves the list unchanged.
		if(result = callback.onCreateActionMode(mode, menu)){
			listView.setLongClickable(false);
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return callback.onPrepareActionMode(mode, menu);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return callback.onActionItemClicked(mode, item);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		callback.onDestroyActionMode(mode);
		// reset the list's choice state and relayout it
		listView.choiceActionMode = null;
		listView.clearChoices();
		listView.dataChanged = true;
		listView.rememberSyncState();
		listView.requestLayout();
		listView.setLongClickable(true);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		callback.onItemCheckedStateChanged(mode, position, id, checked);
		// Unchecking the last item finishes the mode, which in turn calls onDestroyActionMode.
		if(listView.getCheckedItemCount()==0){
			mode.finish();
		}
		
	}

}
