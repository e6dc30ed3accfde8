package com.tallevex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An {@link ImageView} that shows its context menu when clicked.
 */
public class ActionContextButton extends ImageView {
	
	/**
	 * Creates a new instance of {@link ActionContextButton}.
	 * @param context the context
	 */
	public ActionContextButton(final Context context) {
		super(context);
		this.init();
	}
	
	/**
	 * Creates a new instance of {@link ActionContextButton}.
	 * @param context the context
	 * @param attrs the view's attributes
	 */
	public ActionContextButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	/**
	 * Creates a new instance of {@link ActionContextButton}.
	 * @param context the context
	 * @param attrs the attribute set for the view
	 * @param defStyle the default style for the view
	 */
	public ActionContextButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}
	
	/**
	 * Every constructor routes through here, so a click always opens the view's context menu. The
	 * button needs a context menu registered or created for it, otherwise the click shows nothing.
	 */
	private void init() {
		this.setOnClickListener(new ShowContextMenuClickListener(this));
		
	}
}
