/*
 * Wraps a bound in-app billing service. startSetup binds it, the connection callback fills in
 * service and setupDone, and the other methods then use service to fetch buy intents, handle
 * purchase results, restore owned items and list donation products. Buying the upgrade product
 * turns ads off through the show_ads preference and a broadcast, restoring without that product
 * turns them back on, and donation purchases are consumed. Remote and JSON errors are logged and
 * lead to null, an empty or partial list, or no action.
 */
package com.tallevex.services.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonObject;
import com.tallevex.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Helper for communicating with the in-app billing API
 */
public final class BillingHelper
{

	private static final String LOG_TAG = "InAppBillingHelper";

	/**
	 * Always the application context, set in the constructor; BillingServiceConnection reads its
	 * package name.
	 */
	Context context;

	/**
	 * List of donation skus
	 */
	static final List donateSkus = Arrays.asList("com.tallevex.donate.1", "com.tallevex.donate.5",
			"com.tallevex.donate.10", "com.tallevex.donate.20");

	/**
	 * Service connection object for establishing the in app billing service
	 */
	private ServiceConnection connection;

	/**
	 * In-app billing remote service interface
	 */
	IInAppBillingService service;

	/**
	 * True if internals are set up correctly
	 */
	boolean setupDone;

	public BillingHelper(Context context)
	{
		this.context = context.getApplicationContext();
	}

	/**
	 * Needs the service connected by startSetup. Returns null unless the service answers with code
	 * 0; code 7 also shows a toast.
	 */
	public final PendingIntent getBuyIntent(String productId)
	{
		return queryBuyIntent(productId);
	}

	private PendingIntent queryBuyIntent(String productId)
	{
		PendingIntent pendingIntent = null;

		try
		{
			Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), productId, "inapp", null);
			int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");

			if (responseCode == 0)
			{
				pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
			}
			else if (responseCode == 7)
			{
				showToast("You already own this");
			}
		}
		catch (RemoteException ex)
		{
			Log.e(LOG_TAG, "Error getting buy intent for " + productId, ex);
		}
		return pendingIntent;
	}

	private void showToast(String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * A missing purchase-data extra does nothing, and product ids other than the upgrade and
	 * donation ones are ignored.
	 */
	public final void processPurchaseResult(Intent data)
	{
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

		if (purchaseData != null)
		{
			try
			{
				JsonObject jsonPurchase = new JsonObject(purchaseData);
				String productId = jsonPurchase.getString("productId");
				// what was purchased
				if ("dtt_plus".equals(productId))
				{
					showToast("Drink To This Plus successfully purchased. You are now ad free");
					removeAds();
				}
				else if (donateSkus.contains(productId))
				{
					showToast("Thanks so much for donating. You're awesome!");
					String purchaseToken = jsonPurchase.getString("purchaseToken");

					// Consuming uses the purchaseToken from the same JSON. The toast has already
					// been shown, so a RemoteException here is only logged.
					service.consumePurchase(3, context.getPackageName(), purchaseToken);
				}
			}
			catch (CodecException parseError)
			{
				Log.e(LOG_TAG, "Error parsing JSON", parseError);
			}
			catch (RemoteException ex)
			{
				Log.e(LOG_TAG, "Error consuming purchase", ex);
			}
		}
	}

	private void removeAds()
	{
		AppPreferences.setBoolean("show_ads", false);
		context.sendBroadcast(new Intent("com.tallevex.remove.ads"));
	}

	/**
	 * Throws once setup has completed. When no billing service is found, the listener hears false
	 * at once; otherwise it hears the outcome later from BillingServiceConnection.
	 */
	public final void startSetup(final SetupListener listener)
	{
		if (setupDone)
		{
			throw new IllegalStateException("Instance is already setup");
		}

		connection = new BillingServiceConnection(this, listener);

		if (isBillingSupported())
		{
			context.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), connection,
					Context.BIND_AUTO_CREATE);
		}
		else if (listener != null)
		{
			listener.onSetupFinished(false);
		}
	}

	/**
	 * Only checks that some service answers the bind intent; real billing support is checked after
	 * binding.
	 */
	public final boolean isBillingSupported()
	{
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

		boolean result;

		List queryList = context.getPackageManager().queryIntentServices(serviceIntent, 0);
		result = !queryList.isEmpty();
		return result;
	}

	/**
	 * On code 0, owning the upgrade product removes ads, and anything else, including a null item
	 * list, re-enables them. Other codes or a RemoteException change nothing.
	 */
	public final void restorePurchases()
	{
		try
		{
			Bundle ownedItems = service.getPurchases(3, context.getPackageName(), "inapp", (String) null);
			int response = ownedItems.getInt("RESPONSE_CODE");

			if (response == 0)
			{
				List ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

				if (ownedSkus != null && ownedSkus.contains("dtt_plus"))
				{
					removeAds();
				}
				else
				{
					AppPreferences.setBoolean("show_ads", true);
					context.sendBroadcast(new Intent("com.tallevex.reenable.ads"));
				}
			}
		}
		catch (RemoteException ex)
		{
			Log.e(LOG_TAG, "Error restoring purchases", ex);
		}
	}

	/**
	 * Returns the donation details in donateSkus order, whatever order the service lists them in.
	 * On a remote error the list is empty; on a JSON error it keeps the entries parsed before the
	 * bad one.
	 */
	public final List getDonateSkus()
	{
		final List skuList = new ArrayList();

		try
		{
			Bundle querySkuDetails = new Bundle();
			querySkuDetails.putStringArrayList("ITEM_ID_LIST", new ArrayList(donateSkus));
			Bundle skuDetails = service.getSkuDetails(3, context.getPackageName(), "inapp", querySkuDetails);

			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response == 0)
			{
				List responseList = skuDetails.getStringArrayList("DETAILS_LIST");

				for (Iterator iterator = responseList.iterator(); iterator.hasNext(); )
				{
					String thisResponse = (String) iterator.next();
					SkuDetails details = new SkuDetails(new JsonObject(thisResponse));

					skuList.add(details);
				}
			}
		}
		catch (RemoteException ex)
		{
			Log.e(LOG_TAG, "Error getting donate skus", ex);
		}
		catch (CodecException parseEx)
		{
			Log.e(LOG_TAG, "Error parsing JSON", parseEx);
		}

		Collections.sort(skuList, new SkuComparator(this));

		return skuList;
	}

	public final PendingIntent getUpgradePurchaseIntent()
	{
		return queryBuyIntent("dtt_plus");
	}

	/**
	 * Clears the fields so that startSetup can run again. A second call finds connection null and
	 * only resets setupDone.
	 */
	public final void dispose()
	{
		setupDone = false;

		if (connection != null)
		{

			if (context != null)
			{
				context.unbindService(connection);
			}

			connection = null;
			service = null;
		}
	}
}
