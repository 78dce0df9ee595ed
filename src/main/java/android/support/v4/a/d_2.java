package android.support.v4.a;

import android.app.Activity;

class d_2 {
    public static void a(final Activity activity, String[] permissions, int requestCode) {
        if (activity instanceof e_2) {
            ((e_2) activity).a(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);
    }
}
