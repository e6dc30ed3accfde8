/*
 * Builds the NDEF message for sharing the bar over NFC. It is called with the NFC event and reads
 * the fragment's ingredients and the ids of its checked rows. The payload is the checked subset,
 * or the whole bar when nothing is checked, serialized through NodeFactory and encoded with the
 * API charset. It returns null, so nothing is sent, when the bar is empty or serialization throws.
 * For example, with three ingredients in the bar and one checked, only that one is sent.
 */
package com.tallevex.fragments;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.ApiConstants;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.codec.NodeFactory;

import java.util.List;

final class BarNdefMessageCallback implements NfcAdapter.CreateNdefMessageCallback {
    BarNdefMessageCallback(MyBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final NdefMessage createNdefMessage(NfcEvent event) {
        final List<Ingredient> ingredients = fragment.ingredients;

        NdefMessage message = null;

        // An empty bar leaves message null, so no message is offered.
        if (ingredients.size() > 0)
        {
            final List<Ingredient> checkedIngredients = new ApiCollection();
            // The checked rows are those whose ids the row check boxes recorded.
            for (Ingredient ingredient : ingredients)
            {
                if (fragment.checkedIds.contains(ingredient.getId()))
                {
                    checkedIngredients.add(ingredient);
                }
            }

            byte[] payload;
            // Beam the checked ingredients, or the whole bar when none is checked
            List input = checkedIngredients.size() == 0 ? ingredients : checkedIngredients;
            try
            {
                payload = NodeFactory.unwrap(input).toString().getBytes(ApiConstants.CHARSET);
            }
            catch (RuntimeException e)
            {
                // The error is reported and null is returned, so a failed serialization still
                // sends nothing.
                AppHelper.getInstance().reportError(fragment.getActivity(), "Error creating NdefMessage", e);

                return null;
            }

            // A MIME-type record with an empty id, whose type string tells a receiving device how
            // to read the payload.
            final NdefRecord appRecord =
                    new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
                            "application/com.tallevex.ingredient.beam".getBytes
                                    (ApiConstants.CHARSET),
                            new byte[0], payload);

            // The application record that follows carries this app's package name, so the
            // receiving device opens this app.
            message = new NdefMessage(new NdefRecord[] {
                    appRecord, NdefRecord.createApplicationRecord(fragment
                        .getActivity().getPackageName()) });

        }
        return message;
    }

    final MyBarFragment fragment;
}
