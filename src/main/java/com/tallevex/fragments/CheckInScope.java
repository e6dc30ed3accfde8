/*
 * Names two kinds of check-in list: MyCheckIns and Other.
 */
package com.tallevex.fragments;

public enum CheckInScope {
    MyCheckIns,
    Other
}
