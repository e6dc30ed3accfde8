// Stand-in for the Google Play billing service that answers the intent
// com.android.vending.billing.InAppBillingService.BIND. It answers unpaid: nothing is owned and a
// buy intent completes no purchase. Only a test's own call to recordPurchase records one.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StubBillingService extends Service {

	/** Owned skus, each with its purchase token. */
	private static final Map<String, String> purchases = new LinkedHashMap<String, String>();

	/**
	 * Records a purchase of the sku, for tests.
	 * @return the purchase data JSON text, as a completed purchase hands it back in the
	 *         INAPP_PURCHASE_DATA extra
	 */
	public static synchronized String recordPurchase(String sku) {
		String token = UUID.randomUUID().toString();
		purchases.put(sku, token);
		Map<String, String> data = new HashMap<String, String>();
		data.put("productId", sku);
		data.put("purchaseToken", token);
		return new JSONObject(data).toString();
	}

	/** Forgets every purchase, for tests. */
	public static synchronized void clearPurchases() {
		purchases.clear();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new BillingBinder();
	}

	final class BillingBinder extends IInAppBillingService.Stub {

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
		}

		/** Details of the skus asked whose name ends in a whole number of dollars (the donations). */
		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			ArrayList<String> details = new ArrayList<String>();
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				String dollars = sku.substring(sku.lastIndexOf('.') + 1);
				if (dollars.matches("[0-9]+")) {
					Map<String, String> json = new HashMap<String, String>();
					json.put("productId", sku);
					json.put("type", type);
					json.put("price", "$" + dollars + ".00");
					details.add(new JSONObject(json).toString());
				}
			}
			Bundle result = response(0);
			result.putStringArrayList("DETAILS_LIST", details);
			return result;
		}

		/** A buy intent that only sends a broadcast nobody answers, so no purchase completes. */
		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			synchronized (StubBillingService.class) {
				if (purchases.containsKey(sku)) {
					return response(7);
				}
			}
			Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage(packageName).putExtra("productId", sku);
			Bundle result = response(0);
			result.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(StubBillingService.this, 0, buy, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
			return result;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle result = response(0);
			synchronized (StubBillingService.class) {
				// Only the sku list is given. The Play service also returns
				// INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST, paged by continuation
				// token.
				result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(purchases.keySet()));
			}
			return result;
		}

		/** Removes the purchase with the token: 0 when found, else 8 (not owned). */
		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			synchronized (StubBillingService.class) {
				return purchases.values().remove(purchaseToken) ? 0 : 8;
			}
		}

		private Bundle response(int code) {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", code);
			return result;
		}
	}
}
