/*
 * Lists check-ins in a CheckInListAdapter, either the user's own or a set handed in, depending on
 * the scope. The list and the scope come from saved state if there is any, otherwise from the
 * fragment arguments. When the scope is the user's own and no list arrived, a CheckInsLoadTask
 * fetches it. setCheckIns can supply a list at any time, but it is drawn only once
 * onActivityCreated has set loaded. Tapping a row opens its details in the side pane if there is
 * one, or else in CheckInActivity. Only the user's own check-ins get the context menu with delete.
 */
package com.tallevex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.activities.CheckInActivity;
import com.tallevex.adapters.CheckInListAdapter;
import com.tallevex.api.UserService;
import com.tallevex.services.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class ListCheckInsFragment extends BaseListFragment {

    /**
     * Which check-ins to show: the user's own or someone else's
     */
    private CheckInScope viewType = CheckInScope.MyCheckIns;

    /**
     * List of check-ins to display
     */
    List checkIns;

    UserService userService;
    
    /**
     * Becomes true at the end of onActivityCreated; before that, setCheckIns only stores the list,
     * and onActivityCreated then shows it.
     */
    private boolean loaded;
    
    /**
     * Set in onActivityCreated from whether the activity has a fragment_detail container, and it
     * decides where a tapped check-in opens.
     */
    private boolean twoPane;

    final void showCheckIns(List checkIns) {
    	this.checkIns = checkIns;
        updateEmptyState(checkIns);
        // Each call builds a new adapter, so the previous rows are replaced entirely, and viewType
        // is passed on for how the rows are shown.
        getListView().setAdapter(new CheckInListAdapter(getActivity(), checkIns, viewType));
    }

    @Override
    protected final void onCreateContent() {
        userService = ServiceFactory.createUserService(getActivity());
    }

    public final void setCheckIns(List checkIns) {
        this.checkIns = checkIns;
        
        if (loaded) {
            showCheckIns(checkIns);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        twoPane = getActivity().findViewById(R.id.fragment_detail) != null;
        
        emptyTextResId = R.string.no_checkins;
        registerForContextMenu(getListView());

        // Saved state comes before the arguments, so a recreated fragment uses what
        // onSaveInstanceState wrote rather than the original arguments.
        Bundle args = savedInstanceState != null ? 
                savedInstanceState : getArguments();
        
        if (args != null) {
        	if (args.containsKey("check_ins")) {
                checkIns = args.getParcelableArrayList("check_ins");
            }
            if (args.containsKey("view_type")) {
                viewType = (CheckInScope) args.getSerializable("view_type");
            }
        }
        
        // Only the user's own check-ins are fetched from the service; for any other scope, the
        // list given in the arguments is shown as it is.
        if (viewType == CheckInScope.MyCheckIns && checkIns == null) {
            setEmptyText(R.string.loading_checkins);
            new CheckInsLoadTask(this, getActivity()).executeTask();
        } else {
            showCheckIns(checkIns);
        }
        
        loaded = true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Starts as true, so delete reports the item as handled once the dialog is open; share
        // returns false to leave it to normal processing.
        boolean result = true;

        AdapterView.AdapterContextMenuInfo info
                = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            case R.id.mnu_share:
                result = false;
                break;

            case R.id.mnu_delete:
                // Nothing is deleted until the user answers yes; CheckInDeleteListener receives
                // this fragment and the menu info for the long-pressed row.
                AppHelper.getInstance().showYesNo(
                        getActivity(),
                        R.string.delete_checkin,
                        new CheckInDeleteListener(this, info),
                        null);
                break;

            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onCreateContextMenu(
            ContextMenu menu,
            View v,
            ContextMenu.ContextMenuInfo menuInfo) {

        // Check-ins in any other scope get no context menu items.
        if (viewType == CheckInScope.MyCheckIns) {
            getActivity().getMenuInflater().inflate(R.menu.cmnu_checkin, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_list_checkins, null);
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {

        // In two-pane mode the details replace the fragment in fragment_detail with a fade;
        // otherwise CheckInActivity starts with the same "checkin" extra.
        if (twoPane) {
            final CheckInFragment fragment = new CheckInFragment();
            Bundle args = new Bundle();
            // The tapped row's item is passed as a Parcelable under "checkin", the key used on
            // both paths.
            args.putParcelable("checkin", (Parcelable) list.getItemAtPosition(position));
            fragment.setArguments(args);
            
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_detail, fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commit();
        } else {
            Intent intent = new Intent(getActivity(), CheckInActivity.class);
            intent.putExtra("checkin", (Parcelable) list.getItemAtPosition(position));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the loaded list so a restore skips the network load, and the view type so a
        // restore keeps the scope; the cast assumes it is an ArrayList.
        if (checkIns != null) {
            outState.putParcelableArrayList("check_ins", (ArrayList) checkIns);
        }
        outState.putSerializable("view_type", viewType);
    }
}
