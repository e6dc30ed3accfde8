package com.tallevex.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An edit text that listens for and handles return key up events, raising text filter changed events.
 */
public class FilterEditText extends EditText implements View.OnKeyListener {
	private FilterTextListener textChangedListener;
	
	/**
	 * Creates a new instance of {@link FilterEditText}.
	 * @param context the current context
	 */
	public FilterEditText(final Context context) {
		super(context);
		// The view registers itself as its own key listener. Setting another key listener replaces
		// it and stops filter events.
		super.setOnKeyListener(this);
	}
	
	/**
	 * Creates a new instance of {@link FilterEditText}.
	 * @param context the current context
	 * @param attrs the view's attributes
	 */
	public FilterEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		super.setOnKeyListener(this);
	}
	
	/**
	 * Creates a new instance of {@link FilterEditText}.
	 * @param context the current context
	 * @param attrs the view's attributes
	 * @param defStyle the view's style
	 */
	public FilterEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		super.setOnKeyListener(this);
	}
	
	/**
	 * Not used.  Use setOnTextChangedListener(FilterTextListener) instead.
	 * @param watcher the text watcher
	 */
	@Override
	public void addTextChangedListener(final TextWatcher watcher) {
		// Always throws, so per-character watchers cannot be attached. Filtering happens only when
		// Enter is pressed.
		throw new UnsupportedOperationException("Use setOnTextChangedListener instead.");
	}
	
	/**
	 * Listen for the enter key and trigger a filter text changed.
	 * @param view the related view
	 * @param keyCode the key code pressed
	 * @param event the key event
	 * @return true if the event was handled
	 */
	@Override
	public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
		boolean handled = false;
		// Acts on key release only, so a single Enter press fires once, not twice.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
			handled = true;
			final Editable text = this.getText();
			// Empty text reports a cleared filter rather than filtering by the empty string.
			if(text == null || text.length() == 0){
				if(this.textChangedListener != null){
					this.textChangedListener.onFilterCleared();
				}
			} else {
				final String filter = text.toString();
				if(this.textChangedListener != null){
					this.textChangedListener.onFilterTextChanged(filter);
				}
			}
		}
		return handled;
	}
	
	/**
	 * Sets the listener that is notified when the text is filtered.
	 * @param listener the listener notified when the text is filtered
	 */
	public void setOnTextChangedListener(final FilterTextListener listener){
		this.textChangedListener = listener;
	}
}
