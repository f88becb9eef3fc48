/*
 * Holds rows in an internal list and produces list-view rows with the view-holder pattern. getView
 * inflates getItemLayoutRes() only when no recycled view is passed in, makes a holder for it with
 * createViewHolder and keeps that holder in the view's tag, then rebinds the holder on every call.
 * replaceItems swaps the data and notifies the list.
 */
package com.quaroren.uicomponent.ui.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items: each row is inflated from getItemLayoutRes() and bound by the
 * ViewHolder that createViewHolder() makes for it.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected Object extra;
    private final List<T> items = new ArrayList<T>();

    public ItemAdapter(Context context, Object extra) {
        this.context = context;
        this.extra = extra;
    }

    /**
     * Returns the live list, so changes made through it show only after the caller calls
     * notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    public void replaceItems(List<T> newItems) {
        items.clear();
        // A null list just empties the adapter; addAll copies the elements, so later edits to
        // newItems have no effect here.
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids do not follow an item when the items are replaced.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutRes(), parent, false);
            // BaseAdapter returns view type 0 unless getItemViewType is overridden.
            holder = createViewHolder(convertView, getItemViewType(position));
            convertView.setTag(holder);
        } else {
            // The cast holds because every row view made here gets its holder tag when it is
            // inflated above.
            holder = (ViewHolder<T>) convertView.getTag();
        }
        // position is set before bind, so inside bind holder.position matches the position
        // argument.
        holder.position = position;
        holder.bind(getItem(position), position);
        return convertView;
    }

    public abstract int getItemLayoutRes();

    protected abstract ViewHolder<T> createViewHolder(View convertView, int viewType);

    public abstract static class ViewHolder<T> {
        protected final View itemView;
        protected final Object extra;
        /** Position of the item last bound. */
        protected int position;

        public ViewHolder(View itemView, Object extra) {
            this.itemView = itemView;
            this.extra = extra;
        }

        public abstract void bind(T item, int position);
    }
}
