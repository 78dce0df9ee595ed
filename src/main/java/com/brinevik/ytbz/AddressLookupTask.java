/*
 * Looks up an address for a located point off the UI thread and then shows it. doInBackground asks
 * the Geocoder for one result and keeps its first address line in place. onResult writes the
 * coordinates and, when one was found, the address into the activity's views.
 */
package com.brinevik.ytbz;

import android.location.Address;
import android.location.Geocoder;
import android.os.Message;

import framework.TaskCallback;

import java.io.IOException;
import java.util.List;

/**
 * 由定位得到的经纬度查出地址（android.location.Geocoder），填入经度、纬度和地点。
 */
public class AddressLookupTask implements TaskCallback {
	private final InputPlaceActivity activity;
	private final double latitude;
	private final double longitude;
	/**
	 * Stays null unless doInBackground found an address, and onResult depends on that.
	 */
	private String place;

	public AddressLookupTask(InputPlaceActivity activity, double latitude, double longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void onStart(Message msg) {
	}

	@Override
	public boolean onFinish(Message msg, Exception error) {
		return false;
	}

	@Override
	public void doInBackground(Message msg) throws IOException {
		// A Geocoder IOException is passed up out of doInBackground.
		List<Address> addresses = new Geocoder(activity).getFromLocation(latitude, longitude, 1);
		if (addresses != null && !addresses.isEmpty()) {
			place = addresses.get(0).getAddressLine(0);
		}
	}

	@Override
	public void onResult(Message msg) {
		// The coordinates are written even when no address was found.
		activity.longitudeView.setText(Double.toString(longitude));
		activity.latitudeView.setText(Double.toString(latitude));
		if (place != null) {
			activity.placeView.setText(place);
		}
	}

	@Override
	public void onCancel(Message message) {
	}
}
