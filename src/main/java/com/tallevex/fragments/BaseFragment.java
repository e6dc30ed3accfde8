package com.tallevex.fragments;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Fragment base: once the activity is created it binds the views, creates the services and then
 * calls onContentReady.
 */
public abstract class BaseFragment extends SherlockFragment {

    /**
     * These hooks run in the order onActivityCreated calls them. Each does nothing unless
     * overridden.
     */
    protected void initViews() {
    }

    protected void initServices() {
    }

    protected void initService() {
    }

    protected void onContentReady() {
    }

    /**
     * Returns null when onCreateView gave no view.
     */
    protected final View findView(int id) {
        final View view = getView();
        return view != null ? view.findViewById(id) : null;
    }

    protected View getViewById(int id) {
        return findView(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Views are bound first and services second, so onContentReady can use both.
        initViews();
        initServices();
        // initService runs right after initServices, and both are empty by default.
        initService();
        onContentReady();
    }
}
