/*
 * Pager adapter that builds one DisplayDrinkFragment per drink in the activity's list and passes
 * each fragment its drink ID through its arguments. It serves the fragments by position and uses
 * each drink's name as the page title.
 */
package com.tallevex.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallevex.api.domain.Drink;
import com.tallevex.fragments.DisplayDrinkFragment;

public final class DrinkPagerAdapter extends FragmentPagerAdapter
{
    final DisplayDrinkPagerActivity activity;
    private Fragment[] fragments;

    public DrinkPagerAdapter(DisplayDrinkPagerActivity activity,
                             FragmentManager fm)
    {
        super(fm);
        this.activity = activity;
        // The fragments array is sized and filled once, so getCount stays at the list size at
        // construction time. Page titles, by contrast, read the live list.
        fragments = new Fragment[activity.drinks.size()];
        for (int i = 0; i < fragments.length; i++)
        {
            DisplayDrinkFragment fragment = new DisplayDrinkFragment();
            Bundle args = new Bundle();
            args.putLong("com.tallevex.DrinkId",
                    ((Drink) activity.drinks.get(i)).getId());
            fragment.setArguments(args);
            fragments[i] = fragment;
        }
    }

    @Override
    public final int getCount()
    {
        return fragments.length;
    }

    @Override
    public final Fragment getItem(int position)
    {
        return fragments[position];
    }

    @Override
    public final CharSequence getPageTitle(int position)
    {
        return ((Drink) activity.drinks.get(position)).getName();
    }
}
