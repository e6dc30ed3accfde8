/*
 * List adapter over the default social providers that shows each provider's name, linked status
 * and icon. The constructor looks up a provider object for each default key. It marks each one
 * enabled from the boolean preference named by the key followed by _linked. The array is built
 * only once, so later changes to linking appear only when a provider object is updated and the
 * list is redrawn.
 */
package com.tallevex.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.api.social.SocialProvider;
import com.tallevex.preferences.AppPreferences;

final class SocialProviderAdapter extends BaseAdapter
{
    private Context context;
    private SocialProvider[] providers;

    public SocialProviderAdapter(Context context)
    {
        this.context = context;

        providers = new SocialProvider[SocialProvider.defaults.length];
        for (int i = 0; i < SocialProvider.defaults.length; i++)
        {
            SocialProvider p = SocialProvider.forKey(SocialProvider.defaults[i]
                    .getKey());
            // For a provider key k, this reads the preference k_linked and defaults to false when
            // that preference is absent.
            p.setEnabled(AppPreferences.getBoolean(p.getKey() + "_linked",
                    false));
            providers[i] = p;
        }
    }

    @Override
    public final int getCount()
    {
        return providers.length;
    }

    @Override
    public final Object getItem(int i)
    {
        return providers[i];
    }

    @Override
    public final long getItemId(int i)
    {
        // Every row reports ID 0, so click handlers read the provider by its position.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup)
    {
        /*
         * The proper way to do this is to create a container class and store
         * the view references in it for later reuse so we don't have to do
         * repeated findViewById calls.
         */
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listitem_social_provider, null);
        }

        SocialProvider provider = (SocialProvider) getItem(position);
        TextView providerName = (TextView) view.findViewById(R.id.lblName);
        TextView providerStatus = (TextView) view.findViewById(R.id.lblStatus);
        ImageView providerIcon = (ImageView) view.findViewById(R.id.imgIcon);

        providerName.setText(provider.getName());

        // The status text is chosen from isEnabled on every bind, so a redraw after linking or
        // unlinking picks up the change.
        providerStatus
                .setText(provider.isEnabled() ? R.string.social_linked
                        : R.string.social_not_linked);
        // Any provider other than the three matched here keeps icon 0, which clears the image, so
        // a recycled row never shows another provider's icon.
        int iconResource = 0;
        if (SocialProvider.facebook.getKey().equals(provider.getKey()))
        {
            iconResource = R.drawable.com_facebook_icon;
        }
        else if (SocialProvider.twitter.getKey().equals(provider.getKey()))
        {
            iconResource = R.drawable.twitter_bird;
        }
        else if (SocialProvider.foursquare.getKey().equals(provider.getKey()))
        {
            iconResource = R.drawable.foursquare;
        }
        providerIcon.setImageResource(iconResource);

        return view;
    }
}
