/*
 * Shows the activity_bind_account layout and passes every click, resolved to an id through
 * ViewIds, on to BaseActivity's click handler.
 */
package com.brinevik.ytbz;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import framework.BaseActivity;
import app.util.ViewIds;

import java.io.IOException;

import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.M)
public class BindAccountActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_account);
	}
	
	@Override
	public void onClick(View v) throws IOException, JSONException
	{
		int id = ViewIds.getId(v);
		switch (id)
		{
		// The switch has only a default branch, so every id reaches super.onClick.
		default:
			super.onClick(v);
			break;
		}
	}
}
