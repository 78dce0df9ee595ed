/*
 * Login check that always returns true, whatever showLogin is.
 */
package util;

import android.app.Activity;

/**
 * 登录服务的替身：本应用没有登录功能，检查总是通过。
 */
public class AccountUtil {

	public static boolean checkLogin(Activity activity, boolean showLogin) {
		return true;
	}
}
