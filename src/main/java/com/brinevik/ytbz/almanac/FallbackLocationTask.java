/*
 * When a timer fires, registers LocationHelper's shared listener for network and passive location
 * updates, with updates delivered on the main thread.
 */
package com.brinevik.ytbz.almanac;

import android.location.LocationManager;
import android.os.Looper;

import java.util.TimerTask;

class FallbackLocationTask extends TimerTask {

    @Override
    public void run() {
        // Both requests ask for updates every 2000 ms with no minimum distance. The main Looper is
        // passed because the timer thread has none of its own. Exceptions are printed rather than
        // thrown, since a throw would end the timer's thread.
        try {
            LocationHelper.locationManager
                    .requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000L, 0.0F, LocationHelper.locationListener,
                            Looper.getMainLooper());
            LocationHelper.locationManager
                    .requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 2000L, 0.0F, LocationHelper.locationListener,
                            Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
