/*
 * Checks MainActivity's start screen and tab switching, notch detection on a plain screen, and
 * that the installed crash handler passes errors on to the handler set before it. The tab checks
 * take the last child of the tab container to be the tab in front.
 */
package com.brinevik.ytbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.AppUtils;
import app.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnTheHomeFormAndEachTabComesToTheFront() {
		MainActivity main = AppRun.start().get();
		View home = main.findViewById(R.id.tab_home);
		assertNotNull(home);
		String screen = AppRun.screenText(main.getWindow().getDecorView());
		// Prints the screen text to standard output so it can be read in the test log.
		System.out.println("---- MainActivity ----\n" + screen);
		assertTrue(screen, screen.contains("八字排盘"));

		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_icon_container);
		// Tabs are chosen by child index in the icon container: 0 home, 1 records, 2 the 神煞 list,
		// 3 tab_me.
		tabs.getChildAt(1).performClick();
		ListView records = (ListView) main.findViewById(R.id.mingLiListView);
		assertNotNull(records);
		assertEquals(R.id.tab_mingli, front(main).getId());

		tabs.getChildAt(2).performClick();
		// The star list is read after the wait, and it must hold more than 50 entries.
		AppRun.waitFor(() -> true);
		ListView stars = (ListView) main.findViewById(R.id.shenShaListView);
		assertTrue(stars.getAdapter().getCount() > 50);
		assertEquals(View.VISIBLE, main.findViewById(R.id.shenShaTypeSegment).getVisibility());

		tabs.getChildAt(3).performClick();
		assertEquals(R.id.tab_me, front(main).getId());
		assertTrue(main.findViewById(R.id.setup).isShown());

		tabs.getChildAt(0).performClick();
		assertEquals(R.id.tab_home, front(main).getId());
		assertEquals(View.VISIBLE, home.getVisibility());
	}

	@Test
	public void aScreenWithoutACutoutIsNotTakenForANotch() {
		MainActivity main = AppRun.start().get();
		// Insets must exist, so hasNotch is judged on a screen that has insets but no cutout.
		assertNotNull(main.getWindow().getDecorView().getRootWindowInsets());
		assertFalse(DeviceUtil.hasNotch(main));
	}

	@Test
	public void anUncaughtErrorIsPassedOnToTheSystemsHandler() {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] passedOn = new Throwable[1];
		// A capturing handler is set first. installCrashHandler must forward the error to it,
		// which is checked by identity.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> passedOn[0] = error);
		try {
			AppUtils.installCrashHandler();
			RuntimeException error = new RuntimeException("uncaught");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
			assertSame(error, passedOn[0]);
		} finally {
			// The earlier default handler is restored in finally, so later tests keep it.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	/**
	 * The last child of tab_container is taken to be the tab in front.
	 */
	private static View front(MainActivity main) {
		ViewGroup container = (ViewGroup) main.findViewById(R.id.tab_container);
		return container.getChildAt(container.getChildCount() - 1);
	}
}
