package com.tallevex.activities;

import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;

import com.tallevex.R;
import com.tallevex.fragments.DisplayDrinkFragment;

/**
 * Shows one drink in R.id.fragment_detail. The intent's extras become the fragment's arguments
 * (none: a random drink); view links (?id=) and beamed drinks are read by the fragment from the
 * intent itself.
 */
public class DisplayDrinkActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_drink);

		// Added on first creation only; after recreation the fragment manager restores it.
		if (savedInstanceState == null) {
			DisplayDrinkFragment fragment = new DisplayDrinkFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_detail, fragment).commit();
		}

		// Beam sends the drink shown; devices without NFC have no adapter.
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// The push callback exists from API 14, so the version is checked before it is reached.
		if (Build.VERSION.SDK_INT >= 14 && nfcAdapter != null) {
			nfcAdapter.setNdefPushMessageCallback(new NfcDrinkCallback(this), this);
		}
	}

}
