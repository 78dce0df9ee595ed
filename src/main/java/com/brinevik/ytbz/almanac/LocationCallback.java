/*
 * Receives the location that LocationHelper.finishLocating passes on, but only when it is not
 * null.
 */
package com.brinevik.ytbz.almanac;

import android.location.Location;

public interface LocationCallback {
    void onLocation(Location location);
}
