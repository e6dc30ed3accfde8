package com.tallevex.activities;

import android.content.Context;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.tasks.RemoveSocialProvidersTask;

import java.util.List;

/**
 * After the base task runs on the keys, it marks the provider unlinked and confirms to the user.
 */
final class UnlinkTask extends RemoveSocialProvidersTask
{
    final UnlinkClickListener click;

    UnlinkTask(UnlinkClickListener unlinkClickListener, Context context,
            List<String> strings)
    {
        super(context, strings);
        click = unlinkClickListener;
    }

    @Override
    public final void removeSocialIds(Void aVoid)
    {
        super.removeSocialIds(aVoid);

        // set the provider as no longer enabled
        click.provider.setEnabled(false);
        click.parent.activity.providersList.invalidateViews();

        // show confirmation
        AppHelper.getInstance();
        // The provider name is passed twice so the message format can use it in two places.
        AppHelper.showMessage(context, click.parent.activity.getString(
                R.string.social_removed,
                click.provider.getName(), click.provider.getName()));
    }
}
