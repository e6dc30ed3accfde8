/*
 * Declares the remote operations available to the signed-in user: check-ins, account creation and
 * login, data sync, drinks, device registration, social providers and user lookups. Every method
 * can throw ApiException, so callers must handle failure on each call. The List returns carry no
 * element type, so callers cast the elements themselves.
 */
package com.tallevex.api;

import com.tallevex.api.domain.CheckIn;
import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.sync.SyncData;

import java.util.List;

public interface UserService
{
	/**
	 * The id of the user the requests are made for.
	 */
	long getLoggedInUserId() throws ApiException;
	
	CheckInResult checkIn(CheckIn checkin) throws ApiException;
	
	CreateUserResult createUser(User user) throws ApiException;
	
	LoginResult login(LoginRequest user) throws ApiException;
	
	SyncData sync(SyncData data) throws ApiException;
	
	List getMyDrinks(Integer userId) throws ApiException;
	
	void deleteCheckIn(Long checkInId) throws ApiException;
	
	void registerDevice(String registrationId) throws ApiException;
	
	void removeSocialProviders(List providerIds) throws ApiException;
	
	User getUser(Long userId) throws ApiException;
	
	List getMyCheckIns(Integer userId) throws ApiException;
	
	List searchUsers(String q) throws ApiException;
	
	void unregisterDevice() throws ApiException;
	
	List getHiddenDrinks() throws ApiException;

	void hideDrink(Long drinkId) throws ApiException;
	
	void unhideDrink(Long drinkId) throws ApiException;

}
