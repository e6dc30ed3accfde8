package com.tallevex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallevex.R;
import com.tallevex.api.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pager holding three fixed pages in order: favourites, check-ins, ratings.
 */
final class UserPagerAdapter extends FragmentPagerAdapter
{
    private Context context;
    private Fragment[] pages;

    public UserPagerAdapter(FragmentManager paramFragmentManager, Context paramContext, User paramUser)
    {
        super(paramFragmentManager);
        this.context = paramContext;
        ArrayList localArrayList = new ArrayList();
        // Fragments the manager has already restored are reused, so a recreated pager does not add
        // duplicate pages.
        Map localMap = findPagerFragments(paramFragmentManager);
        FavoritesListFragment localFavoritesListFragment = (FavoritesListFragment)localMap.get(FavoritesListFragment.class);
        if (localFavoritesListFragment == null)
            localFavoritesListFragment = new FavoritesListFragment();
        // A null list from the user becomes an empty list, so each page always receives a list.
        localFavoritesListFragment.setFavorites(paramUser.getDrinks() == null ? new ArrayList() : paramUser.getDrinks());
        localArrayList.add(localFavoritesListFragment);
        ListCheckInsFragment localListCheckInsFragment = (ListCheckInsFragment)localMap.get(ListCheckInsFragment.class);
        // A new check-ins page gets its data through arguments, with the "Other" scope. A restored
        // page gets it through setCheckIns, because arguments are already fixed.
        if (localListCheckInsFragment == null)
        {
            localListCheckInsFragment = new ListCheckInsFragment();
            Bundle localBundle = new Bundle();
            localBundle.putParcelableArrayList("check_ins", paramUser.getCheckIns() == null ? new ArrayList() : paramUser.getCheckIns());
            localBundle.putSerializable("view_type", CheckInScope.Other);
            localListCheckInsFragment.setArguments(localBundle);
        }
        else
        {
            localListCheckInsFragment.setCheckIns(paramUser.getCheckIns() == null ? new ArrayList() : paramUser.getCheckIns());
        }
        localArrayList.add(localListCheckInsFragment);
        RatingsListFragment localRatingsListFragment = (RatingsListFragment)localMap.get(RatingsListFragment.class);
        if (localRatingsListFragment == null)
            localRatingsListFragment = new RatingsListFragment();
        localRatingsListFragment.setRatings(paramUser.getRatings() == null ? new ArrayList() : paramUser.getRatings());
        localArrayList.add(localRatingsListFragment);
        this.pages = (Fragment[])localArrayList.toArray(new Fragment[localArrayList.size()]);
    }

    // Collects the fragments the pager has already restored, keyed by their class.
    private static Map findPagerFragments(FragmentManager paramFragmentManager)
    {
        // The search walks the tags by position and stops at the first gap. Any fragment after a
        // missing index is not collected.
        Map localMap = new HashMap();
        int i = 0;
        while (true)
        {
            Fragment localFragment = paramFragmentManager.findFragmentByTag("android:switcher:2131296432:" + i);
            if (localFragment == null)
                return localMap;
            // Pages are keyed by class, so only one page of each class is kept.
            localMap.put(localFragment.getClass(), localFragment);
            i++;
        }
    }

    @Override
    public final int getCount()
    {
        return this.pages.length;
    }

    @Override
    public final Fragment getItem(int paramInt)
    {
        return this.pages[paramInt];
    }

    @Override
    public final CharSequence getPageTitle(int paramInt)
    {
        Fragment localFragment = getItem(paramInt);
        if ((localFragment instanceof FavoritesListFragment))
            return this.context.getText(R.string.favorites);
        if ((localFragment instanceof ListCheckInsFragment))
            return this.context.getText(R.string.check_ins);
        if ((localFragment instanceof RatingsListFragment))
            return this.context.getText(R.string.ratings);
        // A page of any other class gets no title.
        return null;
    }
}
