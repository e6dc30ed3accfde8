/*
 * Picks which button row SelectItemsDialog shows: none, OK/Cancel or Add/Cancel.
 */
package com.tallevex.dialogs;

public enum ButtonMode
{
    None,
    OkCancel,
    AddCancel
}
