// Stand-in for the Google AdMob (legacy SDK) ad request com.google.ads.AdRequest: it only
// holds the test devices and keywords it is given, for AdView.loadAd(AdRequest).
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	/** The id that marks the emulator as a test device. */
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public final Set testDevices = new HashSet();
	public final Set<String> keywords = new HashSet<String>();

	/** Adds test devices. */
	public void setTestDevices(Set devices) {
		// Returns nothing here, unlike the library's setter, which returns the request for
		// chaining.
		testDevices.addAll(devices);
	}

	/** Adds keywords. */
	public void setKeywords(Set<String> words) {
		keywords.addAll(words);
	}
}
