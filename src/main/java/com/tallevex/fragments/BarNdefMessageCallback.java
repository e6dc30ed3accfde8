package com.tallevex.fragments;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.util.SparseBooleanArray;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.ApiConstants;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.codec.CodecException;
import com.tallevex.codec.NodeFactory;

import java.util.List;

/**
 * Builds the NFC Beam message for the bar. It returns null when the bar is empty or encoding
 * fails, so nothing is beamed.
 */
final class BarNdefMessageCallback implements NfcAdapter.CreateNdefMessageCallback {
    BarNdefMessageCallback(MyBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final NdefMessage createNdefMessage(NfcEvent event) {
        final SparseBooleanArray checked = fragment.listView.getCheckedItemPositions();

        final List<Ingredient> ingredients = fragment.listView.getIngredients();

        NdefMessage message = null;

        if (ingredients.size() > 0)
        {
            final List<Ingredient> list = new ApiCollection();
            // Only true entries are listed, if getCheckedItemPositions keeps any false ones; keys
            // are list positions used to index ingredients.
            for (int i = 0; i < checked.size(); i++)
            {
                list.add(ingredients.get((checked.keyAt(i))));
            }

            byte[] ret;
            // Beam the checked ingredients, or the whole bar when none is checked
            List input = list.size() == 0 ? ingredients : list;
            try
            {
                ret = NodeFactory.unwrap(input).toString().getBytes(ApiConstants.CHARSET);
            }
            catch (CodecException e)
            {
                AppHelper.getInstance().reportError(fragment.getActivity(), "Error creating NdefMessage", e);

                return null;
            }

            // A MIME record holds the encoded ingredients. The application record that follows
            // makes the receiving device open this app's package.
            final NdefRecord appRecord =
                    new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
                            "application/com.tallevex.ingredient.beam".getBytes
                                    (ApiConstants.CHARSET),
                            new byte[0], ret);

            message = new NdefMessage(new NdefRecord[] {
                    appRecord, NdefRecord.createApplicationRecord(fragment
                        .getActivity().getPackageName()) });

        }
        return message;
    }

    final MyBarFragment fragment;
}
