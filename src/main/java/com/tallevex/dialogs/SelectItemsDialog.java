/*
 * Shows a filterable list of items in a dialog and reports the user's choice to an ItemsListener.
 * Callers configure it through the setters and enableMultipleChoice before showing it, because
 * onCreateView reads those fields once. In single-choice mode, tapping an item delivers it and
 * closes the dialog. The optional button row, chosen by buttonMode, delivers the list's current
 * selection through the separate OK or Add listener classes.
 */
package com.tallevex.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;

import com.tallevex.R;
import com.tallevex.views.ItemSelectedListener;
import com.tallevex.views.ListFilterView;

import java.util.Collections;
import java.util.List;

public final class SelectItemsDialog extends BaseDialog implements ItemSelectedListener
{
    /**
     * Package-visible so that the button listener classes can read the selection and call the
     * listener.
     */
    ListFilterView list;
    ItemsListener itemsListener;
    CharSequence title;
    List items;

    int choiceMode = ListView.CHOICE_MODE_SINGLE;
    ButtonMode buttonMode = ButtonMode.None;

    public void setTitle(CharSequence title)
    {
        this.title = title;
    }

    public void setItems(List items)
    {
        this.items = items;
    }

    public void setItemsListener(ItemsListener itemsListener)
    {
        this.itemsListener = itemsListener;
    }

    public void enableMultipleChoice()
    {
        choiceMode = ListView.CHOICE_MODE_MULTIPLE;
    }

    public void setButtonMode(ButtonMode buttonMode)
    {
        this.buttonMode = buttonMode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Wraps the width and fills the height, unlike the badge and barcode dialogs, so a long
        // list can use the screen height.
        getDialog().getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
    }

    @Override
    public void onItemSelected(Object object)
    {
        if (itemsListener != null)
        {
            // Collections.singletonList gives an immutable one-element list, so listeners must not
            // modify it.
            itemsListener.onItemsSelected(Collections.singletonList(object));
        }

        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().setTitle(title);

        View view = inflater.inflate(R.layout.dialog_select_items, container, false);

        list = (ListFilterView) view.findViewById(R.id.lfvListFilter);

        ViewGroup pnlOkCancel = (ViewGroup) view.findViewById(R.id.pnlOkCancel);
        ViewGroup pnlAddCancel = (ViewGroup) view.findViewById(R.id.pnlAddCancel);

        list.setChoiceMode(choiceMode);

        // Only single-choice lists report taps directly; in multiple-choice mode the choice comes
        // only from the OK or Add button.
        if (choiceMode == ListView.CHOICE_MODE_SINGLE)
        {
            list.setOnItemSelectedListener(this);
        }

        if (items != null)
        {
            list.setItems(items);
        }

        Button btnCancel = null;

        // Both panels hold a cancel button with the same id, so each one is looked up inside its
        // own panel; with ButtonMode.None neither panel is made visible and no cancel listener is
        // set.
        if (buttonMode == ButtonMode.AddCancel)
        {
            pnlAddCancel.setVisibility(View.VISIBLE);
            btnCancel = (Button) pnlAddCancel.findViewById(R.id.btnCancel);

            Button btnAdd = (Button) view.findViewById(R.id.btnAdd);
            btnAdd.setOnClickListener(new SelectItemsAddListener(this));
        }
        else if (buttonMode == ButtonMode.OkCancel)
        {
            pnlOkCancel.setVisibility(View.VISIBLE);
            btnCancel = (Button) pnlOkCancel.findViewById(R.id.btnCancel);

            Button btnOk = (Button) view.findViewById(R.id.btnOk);

            btnOk.setOnClickListener(new SelectItemsOkListener(this));
        }

        if (btnCancel != null)
        {
            btnCancel.setOnClickListener(new SelectItemsCancelListener(this));
        }

        return view;
    }
}
