/*
 * Reuses the shared DeleteDrinkTask for the delete itself and only replaces success handling:
 * broadcast DRINK_DELETED, show a toast, then run the optional onDeleted callback.
 */
package com.tallevex.actions;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tallevex.R;

final class DeleteDrinkTask extends com.tallevex.tasks.DeleteDrinkTask {
	final DeleteConfirmListener listener;
	
	DeleteDrinkTask(DeleteConfirmListener listener, Context context, long drinkId) {
		super(context, drinkId);
		this.listener = listener;
	}

	@Override
	protected final void onResult(Object result) {
		Intent broadcastIntent = new Intent("com.tallevex.intent.DRINK_DELETED");
		// Receivers find the deleted id in the "drinkId" long extra, taken from the listener
		// rather than the parent task.
		broadcastIntent.putExtra("drinkId", listener.drinkId);
		listener.context.sendBroadcast(broadcastIntent);
		
		Toast.makeText(context, R.string.drink_deleted, Toast.LENGTH_LONG).show();
		
		if(listener.onDeleted != null) {
			listener.onDeleted.run();
		}
	}
}
