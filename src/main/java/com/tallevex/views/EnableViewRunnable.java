package com.tallevex.views;

/**
 * Re-enables the disabled view after a animation has completed.
 */
final class EnableViewRunnable implements  Runnable {
	final CheckedToggleRunnable toggleRunnable;

	EnableViewRunnable(final CheckedToggleRunnable toggleRunnable) {
		this.toggleRunnable = toggleRunnable;
	}
	@Override
	public final void run() {
		// Ends the disabled period begun in performClick, so the view accepts clicks again.
		this.toggleRunnable.checkedView.setEnabled(true);
	}
}
