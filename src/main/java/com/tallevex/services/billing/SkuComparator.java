/*
 * Orders SkuDetails by the position of their product id in BillingHelper.donateSkus.
 */
package com.tallevex.services.billing;

import java.util.Comparator;

final class SkuComparator implements Comparator
{

	final BillingHelper helper;

	SkuComparator(BillingHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final int compare(Object first, Object second)
	{
		SkuDetails left = (SkuDetails) first;
		SkuDetails right = (SkuDetails) second;
		int leftIndex = BillingHelper.donateSkus.indexOf(left.productId);
		int rightIndex = BillingHelper.donateSkus.indexOf(right.productId);

		// Example: donate.10 has index 2 and donate.1 index 0, so donate.1 sorts first. An
		// unlisted id has index -1 and sorts before all listed ones.
		return leftIndex < rightIndex ? -1 : leftIndex == rightIndex ? 0 : 1;
	}
}
