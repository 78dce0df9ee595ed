/*
 * Edits the birth place of the shared MingLiManager.current record. onCreate copies its longitude,
 * latitude and place name into three fields, and the OK button parses them back, stores them and
 * finishes with RESULT_OK. Coordinates can also come from the city picker, which fills both number
 * fields. The location button offers another route: LocationHelper passes the fix to
 * ActivityLocationListener, which starts an AddressLookupTask for it.
 */
package com.brinevik.ytbz;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.ytbz.chart.MingLiRecord;
import com.brinevik.ytbz.almanac.LocationCallback;
import com.brinevik.ytbz.almanac.LocationHelper;
import com.brinevik.ytbz.mingli.MingLiManager;
import framework.BaseActivity;
import framework.TaskLauncher;
import framework.picker.CityPickerView;
import framework.picker.OnPickListener;
import app.util.AppUtils;
import app.util.DialogUtil;
import app.util.ViewIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.M)
public class InputPlaceActivity extends BaseActivity implements OnPickListener
{
	EditText longitudeView;
	EditText latitudeView;
	EditText placeView;
	
	private void requestLocation()
	{
		// The listener holds this activity and forwards each fix to handleLocation.
		ActivityLocationListener locationListener = new ActivityLocationListener(this);
		LocationHelper.locate(this, locationListener);
	}
	
	private void handleLocation(Location location)
	{
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        // The task takes latitude before longitude, in that argument order.
        AddressLookupTask task = new AddressLookupTask(this, latitude, longitude);
        TaskLauncher.startTask(this, task, 0, 0, true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_place);
		
        longitudeView = (EditText)findViewById(R.id.jingView);
        latitudeView = (EditText)findViewById(R.id.weiView);
        placeView = (EditText)findViewById(R.id.placeView);

        //显示出生地点设置
        MingLiRecord mlRecord = MingLiManager.current;
        longitudeView.setText(Double.toString(mlRecord.longitude));
        latitudeView.setText(Double.toString(mlRecord.latitude));
        placeView.setText(mlRecord.homePlace);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults)
	{
		// The body runs only on API 23 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
	        List<String> deniedPermissions = new ArrayList<String>(permissions.length);
	        // Starts at -1 and is incremented first, so i matches the current result's index and
	        // picks the corresponding permissions entry.
	        int i = -1;
	        for (int result : grantResults)
	        {
	        	i++;
				if (result != PackageManager.PERMISSION_GRANTED)
				{
					deniedPermissions.add(permissions[i]);
				}
	        }
	        if (deniedPermissions.size() > 0)
	        {
	        	// Denied permissions are listed by name in a warning; handling of the request code
	        	// continues afterwards.
	        	String message = getString(R.string.not_permission_granted, AppUtils.resolveStringResources(this, deniedPermissions));
	        	AppUtils.showWarningDialog(this, message);
	        }
	        switch (requestCode)
	        {
	        // Request code 100 resumes locating whether or not the permission was granted.
	        case 100:
				LocationHelper.resumeLocate(this);
	        	break;
	        }
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public void onClick(View v) throws IOException, JSONException
	{
		int id = ViewIds.getId(v);
		switch (id)
		{
		case R.id.locationService:
			requestLocation();
			break;
		case R.id.inputPlaceButton:
			new CityPickerView(this, this, placeView).show();
			break;
		case R.id.okButton:
			MingLiRecord mlRecord = MingLiManager.current;
			double longitude, latitude;
			// Both values are parsed before anything is written. Empty or non-numeric text in
			// either field therefore leaves the record unchanged and keeps the page open.
			try {
		        longitude = Double.parseDouble(longitudeView.getText().toString());
		        latitude = Double.parseDouble(latitudeView.getText().toString());
			} catch (NumberFormatException e) {
				// 经纬度为空或不是数字：提示后留在本页
				DialogUtil.showAlertDialog(this, null, "经纬度必须是数字！", null, null);
				break;
			}
	        mlRecord.longitude = longitude;
	        mlRecord.latitude = latitude;
	        mlRecord.homePlace = placeView.getText().toString();
	        setResult(RESULT_OK);
	        finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onPicked(TextView tv, Object[] pickedData)
	{
    	// Elements 3 and 4 of the picked row are the longitude and latitude strings.
    	longitudeView.setText((String)pickedData[3]);
    	latitudeView.setText((String)pickedData[4]);
	}

	/**
	 * A static nested class with an explicit activity reference; it can still call the private
	 * handleLocation because both sit in the same top-level class.
	 */
	public static class ActivityLocationListener implements LocationCallback
	{
		private final InputPlaceActivity inputPlaceActivity;

		public ActivityLocationListener(InputPlaceActivity inputPlaceActivity)
		{
			this.inputPlaceActivity = inputPlaceActivity;
		}

		@Override
		public void onLocation (Location location)
		{
			inputPlaceActivity.handleLocation(location);
		}
	}
}
