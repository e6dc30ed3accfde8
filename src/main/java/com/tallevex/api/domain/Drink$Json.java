package com.tallevex.api.domain;

/**
 * Marker type with no members.
 */
public interface Drink$Json {
}
