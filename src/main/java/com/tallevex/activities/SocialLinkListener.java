/*
 * Called when a social link completes; it redraws the providers list so the newly linked status is
 * shown.
 */
package com.tallevex.activities;

import com.tallevex.dialogs.LinkListener;

final class SocialLinkListener implements LinkListener
{
    final SocialItemClickListener parent;

    SocialLinkListener(SocialItemClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onLinked()
    {
        parent.activity.providersList.invalidateViews();
    }
}
