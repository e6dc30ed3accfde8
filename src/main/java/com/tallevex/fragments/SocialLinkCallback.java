package com.tallevex.fragments;

import com.tallevex.dialogs.LinkListener;

import java.util.List;

/**
 * Continues the chain of link prompts once a provider has been linked.
 */
final class SocialLinkCallback
    implements LinkListener
{
    final List providerKeys;

    final CheckInFragment fragment;

    SocialLinkCallback(CheckInFragment fragment, List providerKeys)
    {
        this.fragment = fragment;
        this.providerKeys = providerKeys;
    }

    @Override
    public final void onLinked()
    {
        // The providerKeys is shared and shrinks with each call, so the chain ends when it is empty.
        CheckInFragment.linkNextProvider(this.fragment, this.providerKeys);
    }
}
