package com.tallevex.views;

import android.widget.Toast;

import com.tallevex.R;
import com.tallevex.util.Callback;

final class OfflineToastCallback implements Callback {
	final DrinkListView listView;

	OfflineToastCallback(final DrinkListView listView){
		this.listView = listView;
	}
	@Override
	public final void onResult(final Object result) {
		// Show a toast that indicates when the user has made a drink offline or removed its access.
		final int msgId = ((Boolean)result).booleanValue() ? R.string.drink_made_offline : R.string.drink_removed_offline;
		// Names whichever drink is selected when the callback runs, which may differ from the
		// drink that was toggled.
		Toast.makeText(this.listView.getContext(), this.listView.getContext().getString(msgId, this.listView.getSelectedDrink().getName()), Toast.LENGTH_SHORT).show();
	}
}
