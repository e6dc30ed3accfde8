/*
 * Stores each value behind a SoftReference, so the collector may clear values and readers must
 * expect null.
 */
package com.tallevex.image;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Map;

public class SoftCache {

    Map entries = new Hashtable();

    public final Object put(Object key, Object value) {
        SoftReference reference = (SoftReference) entries.put(key, new SoftReference(value));
        // Returns the replaced value, or null if there was none or it was already cleared.
        return reference == null ? null : reference.get();
    }

}
