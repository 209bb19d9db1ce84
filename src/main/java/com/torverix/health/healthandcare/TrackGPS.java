/*
 * Reads the position once, in the constructor, from the GPS provider first and then the network
 * provider, keeping the first last-known location found. No updates are requested, so the
 * coordinates stay fixed for the object's life. canGetLocation checks the providers live each time
 * it is called. The getters return 0 when no location was found, and showSettingsAlert offers the
 * system location settings.
 */
package com.torverix.health.healthandcare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The device's position: the last one known to the GPS or network provider, when one of them is
 * on.
 */
public class TrackGPS {

    private final Context mContext;
    private final LocationManager locationManager;
    private Location location;

    public TrackGPS(Context mContext) {
        this.mContext = mContext;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // The null check stops at the first provider that gave a fix; if GPS is on but has no
            // last fix, the network provider is still tried.
            if (location == null && locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
    }

    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        // 0 stands for no fix, and a provider can be on and still have given none, so
        // canGetLocation being true does not promise a real position.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    /**
     * Offers to open the location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.location_settings)
                .setMessage(R.string.location_off)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog and this start use the constructor's context, so that context
                        // must be an activity for the dialog to show.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
