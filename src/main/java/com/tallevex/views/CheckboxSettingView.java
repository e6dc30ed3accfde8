package com.tallevex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.preferences.AppPreferences;

/**
 * A check box setting in a list of settings. With a key, the checked state is the boolean
 * preference of that name, and the checked attribute is its default.
 */
public class CheckboxSettingView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	private TextView titleView;
	private TextView summaryView;
	private CheckBox checkBox;
	/**
	 * Null means the state is not stored; the context-only constructor always leaves it null.
	 */
	private String key;
	private CompoundButton.OnCheckedChangeListener listener;

	/**
	 * Creates a new instance of {@link CheckboxSettingView}.
	 * @param context the current context
	 */
	public CheckboxSettingView(final Context context) {
		super(context);
		this.init();
	}

	/**
	 * Creates a new instance of {@link CheckboxSettingView}.
	 * @param context the current context
	 * @param attrs the view's attributes
	 */
	public CheckboxSettingView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// init must run first, because it creates the views the attributes are written into.
		this.init();
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingView);
		this.titleView.setText(typedArray.getString(R.styleable.SettingView_caption));
		this.summaryView.setText(typedArray.getString(R.styleable.SettingView_details));
		this.key = typedArray.getString(R.styleable.SettingView_prefKey);
		final boolean checked = typedArray.getBoolean(R.styleable.SettingView_initiallyChecked, false);
		// If the value differs from the unchecked start, onCheckedChanged runs and, with a key,
		// writes the value back under that key.
		this.setChecked(this.key == null ? checked : AppPreferences.getBoolean(this.key, checked));
		// Recycled only after the last read; the array must not be used afterwards.
		typedArray.recycle();
	}

	private void init(){
		this.setOrientation(LinearLayout.HORIZONTAL);
		// Inflates into this view, so the layout must contain the three ids looked up below.
		LayoutInflater.from(getContext()).inflate(R.layout.view_checkbox_setting, this);
		this.titleView = (TextView) this.findViewById(R.id.lblSettingTitle);
		this.summaryView = (TextView) this.findViewById(R.id.lblSettingSummary);
		this.checkBox = (CheckBox) this.findViewById(R.id.chkSetting);
		this.checkBox.setOnCheckedChangeListener(this);
	}

	/**
	 * Stores the new state under the key, if any, and reports a change the user made.
	 */
	@Override
	public final void onCheckedChanged(final CompoundButton button, final boolean checked) {
		if (this.key != null) {
			// Stored before the listener runs, so the listener reads the new value from the
			// preferences.
			AppPreferences.setBoolean(this.key, checked);
		}
		if (this.listener != null) {
			this.listener.onCheckedChanged(button, checked);
		}
	}

	/**
	 * Sets the checked state without notifying the listener.
	 * @param checked the new checked state
	 */
	public final void setChecked(final boolean checked){
		// The preference is still written when there is a key; only the listener is skipped.
		final CompoundButton.OnCheckedChangeListener current = this.listener;
		this.listener = null;
		this.checkBox.setChecked(checked);
		this.listener = current;
	}

	/**
	 * Sets the listener notified when the user checks or unchecks the setting.
	 * @param listener the listener, called with the check box
	 */
	public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener){
		this.listener = listener;
	}

	/**
	 * Sets the summary text for the setting.
	 * @param resId the string resource of the summary text
	 */
	public final void setSummary(final int resId){
		this.summaryView.setText(resId);
	}
}
