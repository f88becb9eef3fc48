/*
 * Feeds a grid of image paths in which each cell shows the picture, loaded asynchronously from its
 * file path, and a toggle button for checking it. Paths are wrapped into items that carry a
 * checked flag. A toggle click updates that flag and then tells the registered listener the
 * position, path and new state. Replacing the paths through setPics rebuilds every item, so
 * checked flags start false again, and the caller still has to call notifyDataSetChanged.
 */
package com.quaroren.design.ui.album;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.design.ui.R;

import java.util.ArrayList;

public class PicGridAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<PicItem> items;
	private PicCheckListener listener;
	private Context context;
	/**
	 * Filled from the default display; the constructor casts the context to Activity, so it must
	 * be one.
	 */
	private DisplayMetrics metrics;

	public PicGridAdapter(Context ctx, ArrayList<String> pics,
			ArrayList<String> selectPics) {
		this.context = ctx;
		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		fillItems(pics);
	}

	public void setPics(ArrayList<String> picAL) {
		fillItems(picAL);
	}

	/**
	 * Reuses the one list instance and clears it, so no earlier checked state carries over; an
	 * empty input gives zero cells.
	 */
	private void fillItems(ArrayList<String> pictures) {
		if (items == null) {
			items = new ArrayList<PicItem>();
		}
		items.clear();
		for (String path : pictures) {
			PicItem pi = new PicItem();
			pi.path = path;
			items.add(pi);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PicViewHolder helper;
		if (convertView == null) {
			helper = new PicViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.album_pic_list_item,
					null, false);
			helper.imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			helper.toggleButton = (ToggleButton) convertView
					.findViewById(R.id.toggle_button);
			convertView.setTag(helper);
		} else {
			helper = (PicViewHolder) convertView.getTag();
		}
		PicItem item = (PicItem) getItem(position);
		// The image view's tag holds the path it was last asked to show; when a recycled cell
		// moves to another path, its pending load is cancelled so the old picture cannot land in
		// it.
		String tag = (String) helper.imageView.getTag();
		if (tag == null || !tag.equals(item.path)) {
			ImageLoader.getInstance().cancelDisplayTask(helper.imageView);
		}
		helper.imageView.setTag(item.path);

		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true).showImageOnFail(R.drawable.mr_bg)
				.build();
		ImageLoader.getInstance().displayImage("file://" + item.path,
				helper.imageView, displayImageOptions);

		// The position tag is how onClick finds the item, and the checked state is set from the
		// item every time because a recycled button keeps its old state.
		helper.toggleButton.setTag(position);
		helper.toggleButton.setOnClickListener(this);
		if (item.checked) {
			helper.toggleButton.setChecked(true);
		} else {
			helper.toggleButton.setChecked(false);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ToggleButton) {
			ToggleButton button = (ToggleButton) v;
			int position = (Integer) button.getTag();
			PicItem item = (PicItem) getItem(position);
			// The item's flag follows the button before the listener is told; with no listener
			// set, the flag still changes.
			item.checked = button.isChecked();
			if (items != null && listener != null && position < items.size()) {
				listener.onPicChecked(button, position,
						items.get(position).path, button.isChecked());
			}
		}
	}

	public void setPicCheckListener(PicCheckListener onPicCheckedListener) {
		this.listener = onPicCheckedListener;
	}

	public interface PicCheckListener {
		public void onPicChecked(ToggleButton btn, int position,
				String picPath, boolean isChecked);
	}

	static class PicItem {
		String path;
		boolean checked;
	}

	private class PicViewHolder {
		public ImageView imageView;
		public ToggleButton toggleButton;
	}
}
