/*
 * Converts between java.util.UUID and its text form through static methods; getInstance creates
 * one shared instance on its first call.
 */
package com.tallevex.api.converters;

import java.util.UUID;

public class UUIDConverter implements Converter {

	private static UUIDConverter instance; 
	
	public static UUIDConverter getInstance(){
		if(instance == null){
			instance = new UUIDConverter();
		}
		return instance;
	}
	
	public static Object uuidToString(UUID uuid) {
		return uuid.toString();
	}
	
	public static UUID stringToUuid(String uuid){
		return UUID.fromString(uuid);
	}
}
