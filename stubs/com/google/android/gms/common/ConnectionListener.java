// Stand-in for a Google Play services connection listener, referenced only by
// com.google.android.gms.plus.PlusConnectionDelegate, which calls none of its members.
package com.google.android.gms.common;

public interface ConnectionListener {
}
