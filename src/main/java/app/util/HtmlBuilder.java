/*
 * Produces a page's opening HTML up to the body tag, plus the matching closing tags. The head is
 * cached in static fields and rebuilt only when the title differs from the last one, compared with
 * Objects.equals so a null title also works.
 */
package app.util;

import java.util.Objects;

public class HtmlBuilder {
	private static String cachedHead;
	private static String cachedTitle;
	
	public static String getHtmlHeader(String title) {
		if (cachedHead == null || !Objects.equals(title, cachedTitle))
		{
			cachedTitle = title;
			cachedHead = "<!DOCTYPE html>";
			cachedHead += "<html>";
			cachedHead += "<head>";
			cachedHead += "<title>";
			cachedHead += title;
			cachedHead += "</title>";
			cachedHead += "<meta charset=\"utf-8\"/>";
			cachedHead += "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"/>";
			cachedHead += "</head>";
			cachedHead += "<body>";
		}
		return cachedHead;
	}
	
	public static String getHtmlFooter() {
		return "</body></html>";
	}
}
