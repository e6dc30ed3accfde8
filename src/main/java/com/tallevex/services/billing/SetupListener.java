package com.tallevex.services.billing;

/**
 * Callback interface for listening to setup completion.
 */
public interface SetupListener
{
	/**
	 * Called to notify that setup is complete.
	 *
	 * @param success True if setup was successful, false otherwise.
	 */
	void onSetupFinished(boolean success);
}
