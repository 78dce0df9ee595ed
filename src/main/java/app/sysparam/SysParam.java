/*
 * Reads settings from a key/value SQLite table into static fields that other code reads directly.
 * load must run first, because it opens the database that getParam queries.
 */
package app.sysparam;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SysParam
{
	private static SQLiteDatabase database;
	public static float footFontSize;
	public static double longitude;
	public static double latitude;
	public static String bottomContent;
	public static int defaultOffset = -8;

	/**
	 * Returns the first matching row's value, or defaultValue when no row has the key; the cursor
	 * is closed on both paths.
	 */
	public static String getParam(String key, String defaultValue)
	{
		Cursor cursor = database.rawQuery(
			"SELECT value FROM sys_param where key=?", new String[]{key}
		);
		try
		{
			if(cursor.moveToFirst())
			{
				return cursor.getString(0);
			}
			return defaultValue;
		}
		finally
		{
			cursor.close();
		}
	}

	public static void load(Context context)
	{
		openDatabase(context);
		bottomContent = getParam("bottomContent42"
			, "0001011000000000000000000000000000000000000000");
		// Two zeros are appended to the stored or default value on each load.
		bottomContent += "00";
		longitude = Double.valueOf(getParam("jing", "116.4"));
		latitude = Double.valueOf(getParam("wei", "39.9"));
		footFontSize = Float.valueOf(getParam("footFontSize", "7.258"));
	}

	public static void openDatabase(Context context)
	{
		database = new SysParamOpenHelper(
			context, "sysparam.db", null, 1
		).getWritableDatabase();
	}
}
