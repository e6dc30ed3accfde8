/*
 * Called by the social link web client after an account link succeeds.
 */
package com.tallevex.dialogs;

public interface LinkListener
{
    void onLinked();
}
