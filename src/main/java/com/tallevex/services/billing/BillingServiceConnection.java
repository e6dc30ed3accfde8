/*
 * Reports the result of binding the billing service back to BillingHelper by writing its
 * package-visible fields.
 */
package com.tallevex.services.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Setup counts as successful only when isBillingSupported answers 0, and only then is
 * helper.setupDone set. Any other answer or a RemoteException reports false; a null listener is
 * skipped.
 */
final class BillingServiceConnection implements ServiceConnection
{

	final BillingHelper helper;
	final SetupListener listener;

	BillingServiceConnection(BillingHelper helper, SetupListener listener)
	{
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		// service is stored before the support check, so it stays set even when setup is reported
		// as failed.
		helper.service = IInAppBillingService.Stub.asInterface(service);
		String packageName = this.helper.context.getPackageName();

		try
		{
			int response = this.helper.service.isBillingSupported(3, packageName, "inapp");

			if (response == 0)
			{
				helper.setupDone = true;
				if (listener != null)
				{
					listener.onSetupFinished(true);
				}
			}
			else if (this.listener != null)
			{
				this.listener.onSetupFinished(false);
			}
		}
		catch (RemoteException ex)
		{
			if (this.listener != null)
			{
				this.listener.onSetupFinished(false);
			}
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		// Only service is cleared; setupDone keeps its value.
		this.helper.service = null;
	}
}
