/*
 * Forwards a runtime permission request to the platform. An activity that implements
 * RequestPermissionsRequestCodeValidator first checks the request code, and a validator that
 * throws stops the request.
 */
package android.support.v4.app;

import android.app.Activity;

class ActivityCompatApi23 {
    public interface RequestPermissionsRequestCodeValidator {
        public void validateRequestPermissionsRequestCode(int requestCode);
    }

    public static void requestPermissions(final Activity activity, String[] permissions, int requestCode) {
        if (activity instanceof RequestPermissionsRequestCodeValidator) {
            ((RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);
    }
}
