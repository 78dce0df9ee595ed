/*
 * Handles a dialog button click by opening the app's settings through DeviceUtils, then ending the
 * process with exit status 0.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ExitClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceUtils.openAppSettings(activity);
        System.exit(0);
    }
}
