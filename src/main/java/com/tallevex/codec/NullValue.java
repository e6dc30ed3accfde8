/*
 * Placeholder whose equals matches null or itself, with a fixed hash of 1 and the string form
 * "null".
 */
package com.tallevex.codec;

final class NullValue {
    private NullValue() {
    }

    // Package-level entry point; the no-argument constructor stays private.
    NullValue(byte unused) {
        // Delegates to the private constructor and ignores the byte.
        this();
    }

    @Override
    public final boolean equals(Object o) {
        return o == null || o == this;
    }

    @Override
    public final int hashCode() {
        return 1;
    }

    @Override
    public final String toString() {
        return "null";
    }
}
