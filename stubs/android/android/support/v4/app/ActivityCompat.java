// Stands in for the Android support library (android.support.v4.app.ActivityCompat); only what the app uses.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        android.support.v4.a.a_2.a(activity, permissions, requestCode);
    }
}
