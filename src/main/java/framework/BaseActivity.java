/*
 * Base activity that forces a Simplified or Traditional Chinese locale before any layout is
 * inflated. It reapplies that locale after a configuration change, pads a view with id navigator
 * down from the top of the screen, and puts the request code into every intent launched for a
 * result.
 */
package framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import com.brinevik.ytbz.R;

import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.DeviceUtil;
import app.util.DisplayUtil;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;

public abstract class BaseActivity extends Activity
{

    public static void updateLocale(Context context)
    {
        // Simplified Chinese is the default. Traditional is chosen only when the stored language
        // string equals Locale.TRADITIONAL_CHINESE.toString().
        Locale target = Locale.CHINA;
        String chosen = DeviceInfo.getLocalLanguage(context);
        if (Locale.TRADITIONAL_CHINESE.toString().equals(chosen))
        {
            target = Locale.TRADITIONAL_CHINESE;
        }

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // The resources are updated only when the locale actually differs, which avoids needless
        // configuration updates.
        if (!target.equals(configuration.locale))
        {
            configuration.locale = target;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

    }

    public void onClick(View view)
    throws IOException, JSONException
    {
        switch (view.getId())
        {
            case R.id.backView:
                finish();
                break;
        }

    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // A system configuration change can bring back the device locale, so the app locale is
        // applied again.
        updateLocale(this);
    }

    public void setContentView(int layoutResID)
    {
        AppUtils.init();
        // The locale must be set before super.setContentView so the inflated layout resolves
        // strings in the chosen language.
        updateLocale(this);

        super.setContentView(layoutResID);
        DisplayUtil.setupWindow(this);
        
        View view = findViewById(R.id.navigator);
        if (view != null) {
          int navigatorPaddingTop = DisplayUtil.getTopPadding(this);
          if (!DeviceUtil.hasNotch(this)) {
            // The compound assignment truncates to an int. For example, a top padding of 25
            // becomes 17 (17.5 truncated) on a device without a notch.
            navigatorPaddingTop *= 0.7;
          }
          view.setPadding(view.getPaddingLeft(), navigatorPaddingTop, view.getPaddingRight(), view
              .getPaddingBottom());
        }
    }

    public void startActivityForResult(Intent intent, int requestCode)
    {
        // The code is stored under the extra "requestCode" so the launched activity can read which
        // request started it.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }
}
