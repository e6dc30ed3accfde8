/*
 * Spinner adapter for measurements that labels each row with the measurement's name instead of the
 * item's default text, both in the closed spinner and in its drop-down.
 */
package com.tallevex.dialogs;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallevex.api.domain.Measurement;

import java.util.List;

final class MeasurementAdapter extends ArrayAdapter<Measurement>
{
    final EditDrinkIngredientDialog dialog;

    MeasurementAdapter(EditDrinkIngredientDialog dialog, Context context, List<Measurement> measurements)
    {
        super(context, android.R.layout.simple_spinner_item, measurements);

        this.dialog = dialog;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);

        // Below Honeycomb the drop-down rows get black text; the color is read through the dialog,
        // which must therefore be attached to an activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            textView.setTextColor(dialog.getResources().getColor(android.R.color.black));
        }

        // Position 0 holds the none measurement inserted by EditDrinkIngredientDialog, and its
        // name shows like any other.
        textView.setText(getItem(position).getName());

        return textView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textView = (TextView) super.getView(position, convertView, parent);

        textView.setText(getItem(position).getName());

        return textView;
    }
}
