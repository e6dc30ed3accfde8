/*
 * Contract each sync participant implements: report local changes, apply the server's answer, say
 * whether it is enabled, and give its type.
 */
package com.tallevex.services.sync;

import com.tallevex.api.sync.SyncOperation;
import com.tallevex.api.sync.SyncOperationType;

public interface Syncer
{
  public abstract SyncResult sync(SyncOperation operation);

  public abstract SyncOperation getLocalChanges();

  public abstract boolean isEnabled();

  public abstract SyncOperationType getType();
}
