package com.tallevex.fragments;

import com.tallevex.dialogs.LinkListener;

import java.util.List;

/**
 * Continues the chain of link prompts once a provider has been linked.
 */
final class SocialLinkCallback
    implements LinkListener
{
    final List list;

    final CheckInFragment fragment;

    SocialLinkCallback(CheckInFragment paramCheckInFragment, List paramList)
    {
        this.fragment = paramCheckInFragment;
        this.list = paramList;
    }

    @Override
    public final void onLinked()
    {
        // The list is shared and shrinks with each call, so the chain ends when it is empty.
        CheckInFragment.linkNextProvider(this.fragment, this.list);
    }
}
