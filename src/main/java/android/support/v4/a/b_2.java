package android.support.v4.a;

import android.app.Activity;
import android.content.pm.PackageManager;

final class b_2 implements Runnable {
    final int c;
    final Activity b;
    final String[] a;

    b_2(final String[] permissions, final Activity activity, final int requestCode) {
        this.a = permissions;
        this.b = activity;
        this.c = requestCode;
    }

    public void run() {
        final int[] grantResults = new int[a.length];
        PackageManager pm = b.getPackageManager();
        String packageName = b.getPackageName();

        for (int i = 0, length = a.length; i < length; i++) {
            String permission = a[i];
            grantResults[i] = pm.checkPermission(permission, packageName);
        }

        ((c_2) b).a(c, a, grantResults);
    }
}
