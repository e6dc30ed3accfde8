package com.tallevex.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.api.location.PlacesSearchResult;
import com.tallevex.image.ImageLoader;

import java.util.List;

/**
 * List adapter that shows place search results, one row per PlacesSearchResult, with a name, an
 * address and an optional category icon loaded from a URL. Rows are inflated from the location
 * list item layout and reused when the list recycles them.
 */
final class LocationResultAdapter extends BaseAdapter
{
        private List items;
        private Context context;

        public LocationResultAdapter(Context context, List list)
        {
                this.context = context;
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
                // Every row reports ID 0, so callers must identify a result by its position or
                // through getItem, not by item ID.
                return 0;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent)
        {
                if (view == null)
                {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        view = inflater.inflate(R.layout.listitem_location,
                                        null);
                }

                TextView lblName = (TextView) view.findViewById(R.id.lblName);
                TextView lblAddress = (TextView) view
                                .findViewById(R.id.lblAddress);
                ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);

                PlacesSearchResult result = (PlacesSearchResult) getItem(position);

                lblName.setText(result.getName());
                lblAddress.setText(result.getAddress());

                // Visibility is set on both paths because a recycled row may carry the state of an
                // earlier result. INVISIBLE, rather than GONE, keeps the icon's space, so rows
                // without an icon keep the same layout.
                if (result.getIcon() != null)
                {
                        imgIcon.setVisibility(View.VISIBLE);
                        // The icon string is used as a format pattern whose placeholder receives
                        // the icon size in pixels from the dimension resource. For example, if
                        // that dimension resolves to 64 pixels, 64 is substituted into the pattern
                        // before the image loads.
                        ImageLoader.load(
                                        imgIcon,
                                        String.format(
                                                        result.getIcon(),
                                                        context.getResources()
                                                                        .getDimensionPixelSize(
                                                                                        R.dimen.foursquare_category_icon_size_px)));
                }
                else
                {
                        imgIcon.setVisibility(View.INVISIBLE);
                }

                return view;
        }
}
