/*
 * Shared singleton map from drink id to CacheEntry, guarded by a read-write lock. The first add
 * into an empty map starts a CacheCleaner thread, which removes entries ten minutes after they
 * were added.
 */
package com.tallevex.cache;

import com.tallevex.api.domain.Drink;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DrinkCache {

	ReadWriteLock lock = new ReentrantReadWriteLock();
	
	Map drinks = new Hashtable();
	
	private static final DrinkCache instance = new DrinkCache();
	
	private CacheCleaner cleanerThread;
	
	DrinkCache(){
		
	}
	
	public static DrinkCache getInstance(){
		return instance;
	}
	
	public final void addDrink(Drink drink){
		
		boolean startCleaner = false;
		
		lock.writeLock().lock();
		try{
			// An empty map means any earlier cleaner has stopped or is about to. It is interrupted
			// if still alive and replaced by a fresh one.
			if(drinks.size() == 0){
				startCleaner = true;
				if(cleanerThread != null && cleanerThread.isAlive()){
					cleanerThread.interrupt();
				}
				
				cleanerThread = new CacheCleaner(this); 
			}
			
			CacheEntry entry = new CacheEntry(drink);
			drinks.put(drink.getId(), entry);
			
			// The entry is put before the thread starts, so the new cleaner's first size check
			// sees it and does not exit at once.
			if(startCleaner){
				cleanerThread.start();
			}
			
		}finally{
			lock.writeLock().unlock();
		}
	}
	
	public final boolean containsDrink(long drinkId){
		lock.readLock().lock();
		try{
			return drinks.containsKey(drinkId);
		}finally{
			lock.readLock().unlock();
		}
	}
	
	public final Drink getDrink(long drinkId){
		lock.readLock().lock();
		CacheEntry entry = (CacheEntry)drinks.get(drinkId);
		lock.readLock().unlock();
		return entry.drink;
	}
	
	public final void removeDrink(long drinkId){
		lock.writeLock().lock();
		try{
			drinks.remove(drinkId);
		}finally{
			lock.writeLock().unlock();
		}
	}
}
