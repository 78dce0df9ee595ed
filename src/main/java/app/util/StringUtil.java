/*
 * Holds a static key-to-translation map filled from a raw localizable resource; translate finds
 * entries only after loadLocalStrings has run, and returns its input unchanged when
 * CalendarDataLoader.mode is 0 or no entry exists.
 */
package app.util;

import android.content.Context;

import app.AppUtils;

import com.brinevik.ytbz.R;

import com.brinevik.ytbz.almanac.CalendarDataLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class StringUtil {
	private static Map<String, String> translations
		= new HashMap<String, String>();
	
	public static String translate(final String s) {
		if (CalendarDataLoader.mode == 0) {
			return s;
		}
		final String value = translations.get(s);
		return value == null ? s : value;
	}
	
	public static void loadLocalStrings(final Context context) {
		final InputStream input = context.getResources().openRawResource(R.raw.localizable);
		final String content = AppUtils.readTextUtf8(input);
		final String[] lines = content.split("\n");

		for (String line : lines) {
			line = line.trim();
			if (line.length() == 0)
			{
				continue;
			}
			// Each non-blank line is split at '='; the surrounding quotes are cut off, and so is
			// the value's final character, so the line "a"="b"; maps a to b.
			final String[] strings = line.split("\\=");
			final String key = strings[0].substring(1, strings[0].length() - 1);
			final String value = strings[1].substring(1, strings[1].length() - 2);
			translations.put(key, value);
		}
	}
}
