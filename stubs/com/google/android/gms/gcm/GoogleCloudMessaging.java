// Stand-in for Google Play services' GCM client com.google.android.gms.gcm.GoogleCloudMessaging.
// No push server is contacted: register makes a registration id from the app's package and the
// sender ids, and unregister forgets it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	private final Context context;

	/** The current registration id, or null when not registered. */
	private String registrationId;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context);
		}
		return instance;
	}

	/**
	 * Never throws here, unlike the library's register, which throws IOException when registration
	 * fails.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		String source = context.getPackageName() + "|" + TextUtils.join(",", senderIds);
		registrationId = Base64.encodeToString(source.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		return registrationId;
	}

	public synchronized void unregister() throws IOException {
		registrationId = null;
	}
}
