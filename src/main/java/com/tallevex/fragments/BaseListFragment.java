/*
 * Base list fragment that switches between its list and an empty-message view. onActivityCreated
 * turns on the options menu, runs the onCreateContent and onContentReady hooks, and only then
 * looks up the android.R.id.empty text view. Because of that order, setEmptyText and
 * updateEmptyState do nothing when called from inside either hook.
 */
package com.tallevex.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.List;

public abstract class BaseListFragment extends SherlockListFragment {
    /**
     * Message shown by updateEmptyState; 0 keeps whatever text the view already has.
     */
    int emptyTextResId;
    private TextView emptyText;

    protected void onCreateContent() {
    }

    /**
     * Shows the message and hides the list, whatever the list holds.
     */
    protected final void setEmptyText(int messageResource) {
        if (emptyText != null) {
            final ListView listView = this.getListView();

            this.emptyText.setText(messageResource);
            this.emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public final void updateEmptyState(List items) {
        if (emptyText != null) {
            final ListView listView = this.getListView();

            // A null list and an empty list are treated alike: both show the empty view.
            if ((items == null)
                    || (items != null && items.isEmpty())) {

                if (emptyTextResId != 0) {
                    emptyText.setText(emptyTextResId);
                }

                this.emptyText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

            } else {
                emptyText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs the fragment's view to exist; getView returns null before it is created.
     */
    protected final View findView(int id) {
        final View view = getView();
        return view.findViewById(id);
    }

    protected void onContentReady() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        onCreateContent();

        onContentReady();
        // Looked up after the hooks, so emptyText is still null while they run.
        emptyText = (TextView) findView(android.R.id.empty);
    }
}
