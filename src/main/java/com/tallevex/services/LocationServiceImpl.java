package com.tallevex.services;

import android.content.Context;

import com.tallevex.api.LocationService;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.location.LocationSearch;

import java.util.List;

/**
 * Location service implementation
 */
public final class LocationServiceImpl extends ApiClient implements LocationService {

    /**
     * The constructor is protected in a final class, so instances come only from within
     * com.tallevex.services. Searches go to the "locationSearch" action encrypted.
     */
    protected LocationServiceImpl(Context context) {
        super(context, "location");
    }

    @Override
    public final List searchLocations(LocationSearch filter) throws ApiException {
        super.setAction("locationSearch");
        encryptPayloads = true;
        return (List) super.call(filter);
    }
}
