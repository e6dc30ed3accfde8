// Stand-in for Google Play services' internal connection client, the field type of
// com.google.android.gms.plus.PlusConnectionDelegate, which forwards the ConnectionApi calls to it.
package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionApi;

public interface ConnectionClient extends ConnectionApi {
}
