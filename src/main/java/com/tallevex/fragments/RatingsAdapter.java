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

/**
 * List adapter showing one rating per row: drink name, type icon, stars and an optional comment.
 */
final class RatingsAdapter extends BaseAdapter
{
    private Context context;
    private List ratings;

    public RatingsAdapter(Context paramContext, List paramList)
    {
        this.context = paramContext;
        this.ratings = paramList;
    }

    @Override
    public final int getCount()
    {
        return this.ratings.size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        return this.ratings.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt)
    {
        // The row id is the rating's own id, not the drink's id.
        return ((RatingView)this.ratings.get(paramInt)).getId();
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // Recycled rows are reused as they are, so every field below is set again for each row.
        // This keeps stale values from showing.
        if (paramView == null)
            paramView = LayoutInflater.from(this.context).inflate(R.layout.listitem_rating, null);
        RatingView localRatingView = (RatingView)getItem(paramInt);
        TextView localTextView1 = (TextView)paramView.findViewById(R.id.txtName);
        RatingBar localRatingBar = (RatingBar)paramView.findViewById(R.id.rtbRating);
        ImageView localImageView = (ImageView)paramView.findViewById(R.id.imgType);
        TextView localTextView2 = (TextView)paramView.findViewById(R.id.lblComments);
        localTextView1.setText(localRatingView.getDrinkName());
        // Blank comments hide the comment view with GONE (8), so the row takes no space for it.
        // Otherwise it is set to VISIBLE (0). Both branches must stay because rows are recycled.
        if (!StringUtils.isBlank(localRatingView.getComment()))
        {
            localTextView2.setText(localRatingView.getComment());
            localTextView2.setVisibility(0);
        }
        else
        {
            localTextView2.setVisibility(8);
        }
        localImageView.setImageResource(DrinkFormatter.iconFor(localRatingView.getDrinkType()));
        localRatingBar.setRating(localRatingView.getRating());
        return paramView;
    }
}
