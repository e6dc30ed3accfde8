package com.tallevex.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tallevex.R;
import com.tallevex.activities.TalleVexActivity;
import com.tallevex.api.DrinkService;
import com.tallevex.api.SearchParams;
import com.tallevex.services.ServiceFactory;

/**
 * Drinks matching the "SEARCH_PARAMS" of the arguments or, without them, of the activity intent.
 * Further pages load while scrolling; on the My Bar search a change to My Bar offers to search again.
 */
public class SearchResultsFragment extends DrinkListFragment implements AbsListView.OnScrollListener {
    DrinkService drinkService;
    SearchParams searchParams;
    /** Number of drinks in the last page; a full page means more may follow. */
    int resultCount;
    /**
     * True while a search task runs. It stops onScroll from starting a second page request.
     */
    private boolean loading;
    private SearchResultsReceiver receiver;

    static void onSearchFinished(SearchResultsFragment fragment) {
        // Must be called when a search task ends, or scrolling never loads another page.
        fragment.loading = false;
    }

    /**
     * Shows the loading text and runs the search again from the first page.
     */
    static void restartSearch(SearchResultsFragment fragment) {
        fragment.setEmptyText(R.string.loading_drinks);
        fragment.search(false);
    }

    private void search(boolean nextPage) {
        // Set before the task starts, so scroll events in the meantime cannot start another
        // search.
        loading = true;
        // A new search starts at page 0, and the next page adds one, for example page 2 becomes 3.
        searchParams.setPage(nextPage ? searchParams.getPage() + 1 : 0);
        new SearchResultsTask(this, getActivity(), nextPage).executeTask();
    }

    @Override
    protected void onCreateContent() {
        drinkService = ServiceFactory.createDrinkService(getActivity());
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // The arguments take priority. The intent is read only when they give no params.
            searchParams = (SearchParams) arguments.getParcelable("SEARCH_PARAMS");
        }
        if (searchParams == null) {
            searchParams = (SearchParams) getActivity().getIntent().getParcelableExtra("SEARCH_PARAMS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drinklist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setOnScrollListener(this);

        // Only the My Bar search, a home screen, follows the bar; other results keep their search.
        if (getActivity() instanceof TalleVexActivity) {
            receiver = new SearchResultsReceiver(this);
            getActivity().registerReceiver(receiver,
                    new IntentFilter("com.tallevex.action.MYBAR_UPDATED"),
                    "com.tallevex.SEND_SYNC_NOTIFICATIONS", null);
        }

        if (!restored) {
            restartSearch(this);
        } else {
            // Only the page and last result count are restored, so scrolling continues from the
            // right page.
            searchParams.setPage(savedInstanceState.getInt("page"));
            resultCount = savedInstanceState.getInt("result_count");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values are read back in onActivityCreated when the fragment is restored.
        outState.putInt("page", searchParams.getPage());
        outState.putInt("result_count", resultCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Near the bottom after a full page of 50, the next page is loaded.
        if (resultCount == 50 && firstVisibleItem + visibleItemCount > totalItemCount - 15 && !loading) {
            // Example: with 100 rows, 11 visible and the first at 75, 86 > 85 loads the next page.
            search(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
