/*
 * Supplies the NDEF message for Android Beam from the drink detail screen. It finds the
 * DisplayDrinkFragment in the fragment_detail container and asks it for its beam message. The
 * fragment is looked up on each beam, so the message reflects whichever drink is shown at that
 * moment.
 */
package com.tallevex.activities;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import com.tallevex.R;
import com.tallevex.fragments.DisplayDrinkFragment;

final class NfcDrinkCallback implements NfcAdapter.CreateNdefMessageCallback
{
    final DisplayDrinkActivity activity;

    NfcDrinkCallback(DisplayDrinkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final NdefMessage createNdefMessage(NfcEvent nfcEvent)
    {
        DisplayDrinkFragment drinkFragment = (DisplayDrinkFragment) activity.
                getSupportFragmentManager()
                .findFragmentById(R.id.fragment_detail);
        return drinkFragment.createBeamMessage();
    }
}
