package com.tallevex.api.location;

/**
 * Empty marker interface; it declares no members.
 */
public interface PlacesSearchResult$Json
{
}
