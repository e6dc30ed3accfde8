/*
 * Turns a list of RatingView items into listitem_rating rows showing the drink name, its type
 * icon, the star rating and an optional comment. Row ids are the rating ids rather than positions.
 * The list must be non-null because getCount calls size on it. RatingsListFragment starts from an
 * empty list, and UserPagerAdapter swaps a null user list for an empty one.
 */
package com.tallevex.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tallevex.R;
import com.tallevex.api.domain.RatingView;
import com.tallevex.util.DrinkFormatter;
import com.tallevex.util.StringUtils;

import java.util.List;

final class RatingsAdapter extends BaseAdapter
{
    private Context context;
    private List ratings;

    public RatingsAdapter(Context context, List ratings)
    {
        this.context = context;
        this.ratings = ratings;
    }

    @Override
    public final int getCount()
    {
        return this.ratings.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.ratings.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return ((RatingView)this.ratings.get(position)).getId();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        // A recycled row is reused as is and only a missing one is inflated. For that reason every
        // field below is set on each call, overwriting the previous row's values.
        if (view == null)
            view = LayoutInflater.from(this.context).inflate(R.layout.listitem_rating, null);
        RatingView rating = (RatingView)getItem(position);
        TextView nameText = (TextView)view.findViewById(R.id.txtName);
        RatingBar ratingBar = (RatingBar)view.findViewById(R.id.rtbRating);
        ImageView typeIcon = (ImageView)view.findViewById(R.id.imgType);
        TextView commentsText = (TextView)view.findViewById(R.id.lblComments);
        nameText.setText(rating.getDrinkName());
        // Blank comments hide the comment view with GONE, so the row takes no space for it.
        // Otherwise it is set to VISIBLE. Both branches must stay because rows are recycled.
        if (!StringUtils.isBlank(rating.getComment()))
        {
            commentsText.setText(rating.getComment());
            commentsText.setVisibility(View.VISIBLE);
        }
        else
        {
            commentsText.setVisibility(View.GONE);
        }
        typeIcon.setImageResource(DrinkFormatter.iconFor(rating.getDrinkType()));
        ratingBar.setRating(rating.getRating());
        return view;
    }
}
