/*
 * Supplies the three tabs of a user profile in the fixed order favorites, check-ins and ratings,
 * each filled from the given User. Fragments the FragmentManager already restored for the pager
 * are reused and receive the new user's lists, while missing ones are created. Any null list on
 * the user becomes an empty ArrayList before it reaches a page. getPageTitle picks the title from
 * the page's class, so titles follow the pages rather than fixed positions.
 */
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

final class UserPagerAdapter extends FragmentPagerAdapter
{
    private Context context;
    private Fragment[] pages;

    public UserPagerAdapter(FragmentManager fragmentManager, Context context, User user)
    {
        super(fragmentManager);
        this.context = context;
        ArrayList pageList = new ArrayList();
        // Because the map is keyed by class, it holds at most one restored fragment per page type,
        // which matches the one page of each type built here.
        Map restoredPages = findPagerFragments(fragmentManager);
        FavoritesListFragment favoritesPage = (FavoritesListFragment)restoredPages.get(FavoritesListFragment.class);
        if (favoritesPage == null)
            favoritesPage = new FavoritesListFragment();
        favoritesPage.setFavorites(user.getDrinks() == null ? new ArrayList() : user.getDrinks());
        pageList.add(favoritesPage);
        ListCheckInsFragment checkInsPage = (ListCheckInsFragment)restoredPages.get(ListCheckInsFragment.class);
        // A new check-ins page gets its list and the Other scope through its arguments bundle. A
        // restored page already has arguments, so its list goes through setCheckIns instead.
        if (checkInsPage == null)
        {
            checkInsPage = new ListCheckInsFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelableArrayList("check_ins", user.getCheckIns() == null ? new ArrayList() : user.getCheckIns());
            arguments.putSerializable("view_type", CheckInScope.Other);
            checkInsPage.setArguments(arguments);
        }
        else
        {
            checkInsPage.setCheckIns(user.getCheckIns() == null ? new ArrayList() : user.getCheckIns());
        }
        pageList.add(checkInsPage);
        RatingsListFragment ratingsPage = (RatingsListFragment)restoredPages.get(RatingsListFragment.class);
        if (ratingsPage == null)
            ratingsPage = new RatingsListFragment();
        ratingsPage.setRatings(user.getRatings() == null ? new ArrayList() : user.getRatings());
        pageList.add(ratingsPage);
        // The order of pageList fixes each page's position, and that position is also the index in
        // its restored tag.
        this.pages = (Fragment[])pageList.toArray(new Fragment[pageList.size()]);
    }

    // Collects the fragments the pager has already restored, keyed by their class.
    private static Map findPagerFragments(FragmentManager fragmentManager)
    {
        Map restoredPages = new HashMap();
        int i = 0;
        while (true)
        {
            // The tag follows the "android:switcher:" + view id + ":" + position form that
            // FragmentPagerAdapter uses with its default item ids. The scan stops at the first
            // missing position: if positions 0 and 1 exist but 2 does not, two entries come back.
            Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:" + R.id.user_tabs + ":" + i);
            if (fragment == null)
                return restoredPages;
            restoredPages.put(fragment.getClass(), fragment);
            i++;
        }
    }

    @Override
    public final int getCount()
    {
        return this.pages.length;
    }

    @Override
    public final Fragment getItem(int position)
    {
        return this.pages[position];
    }

    @Override
    public final CharSequence getPageTitle(int position)
    {
        Fragment fragment = getItem(position);
        if ((fragment instanceof FavoritesListFragment))
            return this.context.getText(R.string.favorites);
        if ((fragment instanceof ListCheckInsFragment))
            return this.context.getText(R.string.check_ins);
        if ((fragment instanceof RatingsListFragment))
            return this.context.getText(R.string.ratings);
        // null is reached only for a fragment of another class; the three pages built in the
        // constructor are all covered.
        return null;
    }
}
