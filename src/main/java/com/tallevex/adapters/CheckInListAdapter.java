/*
 * Binds a list of CheckInView objects to listitem_check_in rows showing drink name, location, type
 * icon and a short date-time, reusing a passed-in row when there is one. Items are cast to
 * CheckInView for ids and views, so the list must hold only that type. In Other scope each row's
 * context button is hidden.
 */
package com.tallevex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.api.domain.CheckInView;
import com.tallevex.fragments.CheckInScope;
import com.tallevex.util.DrinkFormatter;
import com.tallevex.util.StringUtils;

import java.text.DateFormat;
import java.util.List;

/**
 * Provides the data for a list of check ins.
 */
public final class CheckInListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the caller's later changes to this list are what the adapter reads.
     */
    private List items;
    private CheckInScope mode;

    public CheckInListAdapter(Context context, List items, CheckInScope mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {

        return items.get(i);

    }

    @Override
    public final long getItemId(int i) {
        // The row id is the check-in's own id, not its position.
        CheckInView checkIn = (CheckInView) items.get(i);
        return checkIn.getId();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View ret = view;
        if (ret == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.listitem_check_in, null);
        }
        CheckInView checkIn = (CheckInView) getItem(i);

        TextView title = (TextView) ret.findViewById(R.id.txtName);
        TextView desc = (TextView) ret.findViewById(R.id.txtLocation);
        ImageView img = (ImageView) ret.findViewById(R.id.imgType);
        TextView date = (TextView) ret.findViewById(R.id.txtDate);

        ImageView contextButton = (ImageView) ret.findViewById(R.id.abContext);
        // Hidden only in Other scope; other scopes leave the button as the layout defines it.
        if (mode == CheckInScope.Other) {
            contextButton.setVisibility(View.GONE);
        }

        title.setText(checkIn.getDrinkName());
        String locName = checkIn.getLocationName();
        // An empty location clears the text a recycled row may hold.
        if (!StringUtils.isBlank(locName)) {
            desc.setText(locName);
        } else {
            desc.setText("");
        }
        img.setImageResource(DrinkFormatter.iconFor(checkIn.getDrinkType()));
        // Date and time use the default locale's SHORT style, a compact numeric date with hours
        // and minutes.
        date.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(checkIn.getCreatedAt()));
        return ret;
    }

}
