package com.tallevex.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Just like a TextView, except displays an underline for the text provided.
 */
public class UnderlinedTextView extends TextView {

	/**
	 * Creates a new instance of {@link UnderlinedTextView}.
	 * @param context the context
	 */
	public UnderlinedTextView(final Context context) {
		super(context);
	}
	
	/**
	 * Creates a new instance of {@link UnderlinedTextView}.
	 * @param context the context
	 * @param attrs the view attributes
	 */
	public UnderlinedTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Creates a new instance of {@link UnderlinedTextView}.
	 * @param context the context
	 * @param attrs the view attributes
	 * @param defStyle the view style
	 */
	public UnderlinedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Decorates the text as underlined when the text is set.
	 * @param text the text to display in the span
	 * @param type the type of component wrapping the span
	 */
	@Override
	public void setText(final CharSequence text, final BufferType type) {
		// A null text is shown as empty, as in a TextView. Whatever buffer type is requested, the
		// text is always stored as spannable so the underline is kept.
		final SpannableString content = new SpannableString(text == null ? "" : text);
		// The underline spans the whole text, from 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		super.setText(content, BufferType.SPANNABLE);
	}
}
