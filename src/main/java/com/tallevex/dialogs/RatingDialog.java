/*
 * Lets the user give a star rating with optional comments. Callers set the starting rating, the
 * starting comments and a Callback before showing the dialog, and onCreateView applies them. The
 * OK button stays disabled until the rating bar reports a change. On OK the Callback receives the
 * dialog itself and reads getRating and getComments from it.
 */
package com.tallevex.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.tallevex.R;
import com.tallevex.util.Callback;

public final class RatingDialog extends BaseDialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener
{
    private RatingBar ratingBar;
    private EditText commentsInput;
    private Callback ratingListener;
    private int rating;
    private String initialComments;
    private Button okButton;
    private Button cancelButton;

    public final int getRating()
    {
        // The float rating is truncated, so 3.5 stars gives 3.
        return (int) ratingBar.getRating();
    }

    public final void setRating(int rating)
    {
        this.rating = rating;
    }

    public final void setRatingListener(Callback listener)
    {
        this.ratingListener = listener;
    }

    public final void setInitialComments(String comments)
    {
        this.initialComments = comments;
    }

    public final String getComments()
    {
        return commentsInput.getText().toString();
    }

    @Override
    public final void onClick(View v)
    {
        // When a Callback is set, OK does not dismiss, and the callback must close the dialog
        // itself; without a Callback, OK simply closes it.
        if (v == okButton)
        {
            if (ratingListener != null)
            {
                ratingListener.onResult(this);
                return;
            }
        }

        if (v == okButton || v == cancelButton)
        {
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().setTitle(R.string.rate_it);

        View view = inflater.inflate(R.layout.dialog_rating, null);

        okButton = (Button) view.findViewById(R.id.btnOk);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);

        ratingBar = (RatingBar) view.findViewById(R.id.rtbRating);
        commentsInput = (EditText) view.findViewById(R.id.txtComments);

        okButton.setEnabled(false);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The change listener is attached before setRating, so a programmatic change to the
        // starting rating can also enable OK.
        ratingBar.setOnRatingBarChangeListener(this);
        ratingBar.setRating(rating);

        commentsInput.setText(initialComments);

        return view;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        okButton.setEnabled(true);
    }
}
