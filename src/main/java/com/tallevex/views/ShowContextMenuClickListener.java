package com.tallevex.views;

import android.view.View;

/**
 * Shows a menu in response to a click.
 */
final class ShowContextMenuClickListener implements View.OnClickListener {
	final ActionContextButton button;
	ShowContextMenuClickListener(final ActionContextButton button){
		this.button = button;
	}

	@Override
	public final void onClick(final View view) {
		// Shows the menu of the clicked view. The stored button is not used.
		view.showContextMenu();
	}
}
