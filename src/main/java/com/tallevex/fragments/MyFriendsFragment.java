/*
 * Lists the user's friends. When the activity is created, it sets the no-friends empty text, shows
 * the search box with a SearchTextListener, and registers the list for a context menu. On a fresh
 * create only, it starts a LoadFriendsTask behind the loading text. The friend service is built
 * earlier, in onCreateContent.
 */
package com.tallevex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevex.R;
import com.tallevex.api.FriendService;
import com.tallevex.services.ServiceFactory;

/**
 * The user's friends. Typing in the search box opens the user search.
 */
public class MyFriendsFragment extends UserListFragment {
    FriendService friendService;

    @Override
    protected void onCreateContent() {
        friendService = ServiceFactory.createFriendService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is set before loading starts, so it applies whenever the list ends up empty,
        // including after a restore.
        emptyTextResId = R.string.no_friends;

        searchBox.setVisibility(View.VISIBLE);
        searchBox.setOnTextChangedListener(new SearchTextListener(this));
        registerForContextMenu(getListView());

        // After a restore the list is kept, so no second load is started.
        if (!restored) {
            setEmptyText(R.string.loading);
            new LoadFriendsTask(this, getActivity()).executeTask();
        }
    }
}
