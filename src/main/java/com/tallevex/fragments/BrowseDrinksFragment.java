/*
 * Shows a paged list of drinks, filtered by name text and by a drink-type spinner. A change of
 * filter resets startIndex to 0 and starts a DrinksSearchTask whose first page replaces the list.
 * Scrolling near the end starts another task from startIndex, and that page is appended.
 * onDrinksLoaded takes in each page and updates the paging counters, and onSearchFinished clears
 * the loading flag that keeps scrolling from starting overlapping requests. The paging counters
 * and the spinner position are saved with the instance state, and onStop cancels any running task.
 */
package com.tallevex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.adapters.DrinkListAdapter;
import com.tallevex.api.DrinkService;
import com.tallevex.api.drinks.DrinkType;
import com.tallevex.api.drinks.DrinksByNameRequest;
import com.tallevex.api.drinks.DrinksByNameResult;
import com.tallevex.services.ServiceFactory;
import com.tallevex.views.DrinkListView;
import com.tallevex.views.FilterEditText;
import com.tallevex.views.FilterTextListener;

import java.io.Serializable;

/**
 * The Browse fragment displays a long list of drinks and allows filtering based
 * on name or drink type.
 */
public class BrowseDrinksFragment extends DrinkListFragment
        implements AbsListView.OnScrollListener, FilterTextListener {
    
    private Spinner drinkTypeSpinner;
    private FilterEditText filterText;

    private DrinksSearchTask loadTask;
    
    DrinkService drinkService;
    DrinkListView drinkList;
    TextView emptyView;
    
    int selectionCount;

    /**
     * Number of items to skip after a restore state operation
     */
    int restoreStep;

    /**
     * True while a page request is running; onScroll checks it so that scrolling starts no second
     * request before this one finishes.
     */
    boolean loading = false;
    /**
     * Index sent with the next request; after each page it becomes the adapter's item count, so
     * the next page starts after the last drink shown.
     */
    int startIndex = 0;
    /**
     * Size of the most recent page; onScroll pages further only when this is exactly 50, so a page
     * of fewer than 50 drinks stops further paging.
     */
    int lastResultCount;

    /**
     * Shows a page of loaded drinks, either replacing the list or appending to it.
     */
    final void onDrinksLoaded(DrinksByNameResult result, boolean isContinuing) {
        // isContinuing is true for pages asked for by onScroll and false for a new search, which
        // replaces the list.
        if (isContinuing) {
            appendDrinks(result.getResults());
        } else {
            setDrinks(result.getResults());
        }

        DrinkListAdapter adapter = (DrinkListAdapter) ((DrinkListView) getListView()).getAdapter();
        // Example: after two pages of 50 the adapter holds 100 drinks, so startIndex becomes 100
        // and the next request begins there.
        startIndex = adapter.getCount();
        lastResultCount = result.getResults().size();

        // The "no drinks found" text appears only when the list is still empty after a page
        // arrives; otherwise the loading text is kept.
        if (adapter.getCount() == 0) {
            emptyView.setText(R.string.no_drinks_found);
        } else {
            emptyView.setText(getText(R.string.loading_drinks));
        }

        drinkList.invalidateViews();
    }

    /**
     * Marks the page request finished, so onScroll may load the next page.
     */
    static void onSearchFinished(BrowseDrinksFragment fragment) {
        fragment.loading = false;
    }

    /**
     * Loads drinks.
     */
    private void loadDrinks(boolean isContinuing) {
        
        // Set before the task starts, so a scroll event arriving meanwhile does not request the
        // same page again.
        loading = true;

        DrinksByNameRequest request = new DrinksByNameRequest();
        
        request.setIndex(startIndex);
        request.setName(filterText.getText().toString());
        
        // The spinner's first item is the "All" text rather than a DrinkType, so the instanceof
        // check sends no type filter for it.
        Object drinkType = drinkTypeSpinner.getSelectedItem();
        if (drinkType instanceof DrinkType) {
            request.setDrinkType((DrinkType) drinkType);
        }
        
        // Stops the earlier request before the new one starts, so only the latest search keeps
        // running.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new DrinksSearchTask(this, getActivity(), request, isContinuing);
        
        loadTask.executeTask();
    }

    final void resetSearch() {
        loading = true;
        emptyView.setText(getText(R.string.loading_drinks));
        // Resetting startIndex to 0 and passing false makes the new first page replace the list
        // instead of appending to it.
        startIndex = 0;
        loadDrinks(false);
    }
    
    @Override
    protected final void onCreateContent() {
        drinkService = ServiceFactory.createDrinkService(getActivity());
    }
    
    @Override
    public final void onFilterTextChanged(String filterText) {
        resetSearch();
    }

    @Override
    protected final void onContentReady() {
        filterText = (FilterEditText) findView(R.id.txtFilter);
        drinkTypeSpinner = (Spinner) findView(R.id.ddDrinkType);
    }

    @Override
    public final void onFilterCleared() {
        // Removing the adapter empties the list at once, before the unfiltered first page arrives.
        drinkList.setAdapter(null);
        startIndex = 0;
        loadDrinks(false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyView = (TextView) getActivity().findViewById(android.R.id.empty);
        drinkList = (DrinkListView) getListView();
        drinkList.setOnScrollListener(this);
        filterText.setOnTextChangedListener(this);

        Intent intent = getActivity().getIntent();

        Object[] typeValues = {getText(R.string.all), 
                DrinkType.Cocktail, DrinkType.Shot, DrinkType.Punch};
        ArrayAdapter<Object> drinkTypeAdapter = new ArrayAdapter<Object>(
                getActivity(), 
                android.R.layout.simple_spinner_item, 
                typeValues);

        drinkTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        drinkTypeSpinner.setAdapter(drinkTypeAdapter);
        // A "drink_type" extra in the launching intent preselects that type in the spinner; a
        // value of any other type is ignored.
        if (intent.getSerializableExtra("drink_type") != null) {

            Serializable possibleDrinkType = intent.getSerializableExtra("drink_type");

            if (possibleDrinkType instanceof DrinkType) {

                DrinkType preselectedDrinkType = (DrinkType) possibleDrinkType;
                DrinkType[] drinkTypes = DrinkType.values();

                // Spinner has an implicit "All" selection; find the number associated with the
                // initial value and adjust by one
                for (int i=0; i < drinkTypes.length; i++) {
                    if (preselectedDrinkType == drinkTypes[i]) {
                        drinkTypeSpinner.setSelection(i+1);
                        break;
                    }
                }
            }
        }

        drinkTypeSpinner.setOnItemSelectedListener(new DrinkTypeSelectedListener(this));

		// A fresh fragment loads its first page now; a restored one only takes its paging counters
		// back from the saved bundle.
		if (!restored) {
            loadDrinks(false);
		} else {
		    // restore old state
			startIndex = savedInstanceState.getInt("start_index");
			lastResultCount = savedInstanceState.getInt("last_result_count");
		}

		if (savedInstanceState != null && savedInstanceState.getInt("drink_type") != 0) {
			restoreStep = 2;
		} else {
			restoreStep = 1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_browse_drinks, container, false);
	}

	// Used for restoring the state
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putInt("start_index", startIndex);
	    outState.putInt("last_result_count", lastResultCount);
	    // Position 0 is "All", so a nonzero value means a specific drink type was selected.
	    outState.putInt("drink_type", drinkTypeSpinner.getSelectedItemPosition());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

        // if we're close to the bottom of the page and we're not already loading more, load the
        // next page
        if (lastResultCount == 50
                && firstVisibleItem + visibleItemCount > totalItemCount - 15
                && !loading) {

            loadDrinks(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // nothing happens here
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    if (loadTask != null) {
	        // Cancels a request that is still running once the fragment stops.
	        loadTask.cancel(true);
	    }
	}
}
