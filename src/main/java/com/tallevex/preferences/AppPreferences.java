/*
 * Wraps one private SharedPreferences file, "tallevex", in static helpers. Every method except
 * init reads or writes through the static prefs field, so init must run before any of them. Each
 * setter opens an editor, makes one change and commits it. A linked social provider is recorded as
 * a key made of the provider's key plus "_linked", and a stored user id of 0 reads back as no
 * user.
 */
package com.tallevex.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.RingtoneManager;
import android.net.Uri;

import com.tallevex.api.social.SocialProvider;

import java.util.ArrayList;
import java.util.List;

public final class AppPreferences {

    /**
     * Null until init runs. Calling any other method before init throws NullPointerException.
     */
    public static SharedPreferences prefs;

    public static long getSyncInterval () {
        // The default is 30 * 60 * 1000 = 1,800,000, used when no "sync_interval" value has been
        // stored.
        return getLong ("sync_interval", 30 * 60 * 1000);
    }

    public static long getLong (String key, long defaultValue) {
        return prefs.getLong (key, defaultValue);
    }

    public static String getString (String key, String defaultValue) {
        return prefs.getString (key, defaultValue);
    }

    /**
     * Only the first context is used; later calls keep the existing instance.
     */
    public static void init (Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences ("tallevex", Context.MODE_PRIVATE);
        }
    }

    public static void setUserId (Long id) {
        Editor editor = prefs.edit ();
        // Removing the key makes getUserId fall back to 0 and report null.
        if (id == null) {
            editor.remove ("user_id");
        } else {
            // Unboxes the id. Storing 0 here is also read back as null by getUserId.
            editor.putLong ("user_id", id);
        }
        // commit writes synchronously and returns whether it succeeded. That result is ignored
        // here and in the other setters.
        editor.commit ();
    }

    public static void setLinked (String provider) {
        setBoolean (provider + "_linked", true);
    }

    public static boolean getBoolean (String key, boolean defaultValue) {
        return prefs.getBoolean (key, defaultValue);
    }

    public static Long getUserId () {
        long userId = getLong ("user_id", 0);
        // Example: with no "user_id" stored, getLong returns 0, so this returns null. A stored 42
        // returns Long 42.
        return userId == 0 ? null : Long.valueOf (userId);
    }

    public static String getNotificationRingtone (Context context) {
        String ringtone = getString ("notification_ringtone", null);
        if (ringtone == null) {
            // Falls back to the system's default notification ringtone. The result can still be
            // null if the system reports none, and a stored setting always takes precedence.
            Uri defaultRingtone = RingtoneManager.getActualDefaultRingtoneUri (context, RingtoneManager.TYPE_NOTIFICATION);
            ringtone = defaultRingtone != null ? defaultRingtone.toString () : null;
        }
        return ringtone;
    }

    public static void clearLinked (String provider) {
        // Removes the key rather than storing false, because getLinkedProviders tests only whether
        // the key exists. A stored false would still count as linked.
        String key = provider + "_linked";
        Editor editor = prefs.edit ();
        editor.remove (key);
        editor.commit ();
    }

    public static void setLong (String key, long value) {
        Editor editor = prefs.edit ();
        editor.putLong (key, value);
        editor.commit ();
    }

    public static void setString (String key, String value) {
        Editor editor = prefs.edit ();
        editor.putString (key, value);
        editor.commit ();
    }

    public static void setBoolean (String key, boolean value) {
        Editor editor = prefs.edit ();
        editor.putBoolean (key, value);
        editor.commit ();
    }

    public static boolean isRegistered () {
        return getString ("registration_id", null) != null;
    }

    /**
     * Returns a raw List of SocialProvider. It walks SocialProvider.defaults in order and includes
     * each provider whose "_linked" key exists, whatever its value. It adds the object that forKey
     * returns, marked enabled, rather than the default itself.
     */
    public static List getLinkedProviders () {
        List linked = new ArrayList ();
        for (SocialProvider provider : SocialProvider.defaults) {
            if (prefs.contains (provider.getKey() + "_linked")) {
                SocialProvider linkedProvider = SocialProvider.forKey (provider.getKey ());
                linkedProvider.setEnabled (true);
                linked.add (linkedProvider);
            }
        }
        return linked;
    }
}
