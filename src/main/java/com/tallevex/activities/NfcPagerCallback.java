/*
 * Supplies the NDEF message for Android Beam from the drink pager. It takes the fragment at the
 * activity's current index from the pager's adapter and asks it for its beam message.
 */
package com.tallevex.activities;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallevex.fragments.DisplayDrinkFragment;

final class NfcPagerCallback implements NfcAdapter.CreateNdefMessageCallback
{
    final DisplayDrinkPagerActivity activity;

    NfcPagerCallback(DisplayDrinkPagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final NdefMessage createNdefMessage(NfcEvent nfcEvent)
    {
        // The pager's adapter must be a FragmentPagerAdapter whose items are
        // DisplayDrinkFragments.
        DisplayDrinkFragment drinkFragment = (DisplayDrinkFragment)
                ((FragmentPagerAdapter) activity.pager.getAdapter())
                        .getItem(activity.currentIndex);
        return drinkFragment.createBeamMessage();
    }
}
