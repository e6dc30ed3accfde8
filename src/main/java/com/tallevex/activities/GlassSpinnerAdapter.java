/*
 * Spinner adapter over a list of Glass objects. ArrayAdapter inflates the simple spinner row, and
 * both the closed spinner and each drop-down row then show the glass name. getItemId reports each
 * item's glass id rather than its position.
 */
package com.tallevex.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallevex.api.domain.Glass;

import java.util.List;

final class GlassSpinnerAdapter extends ArrayAdapter
{

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        // The simple_spinner_item layout is a bare TextView, which is what makes this cast hold;
        // the text the base class put in is then overwritten with the name.
        TextView textview = (TextView)super.getView(position, view, parent);
        textview.setText(((Glass)getItem(position)).getName());
        return textview;
    }

    GlassSpinnerAdapter(EditDrinkActivity activity, Context context, List glasses)
    {
        super(context, android.R.layout.simple_spinner_item, glasses);
        this.activity = activity;
    }

    @Override
    public final long getItemId(int position)
    {
        return ((Glass)super.getItem(position)).getId();
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent)
    {
        TextView textview = (TextView)super.getDropDownView(position, view, parent);
        textview.setText(((Glass)getItem(position)).getName());
        return textview;
    }

    final EditDrinkActivity activity;
}
