/*
 * Click handler for one cell of the home screen's application grid; it launches the AppInfo it was
 * built with.
 */
package com.tallevex.fragments;

import android.view.View;

import com.tallevex.TalleVexApplication;
import com.tallevex.apps.AppInfo;

final class ApplicationClickListener implements View.OnClickListener {

    final DefaultHomeFragment screen;
    final AppInfo app;

    ApplicationClickListener(DefaultHomeFragment screen, AppInfo app) {
        this.screen = screen;
        this.app = app;
    }

    @Override
    public final void onClick(View view) {

        // The activity is read from the screen at click time, not stored.
        TalleVexApplication.launchAction(this.screen.getActivity(), app);
    }
}
