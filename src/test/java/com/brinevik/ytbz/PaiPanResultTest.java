/*
 * Robolectric tests of the chart result screen. Each test saves the home form for one fixed birth
 * time, then builds PaiPanResultActivity from the intent left after the 排盘 click and inspects its
 * four page WebViews. A page's HTML is read from the shadow's last loadDataWithBaseURL call. The
 * page-to-app bridge is driven by calling the "app" interface's command method with JSON, and the
 * script the activity sends back is read as the last loaded javascript: URL. The tests check page
 * texts, the page-switching segment, the star and ten-god text links, and the remark stored in the
 * shared MingLiManager records.
 */
package com.brinevik.ytbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinevik.ytbz.mingli.MingLiManager;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaiPanResultTest {

	/** 1990-05-15 16:30 (庚午 辛巳 庚辰 甲申), typed into the home form and saved, then 排盘. */
	private static PaiPanResultActivity paiPan(String name) {
		MainActivity main = AppRun.start().get();
		((EditText) main.findViewById(R.id.nameView)).setText(name);
		((Spinner) main.findViewById(R.id.mingLiCategorySpinner)).setSelection(1);
		AppRun.typeSolarDate(main, 1990, 5, 15, 16, 30, 0);
		AppRun.homeMenu(main, 1);
		// Holds the test until the save has given MingLiManager.current a record id, so the chart
		// is opened for a stored record.
		AppRun.waitFor(() -> MingLiManager.current.recordId != null);
		main.findViewById(R.id.paiPanButton).performClick();
		// setup() takes the activity through create, start and resume, so its tab pages exist
		// before any of them is read.
		return Robolectric.buildActivity(PaiPanResultActivity.class, AppRun.resultIntent(main)).setup().get();
	}

	private static WebView page(PaiPanResultActivity a, int i) {
		// tabViews holds the four pages in segment order, as the tests read them: 0 basic chart, 1
		// xiPan, 2 小运, 3 批断.
		return (WebView) a.tabViews[i];
	}

	private static String html(PaiPanResultActivity a, int i) {
		// Only the newest loadDataWithBaseURL data counts, so a page reloaded this way shows just
		// its latest HTML.
		return shadowOf(page(a, i)).getLastLoadDataWithBaseURL().data;
	}

	/** Sends a command as the page script does: window.app.command(JSON text), on the WebView's own thread. */
	private static void command(WebView view, String json) throws Exception {
		// The bridge is looked up by the name the page script uses; reflection is needed because
		// it is held here only as an Object.
		Object bridge = shadowOf(view).getJavascriptInterface("app");
		Method m = bridge.getClass().getMethod("command", String.class);
		// The call runs on a fresh thread that is joined, so the bridge runs off the main thread.
		// Any exception it throws fails the test as an AssertionError.
		Thread js = new Thread(() -> { try { m.invoke(bridge, json); } catch (Exception e) { throw new AssertionError(e); } });
		js.start();
		js.join();
		// The condition is already true, so the call is made only for what waitFor does before
		// testing it; that comes before the caller reads the loaded URL.
		AppRun.waitFor(() -> true);
	}

	private static void tap(View segment, int index) {
		long t = SystemClock.uptimeMillis();
		// This is the centre of one of four equal segments. With width 400 and index 2, x = 2.5 *
		// 100 = 250, which the segment maps back to 250 * 4 / 400 = 2.5, truncated to 2.
		float x = (index + 0.5f) * segment.getWidth() / 4;
		segment.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		segment.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
	}

	@Test
	public void paiPanOpensFourPagesSwitchedByTheSegment() {
		PaiPanResultActivity a = paiPan("张三");
		String basic = html(a, 0);
		// 四柱 庚午 辛巳 庚辰 甲申, 大运 壬午 from 1997 (male, yang year: forwards)
		assertTrue(basic, basic.matches("(?s).*庚.*午.*辛.*巳.*庚.*辰.*甲.*申.*"));
		assertTrue(basic, basic.contains("[月柱]") && basic.contains("viewShenSha(") && basic.contains("八字扎根"));
		assertTrue(basic, basic.matches("(?s).*壬午.*癸未.*甲申.*") && basic.contains("1997"));
		String xiPan = html(a, 1);
		assertTrue(xiPan, xiPan.contains("id=\"dayun_table\"") && xiPan.contains("function refreshTopTds"));
		// 小运 from the hour pillar 甲申, forwards: age 1 乙酉, age 8 (1997) 壬辰 under 大运 壬午
		String xiaoYun = html(a, 2).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(xiaoYun, xiaoYun.contains("1990 庚午 1 乙酉") && xiaoYun.contains("1997 丁丑 8 壬午 壬辰"));
		// 称骨 年九钱 月九钱 日一两 时八钱 = 三两六钱, read from the cgsm zip like the others
		String piDuan = html(a, 3);
		assertTrue(piDuan, piDuan.contains("三两六钱") && piDuan.contains("穷通宝鉴") && piDuan.contains("三命通会")
				&& piDuan.contains("庚辰日甲申时") && piDuan.contains("八字分析") && piDuan.contains("天干庚两见"));
		assertEquals(View.VISIBLE, page(a, 0).getVisibility());
		View segment = a.findViewById(R.id.ppResultTabSegment);
		// The order 2, 3, 1, 0 makes every tap change the page and ends on the first. After each
		// tap only the tapped page is VISIBLE and the other three are GONE.
		for (int i : new int[] { 2, 3, 1, 0 }) {
			tap(segment, i);
			for (int k = 0; k < 4; k++) assertEquals(k == i ? View.VISIBLE : View.GONE, page(a, k).getVisibility());
		}
	}

	@Test
	public void daYunAndLiuNianClicksRefreshTheXiPan() throws Exception {
		PaiPanResultActivity a = paiPan("张三");
		WebView xiPan = page(a, 1);
		// the second 大运 column, as xipan_script sends it: 壬午 from 1997
		command(xiPan, "{\"index\":1,\"gz\":\"壬午\",\"year\":1997,\"cmd\":\"daYunOnClick\",\"value\":\"\"}");
		// The activity answers a command by loading a javascript: URL into the same WebView, so
		// the last loaded URL is its reply.
		String js = shadowOf(xiPan).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:setLiuNianHtml('<td class=\"first-td\">流年</td><td year=\"1997\">"));
		// The 流年 row of the second 大运 starts at 1997 and must stop at 2007, with no 2008 cell.
		assertTrue(js, js.contains("<td gz=\"丁丑\"><label>丁<br/>丑</label><span>壬辰</span></td>")
				&& js.contains("<td year=\"2007\">") && !js.contains("<td year=\"2008\">") && js.contains("2002年:"));
		command(xiPan, "{\"yunIndex\":1,\"index\":3,\"year\":2000,\"gz\":\"庚辰\",\"cmd\":\"liuNianOnClick\",\"value\":\"\"}");
		js = shadowOf(xiPan).getLastLoadedUrl();
		// 大运 壬午 沐浴 杨柳木; 流年 庚辰 养 白蜡金, 11岁; 流月 from 戊寅 (乙庚之岁戊为头); 下元七运
		assertTrue(js, js.startsWith("javascript:refreshTopTds('','<label><b class=\"shui\">壬</b>"));
		// The 流月 list arrives as a JSON array inside the script, so its quotes and the slash of
		// </b> are escaped. The flag after the texts is true for a year inside a 大运.
		assertTrue(js, js.contains("','沐浴','杨柳木','11岁<br/>2000','<label><b class=\"jin\">庚</b>")
				&& js.contains("','养','白蜡金',[\"<b class=\\\"tu\\\">戊<\\/b>\"") && js.contains("下元七赤金运")
				&& js.contains("',true,2000,'"));

		// 运前: 1990 to 1997 (交运 in July) under the 小运, which stands in the top cells
		command(xiPan, "{\"index\":0,\"gz\":\"壬午\",\"year\":1990,\"cmd\":\"daYunOnClick\",\"value\":\"\"}");
		js = shadowOf(xiPan).getLastLoadedUrl();
		// Under 运前 the row runs from 1990 to 1997. Each cell shows the year pillar over its 小运,
		// for example 庚午 over 乙酉, and a blank &emsp; cell also appears.
		assertTrue(js, js.contains("<td year=\"1997\">") && !js.contains("<td year=\"1998\">")
				&& js.contains("<td gz=\"庚午\"><label>庚<br/>午</label><span>乙酉</span></td>") && js.contains("<td>&emsp;&emsp;</td>"));
		command(xiPan, "{\"yunIndex\":0,\"index\":1,\"year\":1991,\"gz\":\"辛未\",\"cmd\":\"liuNianOnClick\",\"value\":\"\"}");
		js = shadowOf(xiPan).getLastLoadedUrl();
		// For a 運前 year the first argument carries age and year ('2岁<br/>1991'), where the 大运 year
		// above passed '', and the flag is false.
		assertTrue(js, js.startsWith("javascript:refreshTopTds('2岁<br/>1991','<label><b class=\"huo\">丙</b>")
				&& js.contains("',false,1991,'"));
	}

	@Test
	public void pageCommandsOpenTheStarAndTenGodTexts() throws Exception {
		PaiPanResultActivity a = paiPan("张三");
		command(page(a, 0), "{\"cmd\":\"viewShenSha\",\"value\":\"101\"}");
		Intent next = shadowOf(a).getNextStartedActivity();
		// The intent the shadow recorded is started by hand. The star text is the data in the
		// first child of tab_container, and more than 20 characters means text was found.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
		String text = shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.tab_container)).getChildAt(0))
				.getLastLoadDataWithBaseURL().data;
		assertEquals("天乙贵人", ((TextView) web.findViewById(R.id.navTitleView)).getText().toString());
		assertTrue(text, text.length() > 20);
		command(page(a, 0), "{\"cmd\":\"viewShiShen\",\"value\":\"8\"}");
		next = shadowOf(a).getNextStartedActivity();
		assertEquals("偏印", next.getStringExtra("title"));
	}

	@Test
	public void remarkIsSavedIntoTheRecordAndRestored() throws Exception {
		PaiPanResultActivity a = paiPan("李四");
		EditText remark = (EditText) a.findViewById(R.id.remarkView);
		remark.setText("性情温和");
		a.findViewById(R.id.save_remark_button).performClick();
		JSONObject saved = null;
		// Every record whose id matches is kept, the last one winning. If none matches, saved
		// stays null and getString below fails the test.
		for (int i = 0; i < MingLiManager.records.length(); i++) {
			JSONObject r = MingLiManager.records.getJSONObject(i);
			if (MingLiManager.current.recordId.equals(r.optString("id"))) saved = r;
		}
		assertEquals("李四", saved.getString("name"));
		assertEquals("性情温和", saved.getString("remark"));
		remark.setText("未保存");
		// Restore brings back the saved text and drops the unsaved edit.
		a.findViewById(R.id.restore_remark_button).performClick();
		assertEquals("性情温和", remark.getText().toString());
	}
}
