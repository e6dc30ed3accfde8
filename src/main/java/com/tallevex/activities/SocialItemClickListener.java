/*
 * Handles a tap on a social provider row by toggling its link. A linked provider gets a yes/no
 * prompt whose yes button starts unlinking. An unlinked provider opens a SocialLinkDialog that
 * refreshes the list once linking completes.
 */
package com.tallevex.activities;

import android.view.View;
import android.widget.AdapterView;

import com.tallevex.R;
import com.tallevex.api.social.SocialProvider;
import com.tallevex.dialogs.SocialLinkDialog;
import com.tallevex.actions.AppHelper;

final class SocialItemClickListener implements
        AdapterView.OnItemClickListener
{
    final SocialSettingsActivity activity;

    SocialItemClickListener(
            SocialSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        SocialProvider provider = (SocialProvider) parent.getItemAtPosition(position);
        if (provider.isEnabled())
        {
            AppHelper.showYesNo(activity,
                    activity.getString(R.string.remove_social,
                            provider.getName()), new UnlinkClickListener(this, provider),null);
        }
        else
        {
            SocialLinkDialog dialog = new SocialLinkDialog();
            dialog.setProvider(provider);
            // The dialog's listener and the unlink listener both keep this object so they can
            // reach the activity's providers list.
            dialog.setListener(new SocialLinkListener(this));
            dialog.show(activity.getSupportFragmentManager(),
                    "social_link");
        }
    }
}
