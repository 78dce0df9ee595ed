package android.support.v4.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 extends android.support.v4.content.a_2 {
    public static void a(final Activity activity, final String[] permissions, final int requestCode) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            d_2.a(activity, permissions, requestCode);
        } else if (activity instanceof c_2) {
            new Handler(Looper.getMainLooper()).post(new b_2(permissions, activity, requestCode));
        }
    }
}
