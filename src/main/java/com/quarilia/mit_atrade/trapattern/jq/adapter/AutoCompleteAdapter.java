/*
 * Backs a drop-down of past entries kept under a preference key. The filter copies or narrows the
 * history list into items, and each row shows an item with a delete button. That button's listener
 * removes the entry from items, from history and from storage.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;

import java.util.ArrayList;
import java.util.List;

public final class AutoCompleteAdapter extends BaseAdapter implements Filterable {
	/**
	 * Held by the filter while it copies history for an empty keyword.
	 */
	final Object lock = new Object();
	Context context;
	String storageKey;
	/**
	 * Assigned by AutoCompleteFilter.publishResults; getCount, getItem and getView read it.
	 */
	List items;
	ArrayList history;
	/**
	 * Cap on matches for a non-empty keyword; 0 or less means no cap.
	 */
	int maxResults = 10;
	private AutoCompleteFilter filter;

	public AutoCompleteAdapter(Context context, ArrayList history, String storageKey) {
		this.context = context;
		this.history = history;
		this.storageKey = storageKey;
		this.maxResults = 10;
	}

	@Override
	public final int getCount()
	{
		return this.items.size();
	}

	@Override
	public final Filter getFilter()
	{
		if (this.filter == null) {
			this.filter = new AutoCompleteFilter(this);
		}
		return this.filter;
	}

	@Override
	public final Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup viewGroup)
	{
		ItemViewHolder holder;
		// Recycled rows reuse the holder kept in the view's tag instead of looking up their
		// children again.
		if (view == null) {
			holder = new ItemViewHolder(this);
			view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete, null);
			holder.text = ((TextView)view.findViewById(R.id.simple_item_0));
			holder.deleteButton = ((ImageView)view.findViewById(R.id.simple_item_1));
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder)view.getTag();
		}

		holder.text.setText((CharSequence)this.items.get(pos));
		// A new listener is bound on every call, so the delete button carries the position this
		// row was last drawn for.
		holder.deleteButton.setOnClickListener(new RemoveItemListener(this, pos));
		return view;
	}
}
