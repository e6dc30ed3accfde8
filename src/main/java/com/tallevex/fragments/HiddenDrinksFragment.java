/*
 * Lists the drinks the user has hidden, and a context-menu action unhides the drink on the
 * long-pressed row. A fresh fragment shows loading text and runs a HiddenDrinksLoadTask with
 * itself, while a restored one skips that load.
 */
package com.tallevex.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tallevex.R;
import com.tallevex.actions.DrinkActions;
import com.tallevex.api.UserService;
import com.tallevex.services.ServiceFactory;
import com.tallevex.views.DrinkListView;

/**
 * The Hidden drinks fragment displays a list of drinks that the user has hidden.
 */
public class HiddenDrinksFragment extends DrinkListFragment {

    UserService userService;

    @Override
    protected final void onCreateContent() {
        userService = ServiceFactory.createUserService(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the empty-list text for this screen before any load starts.
        emptyTextResId = R.string.no_hidden_drinks;

        if (!restored) {
            setEmptyText(R.string.loading_drinks);
            new HiddenDrinksLoadTask(this, getActivity()).executeTask();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_drinklist, container, false);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.mnu_unhide_drink:
                // The menu info's position is the row that was long-pressed, and it picks the
                // drink from the list view.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

                DrinkActions.getInstance().unhideDrink(getActivity(),
                        ((DrinkListView) getListView()).getDrinkAt(info.position));

                result = true;
                break;

            default:
                // Any other menu id goes to the base class, whose return value says whether it was
                // handled.
                result = super.onContextItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The hidden-drinks menu items are added after anything the base class put into the menu.
        getActivity().getMenuInflater().inflate(R.menu.cmnu_hidden_drinks, menu);
    }
}
