// The Android support library's android.support.v4.app.ActivityCompat; only what the app uses.
package android.support.v4.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults);
    }

    /**
     * From API 23 the request goes to the platform. Below that, only an activity that implements
     * OnRequestPermissionsResultCallback gets an answer. That answer is posted to the main looper,
     * so it arrives after this call returns. Any other activity gets no answer.
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ActivityCompatApi23.requestPermissions(activity, permissions, requestCode);
        } else if (activity instanceof OnRequestPermissionsResultCallback) {
            new Handler(Looper.getMainLooper()).post(new PermissionsResultRunnable(permissions, activity, requestCode));
        }
    }
}
