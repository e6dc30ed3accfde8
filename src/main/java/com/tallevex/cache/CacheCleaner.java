/*
 * Background thread that expires DrinkCache entries: it scans at once, then every 30 seconds, and
 * stops once the cache is empty.
 */
package com.tallevex.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CacheCleaner extends Thread {

	final DrinkCache cache;
	
	CacheCleaner(DrinkCache cache)
	{
		this.cache = cache;
	}
	
	@Override
	public final void run(){
		while(cache.drinks.size() > 0){
			
			cache.lock.readLock().lock();
			
			// Ids are gathered under the read lock and removed afterwards under the write lock, so
			// the map never changes while it is iterated.
			List toRemove = new ArrayList();
			
			Iterator it = cache.drinks.values().iterator();
			while(it.hasNext()){
				CacheEntry entry = (CacheEntry)it.next();
				
				// entries older than ten minutes expire
				if(entry.timestamp <=System.currentTimeMillis() - (1000 * 60 * 10)){
					toRemove.add(entry.drink.getId());
				}
			}
			
			cache.lock.readLock().unlock();
			
			cache.lock.writeLock().lock();
			Iterator ids = toRemove.iterator();
			while(ids.hasNext()){
				long drinkId = (long)ids.next();
				cache.drinks.remove(drinkId);
			}
			cache.lock.writeLock().unlock();
			
			if(cache.drinks.size() == 0){
				break;
			}
			
			try {
				// Example: an entry added as the cleaner starts is removed at the first scan at
				// least ten minutes later, roughly 600 to 630 seconds after insertion.
				Thread.sleep(1000 * 30);
			} catch (InterruptedException e) {
				// addDrink interrupts a cleaner only when it starts a new one.
				return;
			}
		}
	}
}
