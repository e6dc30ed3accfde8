/*
 * Loads a banner ad or hides it, depending on the show_ads preference, which defaults to true; a
 * null AdView is ignored.
 */
package com.tallevex.util;

import android.content.Context;
import android.view.View;

import com.tallevex.R;
import com.tallevex.preferences.AppPreferences;
import com.google.ads.AdView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public final class AdHelper {

	public static void configureAds(Context context, AdView ad) {
		if (ad != null) {
			if (AppPreferences.getBoolean("show_ads", true)) {
				com.google.ads.AdRequest request = new com.google.ads.AdRequest();
				// Requests made from the emulator are flagged as test requests.
				request.setTestDevices(Collections.singleton(com.google.ads.AdRequest.TEST_EMULATOR));
				// Keywords come from the ad_keywords string array resource; the set drops
				// duplicates.
				request.setKeywords(new HashSet<String>(Arrays.asList(context.getResources().getStringArray(R.array.ad_keywords))));
		        ad.loadAd(request);
			}
			else {
				// When ads are off, any load in progress is stopped and the view takes no layout
				// space.
				ad.stopLoading();
				ad.setVisibility(View.GONE);
			}
		}
	}

	/** Loads a fresh ad when the screen comes back, or hides it if ads were turned off meanwhile. */
	public static void resume(Context context, AdView ad) {
		configureAds(context, ad);
	}
}
