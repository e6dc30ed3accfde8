// Stand-in for the Google AdMob (legacy SDK) banner view com.google.ads.AdView. It fetches nothing
// from any network: loading a request shows a plain "Ad" placeholder strip in its place.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here, unlike the library's AdView, which is a RelativeLayout.
 */
public class AdView extends TextView {

	/** The request last loaded; null before loading and after stopping or destroying. */
	public AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads an ad for the request: shows the placeholder. */
	public void loadAd(AdRequest request) {
		this.request = request;
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Ad");
	}

	/** Stops loading: clears the placeholder. */
	public void stopLoading() {
		request = null;
		setText(null);
		setBackgroundColor(Color.TRANSPARENT);
	}

	/** Destroys the ad. */
	public void destroy() {
		stopLoading();
	}
}
