/*
 * Displays another user's profile: an avatar, a name, a pager of favorites, check-ins and ratings,
 * and a menu of friend actions. onActivityCreated either restores the User saved by
 * onSaveInstanceState, or shows switcher child 1 and starts LoadUserTask with the user_id
 * argument. The task hands its result to showUser, which runs loadUser to fill the header, build a
 * UserPagerAdapter, switch to child 0 and refresh the menu. Menu items follow the loaded user's
 * flags, and the callbacks given to FriendActions update that user where needed before calling
 * refreshMenu.
 */
package com.tallevex.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.tallevex.R;
import com.tallevex.actions.FriendActions;
import com.tallevex.api.UserService;
import com.tallevex.api.domain.User;
import com.tallevex.image.ImageLoader;
import com.tallevex.services.ServiceFactory;
import com.tallevex.util.AdHelper;
import com.google.ads.AdView;

public final class UserProfileFragment extends BaseFragment
{
    private ImageView avatar;
    private Menu menu;
    private TextView nameLabel;
    private ViewPager pager;

    private ViewSwitcher viewSwitcher;

    private AdView adView;

    UserService userService;
    User user;

    /**
     * Receives its user from the task or from saved state, and the user must be non-null. The
     * avatar address is built from the user's id, and every call sets a new pager adapter.
     */
    private void loadUser(User user)
    {
        this.user = user;
        ImageLoader.load(this.avatar, String.format("http://app-host.example/gs/users/picture/?userId=%s&small=true", new Object[] { Long.valueOf(user.getId()) }));
        this.nameLabel.setText(user.getFirstName() + " " + user.getLastName());
        this.pager.setAdapter(new UserPagerAdapter(getFragmentManager(), getActivity(), user));
        this.viewSwitcher.setDisplayedChild(0);
        refreshMenu();
    }

    static void showUser(UserProfileFragment fragment, User user)
    {
        fragment.loadUser(user);
    }

    @TargetApi(11)
    final void refreshMenu()
    {
        // On API 11 and above, the platform rebuilds the menu through onCreateOptionsMenu. On
        // older devices the user items are taken out of the saved menu, which is then refilled
        // directly. If no menu has been created yet, nothing happens.
        if (Build.VERSION.SDK_INT >= 11)
        {
            getActivity().invalidateOptionsMenu();
            return;
        }
        if (this.menu != null)
        {
            // The three user items are removed first because onCreateOptionsMenu inflates mnu_user
            // again; without the removal this path would add duplicate items.
            this.menu.removeItem(R.id.mnu_add_as_friend);
            this.menu.removeItem(R.id.mnu_revoke_friend_request);
            this.menu.removeItem(R.id.mnu_delete);
            onCreateOptionsMenu(this.menu, getSherlockActivity().getSupportMenuInflater());
            return;
        }
    }

    @Override
    protected final void initViews()
    {
        this.avatar = ((ImageView)findView(R.id.imgUser));
        this.nameLabel = ((TextView)findView(R.id.lblUsername));
        this.pager = ((ViewPager)findView(R.id.user_tabs));
        this.adView = ((AdView)findView(R.id.adView));
    }

    @Override
    protected final void onContentReady()
    {
        this.userService = ServiceFactory.createUserService(getActivity());
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A saved user skips the network load and is shown straight away.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("user")))
        {
            loadUser((User)savedInstanceState.getParcelable("user"));
            return;
        }
        // Bundle.getLong returns 0 when user_id is absent, and that 0 is then requested.
        long userId = getArguments().getLong("user_id");
        this.viewSwitcher.setDisplayedChild(1);
        new LoadUserTask(this, getActivity()).executeTask(new Long[] { Long.valueOf(userId) });
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The menu is kept so refreshMenu can refill it below API 11. Until a user is loaded,
        // nothing is inflated.
        this.menu = menu;
        if (this.user != null)
        {
            inflater.inflate(R.menu.mnu_user, menu);
            // Each item follows the user's flags. Revoke shows when the user is private, delete
            // when the user is a friend, and add only when neither holds. A user who is both
            // private and a friend shows revoke and delete.
            menu.findItem(R.id.mnu_revoke_friend_request).setVisible(this.user.isPrivate());
            menu.findItem(R.id.mnu_delete).setVisible(this.user.isFriend());
            menu.findItem(R.id.mnu_add_as_friend).setVisible((!this.user.isPrivate()) && (!this.user.isFriend()));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without a container no view is created, and viewSwitcher is left unset.
        if (container == null)
            return null;
        View view = inflater.inflate(R.layout.fragment_view_profile, container, false);
        this.viewSwitcher = ((ViewSwitcher)view.findViewById(R.id.view_profile_viewswitcher));
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Java matches cases by value, so listing default first changes nothing. The delete case
        // has no statements, so control leaves the switch and reaches the confirmDeleteFriend call
        // below it.
        switch (item.getItemId())
        {
        default:
            return super.onOptionsItemSelected(item);
        case R.id.mnu_add_as_friend:
            FriendActions.getInstance().promptForFriendRequest(getActivity(), this.user.getId(), new FriendAddedRunnable(this));
            return true;
        case R.id.mnu_revoke_friend_request:
            FriendActions.getInstance().confirmRevokeRequest(getActivity(), this.user, new RefreshMenuRunnable(this));
            return true;
        case R.id.mnu_delete:
        }
        FriendActions.getInstance().confirmDeleteFriend(getActivity(), this.user.getId(), new UserDeletedRunnable(this));
        return true;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Ads are configured again on every resume.
        AdHelper.configureAds(getActivity(), this.adView);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // The user is saved only after it has loaded; otherwise recreation falls back to loading
        // by user_id.
        if (this.user != null)
            outState.putParcelable("user", this.user);
    }
}
