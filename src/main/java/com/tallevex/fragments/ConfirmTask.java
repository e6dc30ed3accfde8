package com.tallevex.fragments;

import android.content.Context;

import com.tallevex.tasks.ListBackgroundTask;

import java.util.List;

final class ConfirmTask extends ListBackgroundTask {

    final ConfirmDialogClickListener dialogListener;

    ConfirmTask(ConfirmDialogClickListener dialogListener, Context context, List friends) {
        super(context, friends);
        this.dialogListener = dialogListener;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Let the base task finish its own post-execute work before the activity is closed.
        super.onPostExecute(result);

        dialogListener.fragment.getActivity().finish();
    }
}
