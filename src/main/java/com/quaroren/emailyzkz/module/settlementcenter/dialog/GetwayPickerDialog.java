/*
 * Shows a bottom-anchored single-choice list with one row per order snapshot, each labelled with
 * its code, and hands the checked order to a Listener when confirm is pressed. The constructor
 * only stores the list, the preselected order and the listener. show() builds the window, attaches
 * the adapter and the confirm handler, and finally checks the row whose id matches the preselected
 * order.
 */
package com.quaroren.emailyzkz.module.settlementcenter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.quaroren.emailyzkz.R;
import com.quaroren.net.order.response.OrderSnapshot;

import java.util.List;

public class GetwayPickerDialog {
	private Dialog dialog;
	private Context context;
    private List<OrderSnapshot> orders;
    private ListView listView;
	private Listener listener;
    /**
     * Order to pre-check on show; it is matched by id in findSelectedPosition, not by reference.
     */
    private OrderSnapshot selectedOrder;
	
	public GetwayPickerDialog(Context context, List<OrderSnapshot> orders,OrderSnapshot order, Listener listener) {
		dialog = new AlertDialog.Builder(context).create();
		this.context = context;
        this.orders = orders;
		this.listener = listener;
        this.selectedOrder = order;
	}
	
	public void show(){
		dialog.show();
		Window window = dialog.getWindow();
		
		LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = LayoutParams.FILL_PARENT;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		window.setAttributes(layoutParams);
		window.setContentView(R.layout.getpic_form_listview);
		listView = ListView.class.cast(window.findViewById(R.id.lv_getway));
		GetwayAdapter adapter = new GetwayAdapter();
		listView.setAdapter(adapter);
		listView.setSelection(0);
		
		
		Button button = Button.class.cast(window.findViewById(R.id.bt_confirm));
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // The checked list position is also the index into orders, because the adapter
                // shows the orders in list order with the position as item id.
                listener.onConfirm(v, orders.get(listView.getCheckedItemPosition()));
				dialog.dismiss();
			}
		});

        // Checked only after the adapter is set, so the position maps to an existing row; for
        // example, with order ids 4, 7 and 9 and a preselected id of 7, row 1 is checked.
        int index = findSelectedPosition();
		listView.setItemChecked(index, true);
	}

    /**
     * Returns -1 when there is no list and 0 when nothing was preselected or no id matches.
     * Otherwise it returns the first index whose id equals the preselected one.
     */
    private int findSelectedPosition() {
        if(orders == null)
            return -1;

        if(selectedOrder == null)
            return 0;

        for(int i=0; i< orders.size(); i++){
            OrderSnapshot order = orders.get(i);
            if(order.getId() == selectedOrder.getId())
                return i;
        }
        return 0;
    }

    public interface Listener{
		void onConfirm(View view, OrderSnapshot order);
	}

	/**
	 * Adapter over the orders field; a null list shows no rows.
	 */
	private class GetwayAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return orders == null ? 0 :orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders == null ? null : orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its label cached in the tag only when no
			// convertView is offered.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.getpic_form_item, null);
				holder.label = CheckedTextView.class.cast(convertView.findViewById(R.id.ct_getway));
				convertView.setTag(holder);
			} else {
				holder = ViewHolder.class.cast(convertView.getTag());
			}

            holder.label.setText(orders.get(position).getCode());
			return convertView;
		}
		
	}
	
	private class ViewHolder{
		CheckedTextView label;
	}
}
