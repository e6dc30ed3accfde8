/*
 * Single-call contract that searches locations from a LocationSearch and may throw ApiException.
 */
package com.tallevex.api;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.location.LocationSearch;

import java.util.List;

public interface LocationService
{

    public abstract List searchLocations(LocationSearch search)
        throws ApiException;
}
