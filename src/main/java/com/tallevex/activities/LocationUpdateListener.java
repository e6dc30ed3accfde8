package com.tallevex.activities;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tallevex.cache.ReferenceData;

final class LocationUpdateListener implements LocationListener
{
    /**
     * Keeps the best fix seen so far in the shared location slot. A manually entered string there
     * is never replaced.
     */
    public void onLocationChanged(Location location)
    {
        synchronized (this)
        {
            ReferenceData data = ReferenceData.getInstance();
            if (data.getLocation() == null)
            {
                data.setLocation(location);
            }
            else if (data.getLocation() instanceof Location)
            {
                Location oldLocation = (Location) data.getLocation();
                // A GPS fix always replaces a non-GPS fix, even one reporting better accuracy.
                if (LocationManager.GPS_PROVIDER.equals(location.getProvider())
                        && !LocationManager.GPS_PROVIDER.equals(oldLocation
                                .getProvider()))
                {
                    // GPS location is more accurate than non-GPS
                    data.setLocation(location);
                }
                else if (location.getAccuracy() < oldLocation
                        .getAccuracy())
                {
                    // keep the more accurate fix
                    data.setLocation(location);
                }
            }
        }
    }

    public void onProviderDisabled(String provider)
    {
    }

    public void onProviderEnabled(String provider)
    {
    }

    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
};
