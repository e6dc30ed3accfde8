/*
 * Forwards spinner selection events to another listener, but reports the owning SpinnerSettingView
 * as the selected view.
 */
package com.tallevex.views;

import android.view.View;
import android.widget.AdapterView;

final class DelegatingItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final SpinnerSettingView owner;
	final AdapterView.OnItemSelectedListener delegate;
	DelegatingItemSelectedListener(final SpinnerSettingView owner, final AdapterView.OnItemSelectedListener delegate){
		this.owner = owner;
		this.delegate = delegate;
	}
	
	@Override
	public final void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
		// The spinner's row view is dropped here; the delegate gets the owner as its view argument
		// instead.
		this.delegate.onItemSelected(parent, this.owner, position, id);
	}

	@Override
	public final void onNothingSelected(final AdapterView parent) {
		this.delegate.onNothingSelected(parent);
	}
}
