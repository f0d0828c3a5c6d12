/*
 * Tests the app shell. It checks the back-key exit prompt and both of its buttons, and the exit
 * intent that also closes the entry screen. It checks that an uncaught exception shows a progress
 * dialog, is reported through the analytics log and kills the process. It also checks the test
 * screen's installer launch and the application's low-memory callback.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.oblator.cashoffer.util.SysApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** J20 to J23: exit prompt, crash report, test install screen and low memory. */
public class AppShellTest extends AppTestBase {

	/**
	 * Presses back, requires that the key was consumed, and returns the exit-confirmation dialog
	 * after checking its message.
	 */
	private static AlertDialog pressBack(SuperActivity activity) {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void backKeyAsksBeforeTheAppCloses() throws Exception {
		ActivityController<FirstStartActivity> controller = Robolectric.buildActivity(FirstStartActivity.class).setup();
		FirstStartActivity screen = controller.get();
		AlertDialog dialog = pressBack(screen);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Button clicks post their work to the main looper, so the looper is drained before
		// checking that the dialog closed and the screen stayed.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());

		pressBack(screen).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
		// Confirming starts an intent whose extra exit is set to exit, and delivering that intent
		// to DmzEnterActivity must finish that screen too.
		Intent exit = nextStarted();
		assertEquals("exit", exit.getStringExtra("exit"));
		assertTrue(launch(DmzEnterActivity.class, exit).isFinishing());
		controller.destroy();
		// Once the screen is destroyed its worker thread must stop; join waits up to five seconds
		// before the check.
		screen.workerThread.join(5000);
		assertFalse("the closed screen's worker thread ends", screen.workerThread.isAlive());
	}

	@Test
	public void anUncaughtExceptionIsReportedAndEndsTheProcess() throws Exception {
		Robolectric.buildActivity(FirstStartActivity.class).setup();
		// An exception on a plain thread reaches the default uncaught handler that the screen
		// installed; AppTestBase clears that handler after each test.
		Thread failing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		failing.start();
		failing.join();
		// The report is sent asynchronously, so the test polls until the shadow process records a
		// kill of its own pid.
		waitFor("process end", () -> ShadowProcess.wasKilled(Process.myPid()));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现异常，正在发送错误报告", shadowOf(dialog).getMessage().toString());
		boolean reported = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileProbe")) {
			// The report counts only when one MobileProbe log entry has the fatal-error prefix and
			// also contains the exception's message.
			reported |= item.msg.startsWith("error Fatel error occured") && item.msg.contains("boom");
		}
		assertTrue(reported);
	}

	@Test
	public void testScreenOpensTheInstallerForTheTestApk() {
		Robolectric.buildActivity(OblatorTestActivity.class).setup();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith("/oblator/ZhuamobTestApp.apk"));
	}

	@Test
	public void theHostCreatesTheApplicationAndTellsItOfLowMemory() {
		// This only proves that onLowMemory runs without throwing.
		assertTrue(app instanceof SysApplication);
		app.onLowMemory();
	}
}
