/*
 * Contract for supplying a wheel's item views by index, its item count, an empty-state view, and
 * data-set observer registration.
 */
package com.quaroren.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
	
	 
	   
	 public View getView(int index, View oldView, ViewGroup parent);

	 public int getCount();  
	   public void registerDataSetObserver(DataSetObserver observer); 
	       
	   public void unregisterDataSetObserver(DataSetObserver observer);
	   
	   
	   public View getEmptyView(View oldView, ViewGroup parent);

	
	
	 
}
