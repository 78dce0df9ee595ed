/*
 * Checks, for each requested permission, whether the package manager already reports it granted
 * for this activity's package, then hands the request code, the permission array and the matching
 * results to the activity's permission-result callback. The activity must implement that callback
 * interface, or the cast fails.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.pm.PackageManager;

final class PermissionsResultRunnable implements Runnable {
    final int c;
    final Activity b;
    final String[] a;

    PermissionsResultRunnable(final String[] permissions, final Activity activity, final int requestCode) {
        this.a = permissions;
        this.b = activity;
        this.c = requestCode;
    }

    public void run() {
        // Results stay index-aligned with a, so grantResults[i] belongs to permission a[i].
        final int[] grantResults = new int[a.length];
        PackageManager pm = b.getPackageManager();
        String packageName = b.getPackageName();

        for (int i = 0, length = a.length; i < length; i++) {
            String permission = a[i];
            grantResults[i] = pm.checkPermission(permission, packageName);
        }

        ((ActivityCompat.OnRequestPermissionsResultCallback) b).onRequestPermissionsResult(c, a, grantResults);
    }
}
