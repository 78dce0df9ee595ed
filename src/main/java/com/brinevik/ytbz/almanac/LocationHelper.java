/*
 * Runs a location request for an activity. locate checks that GPS is on and that fine location
 * permission is held; otherwise it asks for permissions or opens the location settings.
 * requestLocation then shows a loading dialog, starts GPS updates and schedules network and
 * passive updates after 15 seconds. All state is static and shared with FallbackLocationTask and
 * the listener, so locate must run first to set the LocationManager and the callback.
 * finishLocating closes the dialog and hands a non-null location to the callback, and resumeLocate
 * continues after a permission grant.
 */
package com.brinevik.ytbz.almanac;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.brinevik.ytbz.R;

import app.util.DialogUtil;

import java.util.List;
import java.util.Timer;

public class LocationHelper {
	static Timer timeoutTimer;
	private static Activity activity;
	private static LocationCallback callback;
	static LocationManager locationManager;
	private static final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_PHONE_STATE};
	static final LocationListener locationListener = new LocationUpdateListener();
	static Dialog loadingDialog = null;

	public static void requestLocation(Activity activity) {
		loadingDialog = DialogUtil.createDialog(activity);
		loadingDialog.setTitle(R.string.location_getting);
		loadingDialog.show();

		LocationHelper.activity = activity;

		// Only enabled providers are listed, so each branch runs only for a provider that is
		// switched on; without the network provider no timer is scheduled.
		List<String> providers = locationManager.getProviders(true);
		if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			// 15秒后追加网络定位
			timeoutTimer = new Timer();
			timeoutTimer.schedule(new FallbackLocationTask(), 15000L);
		}
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			// 如果是GPS
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 0.0F, locationListener);
		}
	}

	public static void locate(Activity activity, LocationCallback callback) {
		LocationHelper.activity = activity;
		LocationHelper.callback = callback;

		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			if (Build.VERSION.SDK_INT >= 23) { // API 23开始加入动态权限申请
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					// Asks for all three permissions with request code 100; locating stops here
					// until resumeLocate is called.
					ActivityCompat.requestPermissions(activity, permissions, 100);
				} else {
					requestLocation(activity);
				}
			} else {
				requestLocation(activity);
			}
		} else {
			// 提示用户打开GPS设置
			Toast.makeText(activity, R.string.location_turn_on, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			activity.startActivity(intent);
		}
	}

	// 获得权限后继续定位
	public static void resumeLocate(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			requestLocation(activity);
		}
	}

	public static void finishLocating(Location location) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog.hide();
		}
		// A null location still closes the dialog but leaves the callback uncalled.
		if (location != null) {
			callback.onLocation(location);
		}
	}
}
