/*
 * Handles the first location fix. It cancels LocationHelper's timeout timer if one exists,
 * unregisters itself from LocationHelper's manager so no later fixes arrive, and passes the
 * location to finishLocating.
 */
package com.brinevik.ytbz.almanac;

import android.location.Location;
import android.location.LocationListener;

/**
 * 接收定位结果：取消超时任务，停止定位更新，交给 LocationHelper。
 */
class LocationUpdateListener implements LocationListener {

	@Override
	public void onLocationChanged(Location location) {
		if (LocationHelper.timeoutTimer != null) {
			LocationHelper.timeoutTimer.cancel();
		}
		LocationHelper.locationManager.removeUpdates(this);
		LocationHelper.finishLocating(location);
	}
}
