/*
 * Edits one drink ingredient: amount, brand notes, a measurement from a spinner and an ingredient
 * chosen through a SelectItemsDialog. onCreateView builds the views and fills them from the
 * ingredient given to setIngredient, if any. getIngredient copies the views back into that
 * ingredient, or into a new one. The chosen Ingredient lives in the ingredient button's tag, which
 * onItemsSelected and the prefill write and OK validation checks. The dialog is its own click
 * listener and dispatches on view id.
 */
package com.tallevex.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.api.domain.Ingredient;
import com.tallevex.api.domain.Measurement;
import com.tallevex.cache.ReferenceData;

import java.util.ArrayList;
import java.util.List;

public final class EditDrinkIngredientDialog extends BaseDialog implements View.OnClickListener, ItemsListener
{
    private EditText amountInput;
    private EditText brandInput;
    private Spinner measurementSpinner;
    private Button ingredientButton;
    private DrinkIngredient ingredient;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    /**
     * Must run while the views exist, for example from the OK listener, which runs before dismiss.
     * It writes into the object passed to setIngredient, so the caller's instance changes in
     * place. The button tag must hold an Ingredient, which OK validation ensures; otherwise
     * reading its id fails.
     */
    public final DrinkIngredient getIngredient()
    {

        if (ingredient == null)
        {
            ingredient = new DrinkIngredient();
        }

        ingredient.setAmount(amountInput.getText().toString());
        ingredient.setNotes(brandInput.getText().toString());
        ingredient.setIngredient((Ingredient) ingredientButton.getTag());
        ingredient.setIngredientId(ingredient.getIngredient().getId());

        // ArrayAdapter item ids equal positions, so id 0 is the inserted none entry and clears the
        // measurement; position 2 would select the second reference measurement.
        if (measurementSpinner.getSelectedItemId() == 0)
        {
            ingredient.setMeasurement(null);
            ingredient.setMeasurementId(null);
        }
        else {
            ingredient.setMeasurement((Measurement) measurementSpinner.getSelectedItem());
            ingredient.setMeasurementId(ingredient.getMeasurement().getId());
        }

        return ingredient;
    }

    public final void setOkListener(View.OnClickListener listener)
    {
        this.okListener = listener;
    }

    public final void setIngredient(DrinkIngredient ingredient)
    {
        this.ingredient = ingredient;
    }

    @Override
    public final void onItemsSelected(List items)
    {
        // Only the first item is used, so the list must not be empty.
        Ingredient ingredient = (Ingredient) items.get(0);
        ingredientButton.setText(ingredient.getName());
        ingredientButton.setTag(ingredient);
    }

    @Override
    public final void onClick(View v)
    {
        if (v.getId() == R.id.btnIngredient)
        {
            SelectItemsDialog selectIngredientDialog = new SelectItemsDialog();

            selectIngredientDialog.setTitle(getString(R.string.select_ingredient));
            selectIngredientDialog.setItems(ReferenceData.getInstance().getIngredients());
            selectIngredientDialog.setItemsListener(this);

            AppHelper.getInstance().showFragment(selectIngredientDialog, getFragmentManager(), "select_ingredient");
        }
        else if (v.getId() == R.id.btnOk)
        {
            boolean valid = true;

            // An ingredient is the only required field; without one an alert appears and the
            // dialog stays open.
            if (ingredientButton.getTag() == null)
            {
                AppHelper.showAlert(getActivity(), null, getString(R.string.ingredient_required));
                valid = false;
            }

            if (valid)
            {
                // The listener runs before dismiss so it can still read the views through
                // getIngredient.
                if (okListener != null)
                {
                    okListener.onClick(v);
                }

                dismiss();
            }
        }
        else if (v.getId() == R.id.btnCancel)
        {
            if (cancelListener != null)
            {
                cancelListener.onClick(v);
            }

            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().setTitle(R.string.edit_drink_edit_ingredient);

        View view = inflater.inflate(R.layout.dialog_edit_drink_ingredients, container, false);

        amountInput = (EditText) view.findViewById(R.id.txtAmount);
        measurementSpinner = (Spinner) view.findViewById(R.id.ddMeasurement);
        ingredientButton = (Button) view.findViewById(R.id.btnIngredient);
        brandInput = (EditText) view.findViewById(R.id.txtBrand);

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The reference measurements are copied into a new list because the insert below changes
        // the adapter's backing list, and the shared cached list must stay as it is.
        ArrayAdapter<Measurement> measurementAdapter = new MeasurementAdapter(this, getActivity(), new ArrayList<Measurement>(ReferenceData.getInstance().getMeasurements()));
        measurementAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

        Measurement noMeasurement = new Measurement();

        noMeasurement.resetId();
        noMeasurement.setName(getString(R.string.none));
        // Inserting at position 0 shifts every real measurement down by one place, which the
        // preselection below and getIngredient both rely on.
        measurementAdapter.insert(noMeasurement, 0);

        measurementSpinner.setAdapter(measurementAdapter);

        ingredientButton.setOnClickListener(this);

        if (ingredient != null)
        {
            amountInput.setText(ingredient.getAmount());
            brandInput.setText(ingredient.getNotes());
            ingredientButton.setText(ingredient.getIngredient().getName());
            ingredientButton.setTag(ingredient.getIngredient());

            Long measurementId = ingredient.getMeasurementId();

            // A null id leaves the spinner on the none entry. The loop walks the same cached list
            // the adapter copied, so a match at the third measurement selects position 3; with no
            // match the spinner also stays on none.
            if (measurementId != null)
            {
                // position 0 holds the "none" entry
                int measurementIndex = 1;

                for (Measurement measurement : ReferenceData.getInstance().getMeasurements())
                {
                    if (measurementId == measurement.getId())
                    {
                        measurementSpinner.setSelection(measurementIndex);
                        break;
                    }

                    measurementIndex++;
                }
            }
        }

        return view;
    }
}
