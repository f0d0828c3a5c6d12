/*
 * Tests the start screen's routing. On a first run it starts `DMZService`, opens the intro and
 * finishes. With a saved login it checks that login with the server, opens the main tabs and
 * cancels its timeout timer. Without a login it opens the login screen. When no answer comes, it
 * shows an error toast, and with no network it offers the wireless settings.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.oblator.cashoffer.service.DMZService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J1: start and route. */
public class StartTest extends AppTestBase {

	@Test
	public void firstRunStartsServiceAndOpensIntro() {
		DmzEnterActivity enter = Robolectric.buildActivity(DmzEnterActivity.class).setup().get();
		assertEquals(DMZService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(FirstStartActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(enter.isFinishing());
	}

	@Test
	public void laterRunOpensMainTabsForValidLoginAndCancelsTimer() throws Exception {
		savedLogin("qq-user-1");
		DmzEnterActivity enter = Robolectric.buildActivity(DmzEnterActivity.class).setup().get();
		waitFor("main tabs", () -> enter.isFinishing());
		assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Scheduling on a cancelled `Timer` throws `IllegalStateException`, so reaching the next
		// line means the timer was not cancelled.
		try {
			enter.timer.schedule(new EnterTimeoutTask(enter), 1);
			throw new AssertionError("timer still running");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void laterRunWithoutLoginOpensLogin() throws Exception {
		// Setting `dmz_1` to false in `dmz_config` makes this a later run; with no login saved,
		// the screen routes to login.
		app.getSharedPreferences("dmz_config", 0).edit().putBoolean("dmz_1", false).commit();
		DmzEnterActivity enter = Robolectric.buildActivity(DmzEnterActivity.class).setup().get();
		waitFor("login", () -> enter.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void noAnswerIn20SecondsToastsError() throws Exception {
		savedLogin("qq-user-1");
		DmzEnterActivity enter;
		// The timeout task is run by hand instead of after its delay; the error toast must appear
		// while the server's monitor is held, and once it is released the late answer still
		// finishes the screen.
		synchronized (server) {
			enter = Robolectric.buildActivity(DmzEnterActivity.class).setup().get();
			Thread.sleep(300);
			new EnterTimeoutTask(enter).run();
			waitFor("toast", () -> ShadowToast.getLatestToast() != null);
			assertEquals("连接服务器出错，请重试", ShadowToast.getTextOfLatestToast());
		}
		waitFor("answer", () -> enter.isFinishing());
	}

	@Test
	public void noNetworkAsksForSettings() {
		// Clearing the active network makes the start screen ask whether to open the network
		// settings.
		shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(null);
		Robolectric.buildActivity(DmzEnterActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否对网络进行设置？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent settings = shadowOf(app).getNextStartedActivity();
		// Skips the other activities started at launch until the wireless settings intent is
		// found.
		while (settings != null && !Settings.ACTION_WIRELESS_SETTINGS.equals(settings.getAction())) {
			settings = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());

		Robolectric.buildActivity(DmzEnterActivity.class).setup();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// On a second launch, the neutral button only closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(!dialog.isShowing());
	}
}
