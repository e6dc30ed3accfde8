// Stand-in for a Google Play services connection API, written only so that the project's
// com.google.android.gms.plus.PlusConnectionDelegate compiles: the four calls it forwards.
package com.google.android.gms.common;

public interface ConnectionApi {

	boolean isAvailable(ServiceFeature feature);

	void registerListener(ConnectionListener listener);

	boolean removeListener(ConnectionListener listener);

	void unregisterListener(ConnectionListener listener);
}
