/*
 * Base class for a page that lives inside one view of MainActivity. Its lifecycle and click hooks
 * do nothing by default.
 */
package framework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinevik.ytbz.MainActivity;

import app.util.StringUtil;

import java.io.IOException;

public abstract class BasePage
{

    protected int viewId;
    public MainActivity activity;

    protected static String translate(String s)
    {
        return StringUtil.translate(s);
    }

    protected View findView(int id)
    {
        // Each call looks the root up again through the activity, so attach must be called before
        // any view lookup.
        return getRootView().findViewById(id);
    }

    public void init()
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void attach(MainActivity mainActivity, int id)
    {
        // Until this runs, activity is null and getRootView and findView will fail.
        activity = mainActivity;
        viewId = id;
    }

    public void onClick(View view)
    throws IOException
    {
    }

    public void onDestroy()
    {
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    public void onSelected(int index)
    {
    }

    protected Activity getActivity()
    {
        return activity;
    }

    protected View getRootView()
    {
        return activity.findViewById(viewId);
    }
}
