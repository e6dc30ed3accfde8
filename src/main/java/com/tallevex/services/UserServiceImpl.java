/*
 * Implements the user service on top of ApiClient with the service name user. Each method sets its
 * action, then the encryption flag, then passes its argument to call and casts the reply data to
 * its return type; void methods discard the reply. The URL and flag are instance fields, so every
 * method must set both before call, or it would reuse the values left by the previous call.
 */
package com.tallevex.services;

import android.content.Context;

import com.tallevex.api.CheckInResult;
import com.tallevex.api.CreateUserResult;
import com.tallevex.api.LoginRequest;
import com.tallevex.api.LoginResult;
import com.tallevex.api.UserService;
import com.tallevex.api.domain.CheckIn;
import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.sync.SyncData;

import java.util.List;

/**
 * These calls send encrypted payloads: the logged-in id, create, login, sync, getUser, searchUsers
 * and both device registration calls. All check-in, drink, hidden-drink and social-provider calls
 * go as plain JSON.
 */
public final class UserServiceImpl extends ApiClient implements UserService
{
	public UserServiceImpl(Context context)
	{
		super(context, "user");
	}

	@Override
	public final long getLoggedInUserId() throws ApiException
	{
		setAction("getLoggedInUserId");
		encryptPayloads = true;
		// No data is sent. The reply is read as any Number, so whichever numeric type the codec
		// produced converts to long.
		return ((Number) call(null)).longValue();
	}

	@Override
	public final CheckInResult checkIn(CheckIn checkIn) throws ApiException
	{
		setAction("checkin");
		encryptPayloads = false;
		return (CheckInResult) call(checkIn);
	}

	@Override
	public final CreateUserResult createUser(User user) throws ApiException
	{
		setAction("create");
		encryptPayloads = true;
		return (CreateUserResult) call(user);
	}

	@Override
	public final LoginResult login(LoginRequest request) throws ApiException
	{
		setAction("login");
		encryptPayloads = true;
		return (LoginResult) call(request);
	}

	@Override
	public final SyncData sync(SyncData syncData) throws ApiException
	{
		setAction("sync");
		encryptPayloads = true;
		return (SyncData) call(syncData);
	}

	@Override
	public final List getMyDrinks(Integer userId) throws ApiException
	{
		setAction("getMyDrinks");
		encryptPayloads = false;
		return (List) call(userId);
	}

	@Override
	public final void deleteCheckIn(Long checkinId) throws ApiException
	{
		setAction("deleteCheckIn");
		encryptPayloads = false;
		// The reply data is discarded; only a thrown ApiException signals failure.
		call(checkinId);
	}

	@Override
	public final void registerDevice(String deviceRegistration) throws ApiException
	{
		setAction("registerC2DM");
		encryptPayloads = true;
		call(deviceRegistration);
	}

	@Override
	public final void removeSocialProviders(List providerIds) throws ApiException
	{
		setAction("removeSocialProvider");
		encryptPayloads = false;
		call(providerIds);
	}

	@Override
	public final User getUser(Long userId) throws ApiException
	{
		// The action name differs from the method name: getUser posts to getUserLoaded.
		setAction("getUserLoaded");
		encryptPayloads = true;
		return (User) call(userId);
	}

	@Override
	public final List getMyCheckIns(Integer userId) throws ApiException
	{
		setAction("getMyCheckins");
		encryptPayloads = false;
		return (List) call(userId);
	}

	@Override
	public final List searchUsers(String query) throws ApiException
	{
		setAction("searchUsers");
		encryptPayloads = true;
		return (List) call(query);
	}

	@Override
	public final void unregisterDevice() throws ApiException
	{
		setAction("unregisterC2DM");
		encryptPayloads = true;
		call(null);
	}

	@Override
	public final List getHiddenDrinks() throws ApiException
	{
		setAction("getHiddenDrinks");
		encryptPayloads = false;
		return (List) call(null);
	}

	@Override
	public final void hideDrink(Long drinkId) throws ApiException
	{
		setAction("hideDrink");
		encryptPayloads = false;
		call(drinkId);
	}

	@Override
	public final void unhideDrink(Long drinkId) throws ApiException
	{
		setAction("unhideDrink");
		encryptPayloads = false;
		call(drinkId);
	}
}
