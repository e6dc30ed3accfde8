package com.tallevex.views;

/**
 * Toggles the view once it has shrunk and scales it back to its full size.
 */
final class CheckedToggleRunnable implements Runnable {
	final CheckedImageView checkedView;

	CheckedToggleRunnable(final CheckedImageView checkedView) {
		this.checkedView = checkedView;
	}
	/**
	 * Toggles the checked state and restores the view's scale.
	 */
	@Override
	public final void run() {
		// Runs at the end of the shrink, so the new state appears while the view is invisible.
		checkedView.toggle();
		checkedView.animate().scaleX(1).scaleY(1).setDuration(checkedView.animationDuration).withEndAction(new EnableViewRunnable(this)).start();
	}
}
