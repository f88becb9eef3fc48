package com.quaroren.widget;

public interface ItemProvider {
	/**
	 * @param position
	 *            index of the item
	 * @return size of the item at the given position
	 */
	public int getItemSize(int position);

	/**
	 * The count of items. Positions passed to getItemSize are indexes below this.
	 */
	public int getCount();
}
