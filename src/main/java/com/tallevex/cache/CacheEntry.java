/*
 * Cached drink together with its creation time, used for expiry.
 */
package com.tallevex.cache;

import com.tallevex.api.domain.Drink;

final class CacheEntry {
	long timestamp = System.currentTimeMillis();
	Drink drink;
	
	public CacheEntry(Drink drink){
		this.drink = drink;
	}
}
