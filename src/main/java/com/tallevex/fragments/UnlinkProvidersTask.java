package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.tasks.RemoveSocialProvidersTask;

import java.util.List;

/**
 * Removes the given social providers, then closes the fragment's activity.
 */
final class UnlinkProvidersTask extends RemoveSocialProvidersTask {

    final UnlinkProvidersClickListener dialogListener;

    UnlinkProvidersTask(UnlinkProvidersClickListener dialogListener, Context context, List friends) {
        super(context, friends);
        this.dialogListener = dialogListener;
    }

    @Override
    public final void removeSocialIds(Void result) {
        // Let the base task clear the linked state before the activity is closed.
        super.removeSocialIds(result);

        // The fragment is reached through the dialog listener that started this task.
        dialogListener.fragment.getActivity().finish();
    }
}
