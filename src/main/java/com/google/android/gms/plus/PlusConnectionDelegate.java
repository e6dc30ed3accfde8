/*
 * Implements ConnectionApi by passing each feature query and listener call to the ConnectionClient
 * stored in a public field, returning the client's results unchanged.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionListener;
import com.google.android.gms.common.ServiceFeature;
import com.google.android.gms.internal.ConnectionClient;

// Forwards every call to the wrapped client.
public final class PlusConnectionDelegate
  implements com.google.android.gms.common.ConnectionApi
{
  /**
   * Never set inside this class; every method dereferences it, so calls made before it is assigned
   * throw NullPointerException.
   */
  public ConnectionClient client;
  
  public final boolean isAvailable(ServiceFeature feature)
  {
    return client.isAvailable(feature);
  }
  
  public final void registerListener(ConnectionListener listener)
  {
    client.registerListener(listener);
  }
  
  public final boolean removeListener(ConnectionListener listener)
  {
    return client.removeListener(listener);
  }
  
  public final void unregisterListener(ConnectionListener listener)
  {
    client.unregisterListener(listener);
  }
}
