package com.brinevik.ytbz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import framework.BaseActivity;
import app.util.DisplayUtil;

@TargetApi(Build.VERSION_CODES.M)
public class AboutActivity extends BaseActivity
{
	public static void adjustCopyrightTextSize(Activity activity)
	{
		if (DisplayUtil.metrics.widthPixels <= 480)
		{
        	TextView tv = (TextView)activity.findViewById(R.id.copyrightView);
			tv.setTextSize(10);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
        adjustCopyrightTextSize(this);
	}
}
