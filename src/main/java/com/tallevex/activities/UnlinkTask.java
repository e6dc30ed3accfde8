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
    final UnlinkClickListener listener;

    UnlinkTask(UnlinkClickListener listener, Context context,
            List<String> socialIds)
    {
        super(context, socialIds);
        this.listener = listener;
    }

    @Override
    public final void removeSocialIds(Void result)
    {
        super.removeSocialIds(result);

        // set the provider as no longer enabled
        listener.provider.setEnabled(false);
        listener.parent.activity.providersList.invalidateViews();

        // show confirmation
        // The provider name is passed twice so the message format can use it in two places.
        AppHelper.showMessage(context, listener.parent.activity.getString(
                R.string.social_removed,
                listener.provider.getName(), listener.provider.getName()));
    }
}
