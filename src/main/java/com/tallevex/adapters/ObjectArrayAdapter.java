/*
 * Shows an array of objects as single-text rows, labelled by toString and with id 0 unless a
 * subclass overrides getItemLabel or getItemKey. The public constructor switches rows to the 36dp
 * text layout.
 */
package com.tallevex.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevex.R;

public class ObjectArrayAdapter extends BaseAdapter
{
	protected Context context;
	private Object[] items;
	private int layoutRes = R.layout.listitem_text;

	private ObjectArrayAdapter(Context context, Object[] items) {
		this.context = context;
		// Cloned, so later changes to the caller's array slots do not reach the adapter, though
		// the elements themselves are shared.
		this.items = items.clone();
	}

	public ObjectArrayAdapter(Context context, Object[] items, byte sizeInDps) {
		this(context, items);
		layoutRes = R.layout.listitem_text_36dp;
	}
	
	public long getItemKey(Object o) {
		return 0;
	}
	
	public String getItemLabel(Object o) {
		return o.toString();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return getItemKey(items[position]);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView v = (TextView)View.inflate(context, layoutRes, null);
		v.setText(getItemLabel(items[position]));
		return v;
	}
}
