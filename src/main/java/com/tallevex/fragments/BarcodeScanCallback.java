package com.tallevex.fragments;

import android.widget.Toast;

import com.tallevex.R;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.dialogs.IngredientListener;

import java.util.Arrays;
import java.util.List;

/**
 * After the user picks an ingredient for an unknown barcode, links the barcode to it and adds it
 * to the bar without a second toast.
 */
final class BarcodeScanCallback implements IngredientListener {
    BarcodeScanCallback(MyBarFragment fragment, String barcode) {
        this.fragment = fragment;
        this.barcode = barcode;
    }

    @Override
    public final void onIngredientSelected(Ingredient ingredient) {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.barcode_thank_you,
                ingredient.getName()), Toast.LENGTH_LONG).show();
        fragment.linkBarcode(ingredient, barcode);
        final List<Ingredient> ingredients = Arrays.asList(ingredient);
        fragment.addIngredients(ingredients, false);
    }
    final MyBarFragment fragment;
    final String barcode;
}
