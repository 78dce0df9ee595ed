/*
 * Detects whether the device screen has a notch. It tries several vendor-specific probes, through
 * reflection and the package manager, and then the platform DisplayCutout API. hasNotch is the
 * only public entry, and each private probe swallows its failures and answers false or 0.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUtil {

	/**
	 * Calls the hidden SystemProperties.getInt through reflection, with 0 as its default. The
	 * class object is passed as receiver, which invoke ignores for a static method. On devices
	 * failing isXiaomiDevice, or on any of the caught reflection errors, the result stays 0.
	 */
	private static int getSystemPropertyInt(final String key, final Activity context) {

		int result = 0;
		if (DeviceUtil.isXiaomiDevice()) {
			try {
				final ClassLoader cl = context.getClassLoader();

				final Class clazz = cl.loadClass("android.os.SystemProperties");

				@SuppressWarnings("unchecked")
				final Method method = clazz.getMethod("getInt", String.class, int.class);
				result = (Integer) method.invoke(clazz, key, 0);
			} catch (final ClassNotFoundException e) {
				e.printStackTrace();
			} catch (final NoSuchMethodException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final InvocationTargetException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	private static boolean isXiaomiDevice() {
		return "Xiaomi".equals(Build.MANUFACTURER);
	}

	/**
	 * The probes run in order and stop at the first true, because || skips the call once result is
	 * set. Later probes, including the insets one, run only when all earlier ones answered false.
	 */
	public static boolean hasNotch(final Activity activity) {
		boolean result = false;
		result = result || getSystemPropertyInt("ro.miui.notch", activity) == 1; //小米刘海
		result = result || hasHuaweiNotch(activity);     //华为刘海
		result = result || hasOppoNotch(activity);       //OPPO刘海
		result = result || hasVivoNotch(activity);        //VIVO刘海
		// hasWindowInsetsNotch can return null, which Boolean.TRUE.equals treats as false.
		result = result || Boolean.TRUE.equals(hasWindowInsetsNotch(activity));
		return result;
	}

	// 非空表示 API 28 及以上且存在根窗口插图，其值表示是否有刘海（DisplayCutout）
	@TargetApi(Build.VERSION_CODES.M)
	private static Object hasWindowInsetsNotch(final Activity activity) {
		Boolean result = null;

		final View decorView = activity.getWindow().getDecorView();
		// getRootWindowInsets is null while the view is not attached to a window, so calling this
		// before attachment leaves the result null.
		if (decorView != null && Build.VERSION.SDK_INT >= 28
				&& decorView.getRootWindowInsets() != null) {
			result = decorView.getRootWindowInsets().getDisplayCutout() != null;
		}

		return result;
	}

	private static boolean hasHuaweiNotch(final Context context) {
		boolean result = false;
		try {
			final ClassLoader cl = context.getClassLoader();
			// Any failure, such as the class being absent on other devices, lands in the empty
			// catch and leaves false.
			final Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			final Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			result = (Boolean)get.invoke(HwNotchSizeUtil);
		}
			catch (final Exception ex) {
		}
		return result;
	}

	private static boolean hasVivoNotch(final Context context) {
		boolean result = false;
		try {
			final ClassLoader cl = context.getClassLoader();
			final Class ftFeature = cl.loadClass("android.util.FtFeature");
			final Method method = ftFeature.getMethod("isFeatureSupport", int.class);
			// A missing class or method on other devices lands in the empty catch and gives false.
			result = (Boolean)method.invoke(ftFeature, 0x00000020);
		} catch (final Exception ex) {
		}
		return result;
	}

	private static boolean hasOppoNotch(final Context context) {
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}
}
