// Stand-in for the Google Analytics v2 EasyTracker singleton (obfuscated name n). Nothing is
// sent anywhere: events are kept in memory and written to the log.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class n {

	private static final n instance = new n();

	/** The tracker that records events. */
	public final Tracker b = new Tracker();

	/**
	 * Stands for the tracker's context, which callers check before tracking. This tracker needs
	 * none, so it is its tracker from the start and the check passes.
	 */
	public final Object a = b;

	private n() {
	}

	public static n a() {
		return instance;
	}

	public static final class Tracker {

		/** The events recorded, as "category/action". */
		public final List<String> events = new ArrayList<String>();

		/** Records an event. */
		public synchronized void a(String category, String action) {
			events.add(category + "/" + action);
			Log.i("Analytics", "event " + category + "/" + action);
		}
	}
}
