/*
 * Holds the product id and price taken from one entry of a SKU details list.
 */
package com.tallevex.services.billing;

import com.tallevex.codec.CodecException;
import com.tallevex.codec.JsonObject;

public final class SkuDetails
{
	public String productId;
	private String price;

	public SkuDetails(JsonObject json) throws CodecException
	{
		this.productId = json.getString("productId");
		this.price = json.getString("price");
	}

	/**
	 * String conversion shows the price, for example wherever items are rendered by toString.
	 */
	@Override
	public final String toString()
	{
		return this.price;
	}
}
