package com.tallevex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallevex.R;

/**
 * A spinner setting in a list of settings.
 */
public class SpinnerSettingView extends LinearLayout{
	
	private TextView titleView;
	private TextView summaryView;
	private Spinner spinner;
	
	/**
	 * Creates a new instance of {@link SpinnerSettingView}.
	 * @param context the current context
	 */
	public SpinnerSettingView(final Context context) {
		super(context);
		this.init();
	}
	
	/**
	 * Creates a new instance of {@link SpinnerSettingView}.
	 * @param context the current context
	 * @param attrs the view's attributes
	 */
	public SpinnerSettingView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init();
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingView);
		// A spinner setting has no checked state or key. Setting either attribute fails inflation
		// at once, so the mistake is not silently ignored.
		if(typedArray.hasValue(R.styleable.SettingView_initiallyChecked)){
			throw new NoSuchFieldError("checked");
		}
		if(typedArray.hasValue(R.styleable.SettingView_prefKey)){
			throw new NoSuchFieldError("key");
		}
		this.setTitle(typedArray.getString(R.styleable.SettingView_caption));
		this.setSummary(typedArray.getString(R.styleable.SettingView_details));
		typedArray.recycle();
	}
	
	private void init(){
		this.setOrientation(LinearLayout.VERTICAL);
		// Layout parameters set here are replaced by those from an enclosing layout when the view
		// is inflated from XML.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(getContext()).inflate(R.layout.view_spinnner_setting, this);
		this.titleView = (TextView) this.findViewById(R.id.lblSettingTitle);
		this.summaryView = (TextView) this.findViewById(R.id.lblSettingSummary);
		this.spinner = (Spinner) this.findViewById(R.id.ddSpinner);
	}
	
	/**
	 * Gets the selected value in the spinner.
	 * @return the selected value in the spinner
	 */
	public final Object getSelectedValue(){
		// Returns null when the spinner has no items.
		return this.spinner.getSelectedItem();
	}
	
	/**
	 * Gets the summary text for the setting.
	 * @return the summary text for the setting
	 */
	public final CharSequence getSummary(){
		return this.summaryView.getText();
	}
	
	
	/**
	 * Gets the title text for the setting.
	 * @return the title text for the setting
	 */
	public final CharSequence getTitle(){
		return this.titleView.getText();
	}
	
	/**
	 * Sets the values in the spinner.
	 * @param items the values in the spinner
	 */
	public void setItems(final Object[] items){
		// Each item is shown using its toString text.
		final ArrayAdapter adapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinner.setAdapter(adapter);
	}
	
	/**
	 * Reports the view's item selected to the listener provided.
	 * @param listener the listener notified of item selection
	 */
	public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener){
		// Callbacks receive this setting view in place of the row view. A null listener leads to a
		// NullPointerException on the first selection.
		this.spinner.setOnItemSelectedListener(new DelegatingItemSelectedListener(this, listener));
	}
	
	/**
	 * Sets the selected index in the spinner.
	 * @param index the selected index
	 */
	public final void setSelectedIndex(final int index){
		this.spinner.setSelection(index);
	}
	
	/**
	 * Sets the summary text for the setting.
	 * @param summary the summary text for the setting
	 */
	public final void setSummary(final CharSequence summary){
		this.summaryView.setText(summary);
	}
	
	/**
	 * Sets the title text for the setting.
	 * @param title the title text for the setting
	 */
	public final void setTitle(final CharSequence title){
		this.titleView.setText(title);
	}
}
