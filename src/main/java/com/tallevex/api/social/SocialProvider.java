/*
 * Keeps a fixed set of social providers, each registered by key in a static map as its constructor
 * runs, and hands out editable copies of them. The four public instances start locked, so
 * setEnabled on them throws IllegalAccessError. forKey returns an unlocked copy whose enabled flag
 * can be set, or null for an unknown key.
 */
package com.tallevex.api.social;

import java.util.HashMap;
import java.util.Map;

public class SocialProvider {


    /**
     * Declared ahead of the static instances because static initializers run in order and each
     * constructor puts into this map; declared below them it would still be null when they are
     * built.
     */
    private static final Map providers = new HashMap();

    public static final SocialProvider facebook = new SocialProvider("Facebook", "facebook");
    public static final SocialProvider twitter = new SocialProvider("Twitter", "twitter");
    public static final SocialProvider foursquare = new SocialProvider("FourSquare", "foursquare", true);
    public static final SocialProvider googlePlus = new SocialProvider("Google+", "googleplus");

    /**
     * Holds three providers; googlePlus is registered for forKey but left out here.
     */
    public static final SocialProvider[] defaults = new SocialProvider[]{facebook, twitter, foursquare};


    private String name;
    private String key;
    private boolean locationRequired;
    private boolean enabled;
    private boolean locked = true;

    // unlocked copy of a registered provider
    private SocialProvider(SocialProvider prototype) {
        this(prototype.name, prototype.key, prototype.locationRequired);
        this.locked = false;
    }

    private SocialProvider(String name, String key) {
        this.name = name;
        this.key = key;
        providers.put(key, this);
    }

    private SocialProvider(String name, String key, boolean locationRequired) {
        this(name, key);
        this.locationRequired = locationRequired;

    }


    public static SocialProvider forKey(String key) {
        SocialProvider prototype = (SocialProvider) providers.get(key);
        if (prototype == null) {
            return null;
        }
        return new SocialProvider(prototype);
    }

    public final String getName() {
        return name;
    }

    public final void setEnabled(boolean value) {
        if (locked) {
            throw new IllegalAccessError("Cannot update locked values");
        }
        this.enabled = value;
    }

    public final String getKey() {
        return key;
    }

    public final boolean isLocationRequired() {
        return this.locationRequired;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
