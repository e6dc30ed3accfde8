package com.tallevex.api;

import com.tallevex.api.domain.CheckIn;
import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.sync.SyncData;

import java.util.List;

/**
 * Every call can fail with ApiException; callers handle failure rather than checking a null
 * result.
 */
public interface UserService
{
	/**
	 * Server clock value, for comparing timestamps against the server rather than the device.
	 */
	long getServerTime() throws ApiException;
	
	CheckInResult checkIn(CheckIn checkin) throws ApiException;
	
	CreateUserResult createUser(User user) throws ApiException;
	
	LoginResult login(LoginRequest user) throws ApiException;
	
	/**
	 * Sends local sync data and returns the data the server hands back.
	 */
	SyncData sync(SyncData data) throws ApiException;
	
	List listCheckInsByDrink(Integer drinkId) throws ApiException;
	
	void deleteCheckIn(Long checkInId) throws ApiException;
	
	void deleteUserByName(String name) throws ApiException;
	
	void deleteCheckIns(List ids) throws ApiException;
	
	User getUser(Long userId) throws ApiException;
	
	List listFriendsByUser(Integer userId) throws ApiException;
	
	List searchUsers(String q) throws ApiException;
	
	void logout() throws ApiException;
	
	List listUsers() throws ApiException;

	void removeFriend(Long friendId) throws ApiException;
	
	void deleteUser(Long id) throws ApiException;

}
