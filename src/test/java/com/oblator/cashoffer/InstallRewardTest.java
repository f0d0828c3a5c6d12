/*
 * Robolectric tests of the install reward. `install` opens the offers tab, builds the main tabs
 * and taps a row's download button. It then takes the confirm dialog's negative button, installs
 * the package directly and brings it to the front. Last, `added` hands `ACTION_PACKAGE_ADDED` to
 * every receiver registered for it. `install` has to run before `added`, because `added` passes
 * the `main` field as the receiver's context.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.store.AppDatabase;
import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J9: install reward. */
public class InstallRewardTest extends AppTestBase {

	/**
	 * Set by `install` and used by `added` as the context for `onReceive`; it is null until
	 * `install` has run.
	 */
	private MainTabActivity main;

	/** The main tabs are up, the user picked an offer to download and the system installed it. */
	private void install(String uid, int position, String packageName) throws Exception {
		AppListActivity offers = openOffers(uid);
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((RelativeLayout) OffersTest.row(offers, position)).getChildAt(4).performClick();
		// The negative button is taken here, and the package then goes in through `installPackage`
		// rather than through a download and the installer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		installPackage(packageName);
		bringToFront(packageName);
		added(packageName);
	}

	/** The system tells the receivers registered for it, each on the context that registered it. */
	private void added(String packageName) {
		// A `package:` URI carries the package name in the same form as the system's broadcast.
		Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)) {
				// `onReceive` is called directly with the main tab activity as its context rather
				// than with `app`, so the receiver sees the context that registered it.
				wrapper.broadcastReceiver.onReceive(main, intent);
			}
		}
		// Runs the toasts and activity starts that the receiver posted before the caller asserts
		// on them.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void installingTheOfferPaysItOnceAndRecordsEveryPackage() throws Exception {
		install("qq-user-9", 0, "com.example.notes");
		assertTrue(ShadowToast.showedToast("体验2秒, 任务奖金即到手,需要注册登陆"));
		assertEquals("com.example.notes.MainActivity", nextStarted().getComponent().getClassName());
		assertNotNull("offer saved locally", AppDatabase.getInstance().queryOffer("com.example.notes"));
		// The reward is answered by the server off the main thread, so the test polls for its
		// toast; the balance then reads 12.00.
		waitFor("reward", () -> ShadowToast.showedToast("激活成功, 恭喜您赚到12.0元"));
		assertEquals("12.00", LoginSession.getInstance().getRest());

		// A second broadcast for the offer's package gets the "already installed" toast instead of
		// a second payment.
		added("com.example.notes");
		assertEquals("已经安装过该应用", ShadowToast.getTextOfLatestToast());
		// A package that is not an offer is still recorded as installed.
		added("org.other.app");
		assertTrue(AppDatabase.getInstance().isInstalled("org.other.app"));
	}

	@Test
	public void anOfferTheServerPaidBeforeIsNotPaidAgain() throws Exception {
		savedLogin("qq-user-20");
		LoginSession.getInstance().init(app);
		// Reporting the install to the server before the user installs makes the server treat this
		// offer as already done, so the balance stays at 25.00.
		ApiClient.submitActivity("com.example.weather", Constants.isInstalledUrl, app);
		install("qq-user-20", 1, "com.example.weather");
		waitFor("answer", () -> ShadowToast.showedToast("非常抱歉，本任务您已经做过啦"));
		assertEquals("25.00", LoginSession.getInstance().getRest());
	}
}
