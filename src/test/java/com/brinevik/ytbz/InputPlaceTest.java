/*
 * Tests the place page. A city can be chosen on the wheel picker or its coordinates typed in; a
 * simulated GPS reading with its address lookup can fill them; and with true solar time on, the
 * chosen longitude shifts the hour pillar. Each case opens InputPlaceActivity from the intent
 * MainActivity starts and works the page. On OK it expects the coordinates and place in the shared
 * MingLiManager.current, and returnResult hands the page's result back so the home form shows the
 * place. Geocoder is replaced by AddressLookup, which answers only for the coordinates last set.
 */
package com.brinevik.ytbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.ytbz.mingli.MingLiManager;
import com.contrarywind.view.WheelView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class InputPlaceTest {

	@Test
	public void pickingACityFillsItsCoordinatesAndOkStoresThemIntoTheForm() {
		MainActivity main = AppRun.start().get();
		InputPlaceActivity place = openPlace(main);
		place.findViewById(R.id.inputPlaceButton).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		drag(picker, R.id.wheelView1, 3);	// 北京 广东 四川 新疆
		// The city wheel is dragged only after the province wheel has settled, so it holds the
		// chosen province's cities.
		drag(picker, R.id.wheelView2, 1);	// 乌鲁木齐 喀什
		picker.findViewById(R.id.ok).performClick();
		assertEquals("75.99", text(place, R.id.jingView));
		assertEquals("39.47", text(place, R.id.weiView));
		assertEquals("新疆喀什喀什市", text(place, R.id.placeView));

		// OK copies the fields into MingLiManager.current and finishes the page; the stored
		// doubles must match exactly.
		place.findViewById(R.id.okButton).performClick();
		assertTrue(place.isFinishing());
		assertEquals(75.99, MingLiManager.current.longitude, 0);
		assertEquals(39.47, MingLiManager.current.latitude, 0);
		assertEquals("新疆喀什喀什市", MingLiManager.current.homePlace);
		// The home form then shows the place followed by both coordinates.
		returnResult(main, place);
		assertEquals("新疆喀什喀什市(经:75.99 纬:39.47)", text(main, R.id.placeView));
	}

	@Test
	public void okWithAnEmptyCoordinateAsksForANumberAndKeepsThePageOpen() {
		MainActivity main = AppRun.start().get();
		InputPlaceActivity place = openPlace(main);
		((EditText) place.findViewById(R.id.jingView)).setText("");
		((EditText) place.findViewById(R.id.weiView)).setText("30.67");
		// An empty longitude with a latitude filled in is refused: the page stays open and an
		// alert mentions 经纬度.
		place.findViewById(R.id.okButton).performClick();
		assertFalse(place.isFinishing());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) alert.findViewById(R.id.message)).getText().toString().contains("经纬度"));
		alert.dismiss();

		((EditText) place.findViewById(R.id.jingView)).setText("104.06");
		// With the longitude filled, the same OK finishes the page and stores both values.
		place.findViewById(R.id.okButton).performClick();
		assertTrue(place.isFinishing());
		assertEquals(104.06, MingLiManager.current.longitude, 0);
		assertEquals(30.67, MingLiManager.current.latitude, 0);
	}

	/**
	 * AddressLookup replaces Geocoder for this test only.
	 */
	@Test
	@Config(shadows = AddressLookup.class)
	public void aLocatedFixFillsTheFieldsOnEveryVisit() {
		MainActivity main = AppRun.start().get();
		// first visit: the app asks for the permission, the user grants it and locating goes on
		InputPlaceActivity place = openPlace(main);
		// The first tap asks for permissions. The grant is made on the application shadow and
		// passed to the page by hand, with request code 100 and every entry granted.
		place.findViewById(R.id.locationService).performClick();
		String[] asked = shadowOf(place).getLastRequestedPermission().requestedPermissions;
		assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		int[] granted = new int[asked.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		place.onRequestPermissionsResult(100, asked, granted);
		fix(place, 87.62, 43.79, "新疆乌鲁木齐天山区");

		// second visit: permission held, a new window for the locating dialog
		place = openPlace(main);
		place.findViewById(R.id.locationService).performClick();
		fix(place, 104.06, 30.67, "四川成都武侯区");
	}

	@Test
	public void trueSolarTimeShiftsTheHourPillarForAFarWestPlace() {
		// 1990-05-15 10:30 Beijing time is 巳时; in 喀什 (75.99°E) true solar time is about 07:37, 辰时
		assertEquals("巳", hourBranch(false));
		// The two runs differ only in the checkbox.
		assertEquals("辰", hourBranch(true));
	}

	/**
	 * Each call starts a new MainActivity, enters 10:30 and types the coordinates of 喀什.
	 */
	private static String hourBranch(boolean trueSolarTime) {
		MainActivity main = AppRun.start().get();
		AppRun.typeSolarDate(main, 1990, 5, 15, 10, 30, 0);
		InputPlaceActivity place = openPlace(main);
		((EditText) place.findViewById(R.id.jingView)).setText("75.99");
		((EditText) place.findViewById(R.id.weiView)).setText("39.47");
		place.findViewById(R.id.okButton).performClick();
		returnResult(main, place);
		View box = main.findViewById(R.id.trueSunTimeCheckbox);
		// performClick toggles the box, so it is clicked only in the true-solar-time run.
		if (trueSolarTime) box.performClick();
		main.findViewById(R.id.paiPanButton).performClick();
		AppRun.resultIntent(main);
		// pillars[3] is the hour pillar, and only its branch is compared.
		return PaiPanResultActivity.baZiData.pillars[3].branch;
	}

	/**
	 * Tapping the place field must start InputPlaceActivity; the page is then built and set up
	 * from that same intent.
	 */
	private static InputPlaceActivity openPlace(MainActivity main) {
		main.findViewById(R.id.placeView).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(InputPlaceActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(InputPlaceActivity.class, intent).setup().get();
	}

	/** Delivers the place page's result to the home tab, as the system does when it finishes. */
	private static void returnResult(MainActivity main, Activity place) {
		shadowOf(main).receiveResult(place.getIntent(), shadowOf(place).getResultCode(), null);
		AppRun.waitFor(() -> true);
	}

	/** A fix from the device's GPS with the address the platform's lookup gives for it. */
	private static void fix(InputPlaceActivity place, double lon, double lat, String line) {
		// The address is registered before the reading arrives so the lookup it causes finds it;
		// note the latitude-first order.
		AddressLookup.set(lat, lon, line);
		Dialog locating = ShadowDialog.getLatestDialog();
		assertTrue(locating.isShowing());
		// the dialog belongs to this page, not to an earlier visit's window
		assertEquals(place, ((ContextWrapper) locating.getContext()).getBaseContext());
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lon);
		location.setLatitude(lat);
		location.setTime(System.currentTimeMillis());
		// Both clocks are stamped with the present time, as a real reading carries them.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager manager = (LocationManager) place.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		// The wait ends when the looked-up address reaches the place field. After that the dialog
		// must be closed, and the coordinates must read as String.valueOf prints them.
		AppRun.waitFor(() -> line.equals(text(place, R.id.placeView)));
		assertFalse(locating.isShowing());
		assertEquals(String.valueOf(lon), text(place, R.id.jingView));
		assertEquals(String.valueOf(lat), text(place, R.id.weiView));
	}

	/** Drags a wheel of the picker up by some items as a finger does; it snaps and tells the picker. */
	private static void drag(Dialog picker, int wheelId, int items) {
		WheelView wheel = (WheelView) picker.findViewById(wheelId);
		int before = wheel.getCurrentItem();
		// The move distance is the item count times the item height, starting from y = 500; moving
		// up by 3 items advances the wheel by 3.
		float y = 500, dy = items * wheel.getItemHeight();
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - dy, 0));
		// Down, move and up come at the same x, and the current item is read right after the up
		// event.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - dy, 0));
		assertEquals(before + items, wheel.getCurrentItem());
		long settled = System.currentTimeMillis() + 300;	// the wheel snaps on its own thread, then tells the picker
		AppRun.waitFor(() -> System.currentTimeMillis() > settled);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The platform's address lookup asks a network service; here it knows the one place the test sets. */
	@Implements(Geocoder.class)
	public static class AddressLookup {
		/**
		 * Only one address is known at a time, and each set replaces it.
		 */
		private static double lat, lon;
		private static String line;

		static void set(double latitude, double longitude, String addressLine) {
			lat = latitude;
			lon = longitude;
			line = addressLine;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Any other coordinates get an empty list. The doubles are compared exactly, so the
			// reading must carry the very values passed to set.
			if (latitude != lat || longitude != lon) return Collections.emptyList();
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, line);
			return Collections.singletonList(address);
		}
	}
}
