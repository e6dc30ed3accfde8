/*
 * A public final class with no declared members or state.
 */
package com.tallevex;

public final class EmptyMarker {
}
