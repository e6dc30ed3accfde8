package com.tallevex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevex.R;

/**
 * A view that displays a section heading.
 */
public class SectionHeadingView extends LinearLayout{
	
	/**
	 * Creates a new instance of {@link SectionHeadingView}.
	 * @param context the current context
	 */
	public SectionHeadingView(final Context context) {
		super(context);
		this.init();
	}

	/**
	 * Creates a new instance of {@link SectionHeadingView}.
	 * @param context the current context
	 * @param attrs the view's attributes
	 */
	public SectionHeadingView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init();
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SectionHeadingView);
		// The title replaces the layout's text only when the attribute is given.
		final String title = typedArray.getString(R.styleable.SectionHeadingView_caption);
		if(title != null){
			final TextView titleView = (TextView) this.findViewById(R.id.txtHeader);
			titleView.setText(title);
		}
		// The top and bottom divider views are shown by default. Setting either flag to false
		// hides that divider.
		if(!typedArray.getBoolean(R.styleable.SectionHeadingView_dividerAbove, true)){
			this.findViewById(R.id.viewTop).setVisibility(GONE);
		}
		if(!typedArray.getBoolean(R.styleable.SectionHeadingView_dividerBelow, true)){
			this.findViewById(R.id.viewBottom).setVisibility(GONE);
		}
		typedArray.recycle();
	}
	
	private void init(){
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.view_section_heading, this);
	}
	
}
