/*
 * Contract for any type that reports a String name.
 */
package com.tallevex.codec;

public interface Named {
    String getName();
}
