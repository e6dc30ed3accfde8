package com.tallevex.api.search;

/**
 * Marker interface.
 */
public interface SearchResult$Json {
}
