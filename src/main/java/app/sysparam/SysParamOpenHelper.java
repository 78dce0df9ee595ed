/*
 * Creates the sys_param table the first time the database is opened; onUpgrade is empty, so
 * raising the version passed in keeps the existing table and rows.
 */
package app.sysparam;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SysParamOpenHelper extends SQLiteOpenHelper
{
	public SysParamOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE sys_param("
			+ "key VARCHAR(50) primary key, value VARCHAR(255) NOT NULL);"
		);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
