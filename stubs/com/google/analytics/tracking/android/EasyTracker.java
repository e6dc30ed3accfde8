// Stand-in for the Google Analytics v2 EasyTracker singleton. Nothing is sent anywhere: events
// are kept in memory and written to the log. Its tracker's sendEvent takes only the category and
// action (the library's also takes a label and a value).
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();

	/** The tracker that records events. */
	public final Tracker tracker = new Tracker();

	/**
	 * Stands for the tracker's context, which callers check before tracking. This tracker needs
	 * none, so it is its tracker from the start and the check passes.
	 */
	public final Object gaContext = tracker;

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		return instance;
	}

	public static final class Tracker {

		/** The events recorded, as "category/action". */
		public final List<String> events = new ArrayList<String>();

		/** Records an event. */
		public synchronized void sendEvent(String category, String action) {
			events.add(category + "/" + action);
			Log.i("Analytics", "event " + category + "/" + action);
		}
	}
}
