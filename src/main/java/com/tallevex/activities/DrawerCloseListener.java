/*
 * One-shot drawer listener that applies a chosen home screen once the navigation drawer finishes
 * closing. It saves the screen key under home_screen. It then either recreates the activity or
 * switches the visible screen and rebuilds the menu. Finally it unregisters itself.
 */
package com.tallevex.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.tallevex.preferences.AppPreferences;
import com.tallevex.home.Screen;

final class DrawerCloseListener implements DrawerLayout.DrawerListener
{

    final TalleVexActivity activity;
    final Screen screen;
    final boolean recreate;

    DrawerCloseListener(TalleVexActivity activity, Screen screen,
            boolean recreate)
    {
        this.activity = activity;
        this.screen = screen;
        this.recreate = recreate;
    }

    @Override
    public final void onDrawerClosed(View view)
    {
        AppPreferences.setString("home_screen",
                screen.key);

        if (recreate)
        {
            activity.recreate();
        }
        else
        {
            TalleVexActivity.showScreen(activity, screen.key);
            activity.invalidateOptionsMenu();
        }
        // Because the listener removes itself here, later open and close gestures do not apply
        // this screen again.
        activity.drawerLayout.setDrawerListener(null);
    }

    @Override
    public final void onDrawerOpened(View view)
    {
    }

    @Override
    public final void onDrawerStateChanged(int state)
    {
    }

    @Override
    public final void onDrawerSlide(View view, float offset)
    {
    }
}
