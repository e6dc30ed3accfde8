/*
 * Dialog button listener that starts an UnlinkTask for one provider, passing its key as a
 * single-element list and the activity as the context. The task keeps this listener so it can
 * update the provider and the list afterwards.
 */
package com.tallevex.activities;

import android.content.DialogInterface;

import com.tallevex.api.social.SocialProvider;

import java.util.Arrays;

final class UnlinkClickListener implements DialogInterface.OnClickListener
{

        final SocialItemClickListener parent;
        final SocialProvider provider;

        UnlinkClickListener(
                        final SocialItemClickListener parent,
                        final SocialProvider provider)
        {
                this.parent = parent;
                this.provider = provider;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which)
        {
                new UnlinkTask(this, parent.activity,
                                Arrays.asList(provider.getKey())).execute();
        }

}
