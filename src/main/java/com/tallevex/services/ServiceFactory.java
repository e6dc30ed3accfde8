/*
 * Static factory that gives callers each mobile service through its interface while the
 * ApiClient-based classes stay behind it. Every method builds a new instance around the given
 * context. Nothing is cached or shared between callers, and each instance carries its own URL, log
 * tag and encryption flag.
 */
package com.tallevex.services;

import android.content.Context;

import com.tallevex.api.DrinkService;
import com.tallevex.api.ErrorService;
import com.tallevex.api.FriendService;
import com.tallevex.api.IngredientService;
import com.tallevex.api.LocationService;
import com.tallevex.api.UserService;

/**
 * This factory is used by other parts of the app to fetch a mobile service that they can use
 */
public final class ServiceFactory
{
	public static DrinkService createDrinkService(Context context)
	{
		return new DrinkServiceImpl(context);
	}

	public static ErrorService createErrorService(Context context)
	{
		return new ErrorServiceImpl(context);
	}

	public static IngredientService createIngredientService(Context context)
	{
		return new IngredientServiceImpl(context);
	}

	public static UserService createUserService(Context context)
	{
		return new UserServiceImpl(context);
	}

	public static LocationService createLocationService(Context context)
	{
		return new LocationServiceImpl(context);
	}

	public static FriendService createFriendService(Context context)
	{
		return new FriendServiceImpl(context);
	}
}
