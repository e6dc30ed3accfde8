/*
 * Base for the app's dialogs: it applies the dialog theme and reports dismissal to an optional
 * DismissListener.
 */
package com.tallevex.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.tallevex.R;

public class BaseDialog extends DialogFragment
{
    private DismissListener dismissListener;

    public final void setDismissListener(DismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }

    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A subclass that calls super and then setStyle again replaces this theme, since the later
        // call wins.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_TalleVex_Dialog);
    }

    public void onDismiss (DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // The listener is told after the fragment's own dismiss handling; with no listener set,
        // dismissal is silent.
        if (dismissListener != null)
        {
            dismissListener.onDismissed();
        }
    }
}
