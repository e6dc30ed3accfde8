/*
 * Shows the social providers in a full-screen ListView built in code and added as the content
 * view, with the adapter and click handling in separate classes. While the activity is resumed, it
 * listens for SOCIAL_PROVIDER broadcasts from senders holding the sync-notification permission.
 */
package com.tallevex.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

public class SocialSettingsActivity extends BaseFragmentActivity {

	ListView providersList;
	private BroadcastReceiver providerChangeReceiver = new SocialChangeReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		providersList = new ListView(this);
		providersList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		addContentView(providersList, providersList.getLayoutParams());

		providersList.setAdapter(new SocialProviderAdapter(this));
		providersList.setOnItemClickListener(new SocialItemClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(providerChangeReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(providerChangeReceiver, new IntentFilter("com.tallevex.intent.SOCIAL_PROVIDER"), "com.tallevex.SEND_SYNC_NOTIFICATIONS", null);
		// Redraws the rows so that provider changes made while paused appear.
		providersList.invalidateViews();
	}

}
