/*
 * Writes debug messages to logcat under the tag ytbz.
 */
package debug;

import android.util.Log;

public class DebugLog {
	public static void print(String msg) {
		Log.d("ytbz", msg);
	}
}
