/*
 * Callback that BaseDialog invokes after one of its dialogs is dismissed.
 */
package com.tallevex.dialogs;

public interface DismissListener
{
    void onDismissed();
}
