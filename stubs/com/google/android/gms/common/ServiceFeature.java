// Stand-in for a Google Play services feature handle, referenced only by
// com.google.android.gms.plus.PlusConnectionDelegate, which calls none of its members.
package com.google.android.gms.common;

public interface ServiceFeature {
}
