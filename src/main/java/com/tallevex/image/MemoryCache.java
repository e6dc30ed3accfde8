/*
 * Eagerly created process-wide SoftCache shared by ImageLoader and the download task.
 */
package com.tallevex.image;

public final class MemoryCache extends SoftCache {
	
	private MemoryCache() {}
	private static MemoryCache instance = new MemoryCache();
	
	public static MemoryCache getInstance() {
		return instance;
	}
}
