package com.tallevex.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallevex.api.domain.Glass;

import java.util.List;

/**
 * Spinner adapter over Glass items that shows each glass by name and reports its id as the item
 * id.
 */
final class GlassSpinnerAdapter extends ArrayAdapter
{

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // The simple_spinner_item layout is a single TextView, so the cast holds; its text is
        // overwritten with the glass name.
        TextView textview = (TextView)super.getView(i, view, viewgroup);
        textview.setText(((Glass)getItem(i)).getName());
        return textview;
    }

    GlassSpinnerAdapter(EditDrinkActivity activity, Context context, List list)
    {
        super(context, android.R.layout.simple_spinner_item, list);
        this.activity = activity;
    }

    @Override
    public final long getItemId(int i)
    {
        // Uses the glass id so a selection can be matched back to a Glass by id rather than by
        // position.
        return ((Glass)super.getItem(i)).getId();
    }

    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        TextView textview = (TextView)super.getDropDownView(i, view, viewgroup);
        textview.setText(((Glass)getItem(i)).getName());
        return textview;
    }

    final EditDrinkActivity activity;
}
