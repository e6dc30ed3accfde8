/*
 * Shows a dialog for a scanned barcode that matched no ingredient, letting the user pick an
 * ingredient and enter a description. Its fields are package-visible because separate listener
 * classes do the work. SelectIngredientButtonListener opens the picker, loading ingredients first
 * when needed. IngredientPickedListener stores the choice in ingredient and labels the button, and
 * BarcodeOkListener hands the result to ingredientListener.
 */
package com.tallevex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.tallevex.R;
import com.tallevex.api.domain.Ingredient;

public final class BarcodeNotFoundDialog extends BaseDialog
{
    /**
     * Null until an ingredient is picked; while it is null, OK forwards nothing.
     */
    Ingredient ingredient;
    IngredientListener ingredientListener;
    /**
     * Both views are set in onCreateView and read by the helper listeners, so they are valid only
     * while the view exists.
     */
    Button selectIngredientButton;
    EditText descriptionInput;

    public final void setIngredientListener(IngredientListener ingredientListener)
    {
        this.ingredientListener = ingredientListener;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_TalleVex_Dialog_NoTitle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_ingredient_barcode_not_found, null);

        selectIngredientButton = (Button) view.findViewById(R.id.btnSelectIngredient);
        selectIngredientButton.setOnClickListener(new SelectIngredientButtonListener(this));

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        btnOk.setOnClickListener(new BarcodeOkListener(this));
        btnCancel.setOnClickListener(new BarcodeCancelListener(this));
        descriptionInput = (EditText) view.findViewById(R.id.txtDescription);

        return view;
    }
}
