package com.tallevex.api.sync;

/**
 * <p>Represents the API synchronization operation types</p>
 * <ul>
 *  <li><b>Favorites:</b> Synchronizes favorites.</li>
 *  <li><b>MyBar:</b> Synchronizes drinks in bar.</li>
 *  <li><b>OfflineDrinks:</b> Synchronizes offline drinks.</li>
 *  <li><b>FriendRequests:</b> Synchronizes friend requests.</li>
 *  <li><b>SocialProvider:</b> Synchronizes social provider details.</li>
 * </ul>
 */
public enum SyncOperationType {
	/**
	 * The numbers are the wire values used in JSON and as SyncData keys; changing one breaks
	 * decoding of data already encoded.
	 */
	Favorites(1),
	MyBar(2),
	OfflineDrinks(3),
	FriendRequests(4),
	SocialProvider(5);
	
	private int value;
	
	private SyncOperationType(int value) {
		this.value = value;
	}
	
	/**
	 * Linear scan over the five constants; throws on any unknown value instead of returning null.
	 */
	public static SyncOperationType fromValue(int value) {
		SyncOperationType[] values = SyncOperationType.values();
		
		for(SyncOperationType type : values) {
			if(type.value == value) {
				return type;
			}
		}
		
		throw new IllegalArgumentException("undefined value.");
	}
	
	public final int getValue() {
		return this.value;
	}
}
