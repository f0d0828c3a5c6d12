/*
 * Tests the main tab screen reached after a saved login. The first three tabs hold activities and
 * the last two hold views. A change listener swaps each tab's background between the selected and
 * the plain drawable. The screen registers a `DMZReceiver` for package installs and shows the
 * server's update dialog, whose positive button opens the new APK's URL.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.huluwa.oblator.cashoffer.R;
import com.oblator.cashoffer.receiver.DMZReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** J5: main tabs. */
public class MainTabTest extends AppTestBase {

	/**
	 * Returns the resource id the tab's background drawable was made from, so a test can tell
	 * which drawable is set.
	 */
	private static int background(TabWidget tabs, int index) {
		return shadowOf(tabs.getChildAt(index).getBackground()).getCreatedFromResId();
	}

	@Test
	public void fiveTabsSwapBackgroundsRegisterTheReceiverAndOfferTheUpdate() throws Exception {
		savedLogin("qq-user-5");
		// With a saved login, the start screen checks it, finishes and starts the main tabs; that
		// started intent is launched here.
		DmzEnterActivity enter = Robolectric.buildActivity(DmzEnterActivity.class).setup().get();
		waitFor("login check", () -> enter.isFinishing());
		MainTabActivity main = launch(MainTabActivity.class, nextStarted());

		TabHost tabHost = main.getTabHost();
		Class<?>[] embedded = {AppListActivity.class, UserAccountActivity.class, ExchangeCenterActivity.class};
		for (int i = 0; i < 3; i++) {
			tabHost.setCurrentTab(i);
			assertEquals(embedded[i].getName(),
					shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		}
		// Tabs 3 and 4 hold the views `view2` and `view3` rather than activities.
		tabHost.setCurrentTab(3);
		assertEquals(R.id.view2, shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentViewId());
		tabHost.setCurrentTab(4);
		assertEquals(R.id.view3, shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentViewId());

		// the tab widget of a real host holds one view a tab
		TabWidget tabs = new TabWidget(main);
		// Five children, one for each tab, so the listener has a view for every index it sets.
		for (int i = 0; i < 5; i++) {
			tabs.addView(new View(main));
		}
		MainTabChangeListener listener = new MainTabChangeListener(main, tabs, tabHost);
		tabHost.setCurrentTab(3);
		// The tag passed is empty; the checks below show the backgrounds follow the host's current
		// tab, which gets its drawable ending in 2 while the others get the plain one.
		listener.onTabChanged("");
		assertEquals(R.drawable.nav_btn_subject2, background(tabs, 3));
		assertEquals(R.drawable.nav_btn_earn, background(tabs, 0));
		tabHost.setCurrentTab(0);
		listener.onTabChanged("");
		assertEquals(R.drawable.nav_btn_earn2, background(tabs, 0));
		assertEquals(R.drawable.nav_btn_subject, background(tabs, 3));
		assertEquals(R.drawable.nav_btn_more, background(tabs, 4));

		boolean registered = false;
		// Any receiver that is a `DMZReceiver` with a filter for `ACTION_PACKAGE_ADDED` passes;
		// the order of registration does not matter.
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			registered |= wrapper.broadcastReceiver instanceof DMZReceiver
					&& wrapper.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED);
		}
		assertTrue(registered);

		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1.1", shadowOf(update).getTitle());
		assertEquals("新版本1.1：任务更多，兑换更快", shadowOf(update).getMessage());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click handler's posted work so the download intent has been started.
		ShadowLooper.idleMainLooper();
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The APK URL points at the test server on its current port.
		assertEquals("http://127.0.0.1:" + server.port() + "/files/cashoffer-1.1.apk", download.getDataString());
	}
}
