/*
 * Android display helpers that convert dp and sp to pixels, make the status bar translucent and
 * read its height.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtil {
	public static DisplayMetrics metrics;

	/**
	 * The float from applyDimension is truncated toward zero by the cast.
	 */
	public static int dpToPx(final Context context, final float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static float spToPx(final Context context, final float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	// 透明状态栏
	public static void setupWindow(final Activity activity) {
		// FLAG_TRANSLUCENT_STATUS exists from API level 19.
		if (Build.VERSION.SDK_INT >= 19) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	// 状态栏高度
	public static int getTopPadding(final Activity activity) {
		final Resources res = activity.getResources();
		// Looks up the system status_bar_height dimension by name. The method returns 0 when the
		// lookup gives no id.
		final int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
