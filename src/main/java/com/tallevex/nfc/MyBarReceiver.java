/*
 * Receives an Android Beam NDEF message, decodes the first record's payload as JSON into a list of
 * ingredients and adds them to the local bar store. If the codec fails, an alert is shown instead.
 */
package com.tallevex.nfc;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Parcelable;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.ApiConstants;
import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.NodeFactory;
import com.tallevex.storage.MyBarStore;

import java.util.List;

public class MyBarReceiver extends BroadcastReceiver {
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intercept Android Beam (NFC) Action
        String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Parcelable[] rawMessages = intent.getParcelableArrayExtra(
                    NfcAdapter.EXTRA_NDEF_MESSAGES);
            // Only the first NDEF message and, below, its first record are read; any further
            // messages or records are ignored.
            NdefMessage message = (NdefMessage) rawMessages[0];
            try {
                JsonObject container = new JsonObject(new String(message.getRecords()[0].getPayload(), ApiConstants.CHARSET));
                // The result of NodeFactory.create is cast to List, so the beamed payload must
                // decode to a list.
                List list = (List) NodeFactory.create(container);
                MyBarStore.addIngredients(context, list, true);
            } catch (CodecException ce) {
                String title = "ERROR!!";
                String errorMsg = "Error receiving ingredients from Android Beam";
                AppHelper.getInstance().showAlert(context, title, errorMsg);
            }
        }
    }
}
