/*
 * Keeps a fixed two-way table between Class objects and small integer ids, built once when the
 * single shared instance is created. The constructor loads each class by name and enters it in
 * both maps under the same id, so getId and getClassForId undo each other for every registered
 * pair. Looking up an unregistered class or id throws IllegalArgumentException carrying the class
 * name or the id. The ids have gaps, and the JDK types Long and String sit beside the application
 * types at 99 and 101.
 */
package com.tallevex.codec;

import java.util.HashMap;
import java.util.Map;

// Two-way mapping between API classes and their numeric type ids.
public final class TypeIdRegistry {
	
	/**
	 * Created eagerly during class initialization, so the whole table exists before getInstance
	 * can return. If any listed class cannot be loaded, the constructor throws and the class fails
	 * to initialize.
	 */
	private static final TypeIdRegistry instance = new TypeIdRegistry ();
	
	/**
	 * Raw map from Class to boxed Integer id, so getId must cast what it reads.
	 */
	private Map classToId = new HashMap ();
	/**
	 * Inverse of classToId. Every pair must be put into both maps, or one direction of lookup
	 * would fail while the other succeeds.
	 */
	private Map idToClass = new HashMap ();
	
	public static TypeIdRegistry getInstance () {
		return instance;
	}
	
	/**
	 * Each entry takes two lines, one put per map, each with its own loadClass call. To add a
	 * type, add both lines with the same id and an unused number such as 3, 20 or 23. A reused id
	 * would overwrite the idToClass entry while two classes still map to that id in classToId.
	 */
	TypeIdRegistry () {
		// Example: DrinksByNameRequest gets id 1, so getId(DrinksByNameRequest.class) returns 1
		// and getClassForId(1) returns that class.
		classToId.put (loadClass ("com.tallevex.api.drinks.DrinksByNameRequest"), new Integer(1));
		idToClass.put (new Integer(1), loadClass ("com.tallevex.api.drinks.DrinksByNameRequest"));
		classToId.put (loadClass ("com.tallevex.api.drinks.DrinksByNameResult"), new Integer(2));
		idToClass.put (new Integer(2), loadClass ("com.tallevex.api.drinks.DrinksByNameResult"));
		classToId.put (loadClass ("com.tallevex.api.SearchParams"), new Integer(4));
		idToClass.put (new Integer(4), loadClass ("com.tallevex.api.SearchParams"));
		classToId.put (loadClass ("com.tallevex.api.MobileRequest"), new Integer(5));
		idToClass.put (new Integer(5), loadClass ("com.tallevex.api.MobileRequest"));
		classToId.put (loadClass ("com.tallevex.api.MobileResponse"), new Integer(6));
		idToClass.put (new Integer(6), loadClass ("com.tallevex.api.MobileResponse"));
		classToId.put (loadClass ("com.tallevex.api.AuthSection"), new Integer(7));
		idToClass.put (new Integer(7), loadClass ("com.tallevex.api.AuthSection"));
		classToId.put (loadClass ("com.tallevex.api.domain.Drink"), new Integer(8));
		idToClass.put (new Integer(8), loadClass ("com.tallevex.api.domain.Drink"));
		classToId.put (loadClass ("com.tallevex.api.domain.DrinkIngredient"), new Integer(9));
		idToClass.put (new Integer(9), loadClass ("com.tallevex.api.domain.DrinkIngredient"));
		classToId.put (loadClass ("com.tallevex.api.domain.Measurement"), new Integer(10));
		idToClass.put (new Integer(10), loadClass ("com.tallevex.api.domain.Measurement"));
		classToId.put (loadClass ("com.tallevex.api.domain.Ingredient"), new Integer(11));
		idToClass.put (new Integer(11), loadClass ("com.tallevex.api.domain.Ingredient"));
		classToId.put (loadClass ("com.tallevex.api.domain.AlcoholType"), new Integer(12));
		idToClass.put (new Integer(12), loadClass ("com.tallevex.api.domain.AlcoholType"));
		classToId.put (loadClass ("com.tallevex.api.domain.User"), new Integer(13));
		idToClass.put (new Integer(13), loadClass ("com.tallevex.api.domain.User"));
		classToId.put (loadClass ("com.tallevex.api.domain.BarItem"), new Integer(14));
		idToClass.put (new Integer(14), loadClass ("com.tallevex.api.domain.BarItem"));
		classToId.put (loadClass ("com.tallevex.api.domain.Error"), new Integer(15));
		idToClass.put (new Integer(15), loadClass ("com.tallevex.api.domain.Error"));
		classToId.put (loadClass ("com.tallevex.api.domain.Favorite"), new Integer(16));
		idToClass.put (new Integer(16), loadClass ("com.tallevex.api.domain.Favorite"));
		classToId.put (loadClass ("com.tallevex.api.domain.Rating"), new Integer(17));
		idToClass.put (new Integer(17), loadClass ("com.tallevex.api.domain.Rating"));
		classToId.put (loadClass ("com.tallevex.api.CreateUserResult"), new Integer(18));
		idToClass.put (new Integer(18), loadClass ("com.tallevex.api.CreateUserResult"));
		classToId.put (loadClass ("com.tallevex.api.LoginRequest"), new Integer(19));
		idToClass.put (new Integer(19), loadClass ("com.tallevex.api.LoginRequest"));
		classToId.put (loadClass ("com.tallevex.api.sync.SyncMessage"), new Integer(21));
		idToClass.put (new Integer(21), loadClass ("com.tallevex.api.sync.SyncMessage"));
		classToId.put (loadClass ("com.tallevex.api.LoginResult"), new Integer(22));
		idToClass.put (new Integer(22), loadClass ("com.tallevex.api.LoginResult"));
		classToId.put (loadClass ("com.tallevex.api.search.SearchResult"), new Integer(24));
		idToClass.put (new Integer(24), loadClass ("com.tallevex.api.search.SearchResult"));
		classToId.put (loadClass ("com.tallevex.api.domain.RatingView"), new Integer(25));
		idToClass.put (new Integer(25), loadClass ("com.tallevex.api.domain.RatingView"));
		classToId.put (loadClass ("com.tallevex.api.drinks.SaveDrinkResult"), new Integer(26));
		idToClass.put (new Integer(26), loadClass ("com.tallevex.api.drinks.SaveDrinkResult"));
		classToId.put (loadClass ("com.tallevex.api.domain.Glass"), new Integer(27));
		idToClass.put (new Integer(27), loadClass ("com.tallevex.api.domain.Glass"));
		classToId.put (loadClass ("com.tallevex.api.domain.Location"), new Integer(28));
		idToClass.put (new Integer(28), loadClass ("com.tallevex.api.domain.Location"));
		classToId.put (loadClass ("com.tallevex.api.domain.CheckIn"), new Integer(29));
		idToClass.put (new Integer(29), loadClass ("com.tallevex.api.domain.CheckIn"));
		classToId.put (loadClass ("com.tallevex.api.domain.CheckInView"), new Integer(30));
		idToClass.put (new Integer(30), loadClass ("com.tallevex.api.domain.CheckInView"));
		classToId.put (loadClass ("com.tallevex.api.location.LocationSearch"), new Integer(31));
		idToClass.put (new Integer(31), loadClass ("com.tallevex.api.location.LocationSearch"));
		classToId.put (loadClass ("com.tallevex.api.location.PlacesSearchResult"), new Integer(32));
		idToClass.put (new Integer(32), loadClass ("com.tallevex.api.location.PlacesSearchResult"));
		classToId.put (loadClass ("com.tallevex.api.location.Location"), new Integer(33));
		idToClass.put (new Integer(33), loadClass ("com.tallevex.api.location.Location"));
		classToId.put (loadClass ("com.tallevex.api.domain.FriendRequest"), new Integer(34));
		idToClass.put (new Integer(34), loadClass ("com.tallevex.api.domain.FriendRequest"));
		classToId.put (loadClass ("com.tallevex.api.domain.FriendRequestUpdate"), new Integer(35));
		idToClass.put (new Integer(35), loadClass ("com.tallevex.api.domain.FriendRequestUpdate"));
		classToId.put (loadClass ("com.tallevex.api.domain.AddFriendRequest"), new Integer(36));
		idToClass.put (new Integer(36), loadClass ("com.tallevex.api.domain.AddFriendRequest"));
		classToId.put (loadClass ("com.tallevex.api.CheckInResult"), new Integer(37));
		idToClass.put (new Integer(37), loadClass ("com.tallevex.api.CheckInResult"));
		classToId.put (loadClass ("com.tallevex.api.Badge"), new Integer(38));
		idToClass.put (new Integer(38), loadClass ("com.tallevex.api.Badge"));
		classToId.put (loadClass ("com.tallevex.api.sync.SyncOperation"), new Integer(39));
		idToClass.put (new Integer(39), loadClass ("com.tallevex.api.sync.SyncOperation"));
		classToId.put (loadClass ("java.lang.Long"), new Integer(99));
		idToClass.put (new Integer(99), loadClass ("java.lang.Long"));
		classToId.put (loadClass ("com.tallevex.api.util.ApiCollection"), new Integer(100));
		idToClass.put (new Integer(100), loadClass ("com.tallevex.api.util.ApiCollection"));
		classToId.put (loadClass ("java.lang.String"), new Integer(101));
		idToClass.put (new Integer(101), loadClass ("java.lang.String"));
		classToId.put (loadClass ("com.tallevex.api.sync.SyncData"), new Integer(102));
		idToClass.put (new Integer(102), loadClass ("com.tallevex.api.sync.SyncData"));
		classToId.put (loadClass ("com.tallevex.api.util.LongIntegerHashMap"), new Integer(103));
		idToClass.put (new Integer(103), loadClass ("com.tallevex.api.util.LongIntegerHashMap"));

	}
	
	/**
	 * Class.forName also initializes the named class. The checked ClassNotFoundException is
	 * wrapped in an unchecked IllegalArgumentException, so the constructor needs no throws clause.
	 */
	private static Class loadClass (String className) {
		try {
			return Class.forName (className);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException (e);
		}
	}
	
	public final int getId (Class type) {
		// HashMap lookup compares Class keys exactly, so a subclass of a registered type is not
		// found. A null argument gets past this get, but then fails with NullPointerException at
		// getName on the next line.
		Integer id = (Integer) classToId.get (type);
		if (id == null) {
			// The exception message is only the class name, e.g. "java.lang.Integer", which is not
			// registered.
			throw new IllegalArgumentException (type.getName ());
		}
		return id.intValue ();
	}
	
	public final Class getClassForId (int id) {
		// Boxes the int for the lookup. Integer keys compare by value, so the new instance matches
		// the stored key.
		Class clazz = (Class) idToClass.get (new Integer (id));
		if (clazz == null) {
			// Unregistered ids, e.g. 3, 20 or 50, throw with the id as the message.
			throw new IllegalArgumentException (Integer.toString (id));
		}
		return clazz;
	}
	
}
