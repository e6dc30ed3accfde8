/*
 * Receives the items chosen in a selection dialog; a single tapped item arrives as a one-element
 * list.
 */
package com.tallevex.dialogs;

import java.util.List;

public interface ItemsListener
{
    void onItemsSelected(List items);
}
