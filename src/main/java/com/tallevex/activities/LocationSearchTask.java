/*
 * Background task that searches for places matching a term, biased to a location when one is
 * known. It first reads the shared location slot in ReferenceData, which may hold a Location fix
 * or a typed place name. When that slot is empty it falls back to the network provider's last
 * known location and stores it there. The results fill the activity's list through a
 * LocationResultAdapter.
 */
package com.tallevex.activities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.location.LocationSearch;
import com.tallevex.api.location.PlacesSearchResult;
import com.tallevex.cache.ReferenceData;
import com.tallevex.tasks.BackgroundTask;

import java.util.List;

final class LocationSearchTask extends BackgroundTask
{
    final CheckInAddLocationActivity activity;

    LocationSearchTask(
            CheckInAddLocationActivity checkInAddLocationActivity,
            Context context)
    {
        super(context);
        activity = checkInAddLocationActivity;
    }

    @Override
    protected final Object runTask(Object[] objects) throws ApiException
    {
        // execute must be given a CharSequence array whose first element is the search term.
        CharSequence[] params = (CharSequence[]) objects;
        LocationSearch search = new LocationSearch();
        Location location = null;
        // check for manually entered location or use last discovered
        // location
        ReferenceData data = ReferenceData.getInstance();
        // A stored location is used before the location manager is asked.
        if (data.getLocation() != null)
        {
            if (data.getLocation() instanceof Location)
            {
                location = (Location) data.getLocation();
            }
            else
            {
                // A stored location that is not a Location is assumed to be a String name.
                search.setName((String) data.getLocation());
            }
        }
        else
        {
            if (activity.locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            {
                location = activity.locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // The fetched location is stored even when getLastKnownLocation returns null; in
                // that case the slot stays empty and a later search asks the provider again.
                data.setLocation(location);
            }
        }

        // When there is a place name or no fix, no coordinates are set, and the search runs on the
        // term and the name alone.
        if (location != null)
        {
            search.setLatitude(location.getLatitude());
            search.setLongitude(location.getLongitude());
        }

        search.setSearchTerm(params[0].toString());
        return activity.locationService
                .searchLocations(search);
    }

    @Override
    protected final void onResult(Object o)
    {
        List<PlacesSearchResult> result = (List<PlacesSearchResult>) o;
        activity.setListAdapter(new LocationResultAdapter(
                context, result));
    }
}
