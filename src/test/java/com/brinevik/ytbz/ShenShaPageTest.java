/*
 * Robolectric tests of the 神煞 list tab. A two-part segment switches between 57 stars and a
 * children's-gate list: nine articles followed by the 37 GateRule entries of
 * ChartInterpreter.LIST. The search text filters whichever part is selected, and the header row
 * counts only rule entries. A tapped row starts WebActivity with that entry's HTML. Rows are read
 * through the adapter or from laid-out child views, and segment taps are sent as touch events.
 */
package com.brinevik.ytbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fortune.gate.GateRule;
import app.fortune.pillar.BaseRule;

@RunWith(RobolectricTestRunner.class)
public class ShenShaPageTest {

	/**
	 * The nine articles, in the order they must head the gate list before any rule entry.
	 */
	private static final String[] ARTICLES = {"小儿关煞总论", "论小儿关煞", "论弓与箭", "送替身和化解小儿关煞", "捉拿夜啼鬼",
			"《小儿惊书》咒", "小儿保惊咒", "小孩八字扎根", "戴锁子与拜干娘"};

	@Test
	public void segmentSwitchesBetweenTheStarsAndTheChildGatesWithTheArticlesFirst() {
		MainActivity main = openTab();
		List<String> stars = names(main);
		assertEquals(57, stars.size());
		assertTrue(stars.contains("天乙贵人"));
		assertEquals("神煞列表 [共57个]", header(main));

		tapSegment(main, 1);
		List<String> gates = names(main);
		// 46 rows: the nine articles, then one per GateRule.
		assertEquals(9 + 37, gates.size());
		assertEquals(Arrays.asList(ARTICLES), gates.subList(0, 9));
		int ruleGates = 0;
		// Every rule in ChartInterpreter.LIST is checked. A GateRule must be listed and any other
		// rule must not, and there must be exactly 37 GateRules.
		for (BaseRule rule : ChartInterpreter.LIST) {
			if (rule instanceof GateRule) {
				assertTrue(rule.getStarName(), gates.contains(rule.getStarName()));
				ruleGates++;
			} else {
				assertFalse(rule.getStarName(), gates.contains(rule.getStarName()));
			}
		}
		assertEquals(37, ruleGates);
		// the header counts only the rules, not the nine articles
		assertEquals("神煞列表 [共37个]", header(main));

		tapSegment(main, 0);
		// Switching back gives the same 57 stars in the same order.
		assertEquals(stars, names(main));
	}

	@Test
	public void typingANameFiltersTheListOfTheSelectedSegment() {
		MainActivity main = openTab();
		EditText search = (EditText) main.findViewById(R.id.searchShenShaTextView);
		search.setText("贵人");
		List<String> found = names(main);
		assertTrue(found.toString(), found.size() > 3);
		for (String name : found) assertTrue(name, name.contains("贵人"));
		assertEquals("神煞列表 [共" + found.size() + "个]", header(main));

		// the filter holds when the segment changes; an article matches by its name
		search.setText("关煞");
		// The search is set before switching, so the gate list comes up already filtered. Articles
		// match by name, like rules.
		tapSegment(main, 1);
		found = names(main);
		assertTrue(found.toString(), found.contains("小儿关煞总论"));
		for (String name : found) assertTrue(name, name.contains("关煞"));

		search.setText("");
		// With the search cleared, the gate part shows all 46 rows again.
		assertEquals(46, names(main).size());
	}

	@Test
	public void aTapOnARowOpensThatStarsTextWithoutItsHeader() {
		MainActivity main = openTab();
		ListView list = (ListView) main.findViewById(R.id.shenShaListView);
		((EditText) main.findViewById(R.id.searchShenShaTextView)).setText("天乙贵人");
		// The search narrows the list, so the wanted row is among the children that rowNamed lays
		// out.
		rowNamed(list, "天乙贵人").performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("天乙贵人", intent.getStringExtra("title"));
		String html = intent.getStringExtra("HTML_CONTENT");
		// The HTML must start with the name in bold and contain no </f> tag.
		assertTrue(html, html.startsWith("<p><b>天乙贵人</b></p>"));
		assertFalse(html, html.contains("</f>"));

		tapSegment(main, 1);
		((EditText) main.findViewById(R.id.searchShenShaTextView)).setText("论弓与箭");
		rowNamed(list, "论弓与箭").performClick();
		intent = shadowOf(main).getNextStartedActivity();
		html = intent.getStringExtra("HTML_CONTENT");
		assertTrue(html, html.contains("论弓与箭") && !html.contains("</f>"));
	}

	private static MainActivity openTab() {
		MainActivity main = AppRun.start().get();
		((ViewGroup) main.findViewById(R.id.tab_icon_container)).getChildAt(2).performClick();
		// The third tab icon opens the list; the wait holds until its adapter is set.
		AppRun.waitFor(() -> ((ListView) main.findViewById(R.id.shenShaListView)).getAdapter() != null);
		return main;
	}

	/** Taps the segment as a finger does: SegmentControl picks the segment under the touch and clicks. */
	private static void tapSegment(MainActivity main, int index) {
		View segment = main.findViewById(R.id.shenShaTypeSegment);
		// There are two equal segments. With width 300 and index 1, x = 300 * 1.5 / 2 = 225, which
		// the segment maps to 225 * 2 / 300 = 1.5, truncated to 1.
		float x = segment.getWidth() * (index + 0.5f) / 2;
		long now = SystemClock.uptimeMillis();
		segment.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		segment.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
		AppRun.waitFor(() -> true);
	}

	private static List<String> names(MainActivity main) {
		AppRun.waitFor(() -> true);
		ListView list = (ListView) main.findViewById(R.id.shenShaListView);
		List<String> out = new ArrayList<>();
		// Starts after the header views, so the title row is not counted. Every item, articles
		// included, is read as a BaseRule.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			out.add(((BaseRule) list.getAdapter().getItem(i)).getStarName());
		}
		return out;
	}

	private static String header(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.shenShaListView);
		// Adapter position 0 is the title row; a fresh view is made for it and its text is read.
		return AppRun.screenText(list.getAdapter().getView(0, null, list)).trim();
	}

	private static View rowNamed(ListView list, String name) {
		AppRun.waitFor(() -> true);
		// The list is measured and laid out at 480 by 2000 pixels so that it builds child views
		// for the rows that fit; before layout a ListView has none.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row matches only if its whole trimmed text equals the name.
			if (row instanceof ViewGroup && AppRun.screenText(row).trim().equals(name)) return row;
		}
		throw new AssertionError(name + " not on screen");
	}
}
