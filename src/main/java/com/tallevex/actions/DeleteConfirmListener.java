/*
 * Yes-button handler of the delete-drink dialog that ignores which button id arrives and starts
 * this package's DeleteDrinkTask, which reads the id, context and onDeleted back from this
 * listener.
 */
package com.tallevex.actions;

import android.content.Context;
import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DrinkActions owner;
	final Context context;
	final long drinkId;
	final Runnable onDeleted;
	
	DeleteConfirmListener(DrinkActions owner, Context context, long drinkId, Runnable onDeleted) {
		this.owner = owner;
		this.context = context;
		this.drinkId = drinkId;
		this.onDeleted = onDeleted;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeleteDrinkTask task = new DeleteDrinkTask(this, context, drinkId);
		task.executeTask(new Void[0]);
	}
}
