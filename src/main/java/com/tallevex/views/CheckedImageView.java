package com.tallevex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.Toast;

import com.tallevex.R;

/**
 * An image view that optionally maintains a two state checked state.
 */
public class CheckedImageView extends ImageView implements Checkable {
	/** The duration for a scale animation (shrink or grow) during a click */
	int animationDuration;
	/**
	 * Read from attributes only when an attribute set is given; otherwise it stays false and
	 * clicks toggle without animation.
	 */
	private boolean animateOnClick;
	private CheckedChangeListener checkedChangeListener;
	private CharSequence checkedTitle;
	private boolean checked;
	/**
	 * Set by a long press that showed a title, so the click that follows the same touch does not
	 * toggle the state. Cleared on the next ACTION_DOWN.
	 */
	private boolean longPressed;
	/**
	 * Guards against re-entry when a listener calls setChecked while it is being notified.
	 */
	private boolean notifying;
	private CharSequence uncheckedTitle;
	
	/**
	 * Creates a new instance {@link CheckedImageView}.
	 * @param context the current context
	 */
	public CheckedImageView(final Context context) {
		this(context, null);
	}
	
	/**
	 * Creates a new instance {@link CheckedImageView}.
	 * @param context the current context
	 * @param attrs the optional attribute set
	 */
	public CheckedImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, R.style.CheckedImageView);
	}
	
	/**
	 * Creates a new instance {@link CheckedImageView}.
	 * @param context the current context
	 * @param attrs the optional attribute set
	 * @param defStyle the style of the view
	 */
	public CheckedImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		
		// With no attribute set, the titles stay null, so long presses show no toast, and the
		// animation is off with a zero duration.
		if (attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckedImageView);
			checkedTitle = typedArray.getString(R.styleable.CheckedImageView_titleWhenChecked);
			uncheckedTitle = typedArray.getString(R.styleable.CheckedImageView_titleWhenUnchecked);
			animateOnClick = typedArray.getBoolean(R.styleable.CheckedImageView_toggleAnimated, false);
			animationDuration = typedArray.getInt(R.styleable.CheckedImageView_toggleDuration, 250);
			typedArray.recycle();
		}
	}
	
	private CharSequence getTitle() {
		return isChecked() ? checkedTitle : uncheckedTitle;
	}
	
	/**
	 * Indicates whether the the view is currently checked.
	 * @return true if the view is checked
	 */
	@Override
	public boolean isChecked() {
		return checked;
	}
	
	/**
	 * Events that aren't clicks shouldn't trigger the checked state to change.
	 * @param event the motion event
	 * @return true if the event was handled
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// A new touch starts without the long-press mark, so a long press suppresses only the
		// click that ends that same touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			longPressed = false;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Performs the click to update the checked state. The new state is obtained by toggling the checked state.
	 * @return true if the view successfully handles the click
	 */
	@Override
	public boolean performClick() {
		if (!longPressed) {
			// View property animations with end actions need API 16. The view is disabled until
			// the shrink and grow animation finishes, so repeated taps cannot start overlapping
			// toggles.
			if (animateOnClick && Build.VERSION.SDK_INT >= 16) {
				setEnabled(false);
				animate().scaleX(0).scaleY(0).setDuration(animationDuration)
				.withEndAction(new CheckedToggleRunnable(this)).start();
			} else {
				toggle();
			}
		}
		return super.performClick();
	}
	
	/**
	 * Displays the view's title for the current checked state as a toast when the user
	 * long presses the view.
	 * @return true if the long click is handled; false otherwise
	 */
	@Override
	public boolean performLongClick() {
		CharSequence title = getTitle();
		if (title != null) {
			Toast toast = Toast.makeText(getContext(), title, Toast.LENGTH_SHORT);
			int[] xy = new int[2];
			getLocationOnScreen(xy);
			// Places the toast at the view's vertical screen position, horizontally centred.
			toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, xy[1]);
			toast.show();
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			longPressed = true;
		}
		return super.performLongClick();
	}
	
	/**
	 * Sets whether the view is checked.
	 * @param checked the new state of the view
	 */
	@Override
	public void setChecked(final boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			// A nested change made from inside the listener updates the field but skips
			// notification and the drawable update. The outer call then applies the state that is
			// current by that time.
			if (!notifying) {
				notifying = true;
				if (checkedChangeListener != null) {
					checkedChangeListener.onCheckedChanged(this, checked);
				}
				notifying = false;
				// Update the drawable state with the checked state
				final int[] state = isChecked() ? new int[] {android.R.attr.state_checked} : null;
				setImageState(state, true);
			}
		}
	}
	
	/**
	 * Sets the listener that is notified when the view is checked or unchecked.
	 * @param listener the listener that is notified when the view is checked or unchecked.
	 */
	public void setOnCheckedChangeListener(final CheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}
	
	/**
	 * Toggles the current state of the view based on the current checked state.
	 */
	@Override
	public void toggle() {
		setChecked(!this.checked);
	}
}
