/*
 * Starts the intent delivered as the callback result from the fragment with request code 1, so its
 * result comes back to onActivityResult like an edit.
 */
package com.tallevex.fragments;

import android.content.Intent;

import com.tallevex.util.Callback;

final class StartForResultCallback implements Callback {
    private final DisplayDrinkFragment fragment;
    StartForResultCallback(DisplayDrinkFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(Object result) {
        Intent intent = (Intent) result;
        fragment.startActivityForResult(intent, 1);
    }
}
