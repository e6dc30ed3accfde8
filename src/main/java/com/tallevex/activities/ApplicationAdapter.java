/*
 * List adapter that shows a list of AppInfo entries as rows with a label and an icon. Rows are
 * inflated from the drawer application layout and reused when the list recycles them. The activity
 * serves as both the inflater context and the source of each label string. Item IDs come from each
 * entry's id field.
 */
package com.tallevex.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.apps.AppInfo;

import java.util.List;

final class ApplicationAdapter extends BaseAdapter
{
        private List items;
        final TalleVexActivity activity;

        public ApplicationAdapter(TalleVexActivity talleVexActivity,
                        List list)
        {
                activity = talleVexActivity;
                this.items = list;
        }

        @Override
        public final int getCount()
        {
                return items.size();
        }

        @Override
        public final Object getItem(int position)
        {
                return items.get(position);
        }

        @Override
        public final long getItemId(int position)
        {
                // Every element of the list must be an AppInfo, or this cast throws
                // ClassCastException; the same holds for the cast in getView.
                return ((AppInfo) items.get(position)).id;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent)
        {
                // A new row is inflated only when the list passes no recycled row. A recycled row
                // already has the same layout and is simply refilled below.
                if (view == null)
                {
                        LayoutInflater inflater = LayoutInflater
                                        .from(activity);
                        view = inflater.inflate(
                                        R.layout.listitem_drawer_application,
                                        null);
                }

                TextView lblName = (TextView) view.findViewById(R.id.lblName);

                ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);

                AppInfo info = (AppInfo) getItem(position);
                lblName.setText(activity.getString(info.labelRes));

                // A resource ID of 0 clears the image, so a recycled row never keeps the icon of
                // the entry it showed before.
                if (info.iconRes != 0)
                {
                        imgIcon.setImageResource(info.iconRes);
                }
                else
                {
                        imgIcon.setImageResource(0);
                }

                return view;
        }
}
