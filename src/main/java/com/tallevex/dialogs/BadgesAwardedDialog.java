/*
 * Shows a dialog announcing awarded badges, one row per badge with its icon, name and description,
 * closed by a button. The caller passes the list through setBadges, which also stores it in the
 * fragment arguments. onCreate reads the list back from those arguments, so onCreateView builds
 * its rows from the restored list even when the fragment is re-created. Once the dialog window
 * exists, it is stretched to the full screen width.
 */
package com.tallevex.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.api.Badge;
import com.tallevex.image.ImageLoader;

import java.io.Serializable;
import java.util.List;

public final class BadgesAwardedDialog extends BaseDialog
{
    private List<Badge> badges;

    public final void setBadges(List<Badge> badges)
    {
        this.badges = badges;

        Bundle arguments = new Bundle();
        // The cast needs a List class that implements Serializable; any other List fails here with
        // a ClassCastException.
        arguments.putSerializable("badges", (Serializable) badges);
        setArguments(arguments);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The dialog window exists only from onActivityCreated on, so sizing happens here: full
        // width, with height wrapped to the content.
        getDialog().getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_TalleVex_Dialog_NoTitle);
        // The list is read from the arguments rather than the field, because a re-created fragment
        // keeps only its arguments; if setBadges was never called, getArguments() is null and this
        // throws.
        badges = (List<Badge>) getArguments().getSerializable("badges");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_badges_awarded, null);
        TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
        LinearLayout pnlBadges = (LinearLayout) view.findViewById(R.id.pnlBadges);

        // Exactly one badge gets the singular title; any other count, including zero, uses the
        // formatted text, so three badges fill its placeholder with 3.
        if (badges.size() == 1)
        {
            lblTitle.setText(R.string.you_got_a_badge);
        }
        else
        {
            lblTitle.setText(getString(R.string.you_got_x_badges, badges.size()));
        }

        for (Badge badge : badges)
        {
            View badgeView = inflater.inflate(R.layout.view_badge, null);
            ImageView imgBadge = (ImageView) badgeView.findViewById(R.id.imgBadge);
            TextView lblName = (TextView) badgeView.findViewById(R.id.lblName);
            TextView lblDescription = (TextView) badgeView.findViewById(R.id.lblDescription);

            ImageLoader.load(imgBadge, badge.getIcon());
            lblName.setText(badge.getName());
            lblDescription.setText(badge.getDescription());
            pnlBadges.addView(badgeView);
        }

        Button btnClose = (Button) view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new DismissClickListener(this));

        return view;
    }
}
