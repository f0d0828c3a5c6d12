/*
 * Tests of the offers tab: the list rows, loading failures, paging, the detail screen with
 * swipeable screenshots, downloads with progress and cancel, and offers that are already installed
 * or have a saved local task. The static helpers `text`, `row` and `lastFooter` build and read
 * rows and are also used by other tests. `offersFile` writes a larger offer file so a second
 * server can serve several pages. `installer` drains started activities until it finds the install
 * intent.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huluwa.oblator.cashoffer.R;
import com.oblator.cashoffer.customview.PicFlingView;
import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.store.AppDatabase;
import com.oblator.cashoffer.util.Constants;
import com.oblator.cashoffer.util.ServerTime;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J6, J7, J8, J10 and J11: the offers tab. */
public class OffersTest extends AppTestBase {

	/**
	 * Rows are `RelativeLayout`s. From the checks below, child 1 is the name, 2 the term, 3 the
	 * fee, 4 the button and 5 the size; child 0 holds the icon.
	 */
	static String text(View row, int child) {
		return ((TextView) ((RelativeLayout) row).getChildAt(child)).getText().toString();
	}

	/**
	 * A null `convertView` makes the adapter build a fresh row, so the row shows the adapter's
	 * current data.
	 */
	static View row(AppListActivity offers, int position) {
		return offers.adapter.getView(position, null, offers.appListView);
	}

	/**
	 * Passes the adapter's row count so the base helper can find the view after the last row; the
	 * result is null when no footer is shown.
	 */
	static View lastFooter(AppListActivity offers) {
		return lastFooter(offers.appListView, offers.adapter.count);
	}

	@Test
	public void offerListShowsTheServersOffers() throws Exception {
		AppListActivity offers = openOffers("qq-user-6");
		View row = row(offers, 0);
		assertEquals("随手便签", text(row, 1));
		assertEquals("安装并打开2秒, 得12M币", text(row, 2));
		assertEquals("赚5.00M币", text(row, 3));
		assertEquals("2.40 MB", text(row, 5));
		assertNotNull(((RelativeLayout) row).getChildAt(0).getBackground());
		assertEquals(R.drawable.btn_down, shadowOf(((RelativeLayout) row).getChildAt(4).getBackground()).getCreatedFromResId());
		assertEquals("掌上书城", text(row(offers, 2), 1));
		// The three offers fit on one page, so no load-more footer is added.
		assertNull("all offers fit one page: no load-more footer", lastFooter(offers));
		assertTrue("first start records the installed packages", AppDatabase.getInstance().isInstalled(app.getPackageName()));
	}

	@Test
	public void failedLoadShowsTheFailedFooterAndATapRetries() throws Exception {
		startService();
		savedLogin("qq-user-6");
		// The screen is built while the server is unreachable, and the test waits until the failed
		// footer is the last view of the list.
		AppListActivity offers = whileServerDown(() -> {
			AppListActivity failed = Robolectric.buildActivity(AppListActivity.class).setup().get();
			waitFor("failed footer", () -> lastFooter(failed) == failed.failedFooter);
			return failed;
		});
		// The retry tap and the looper run happen while holding the server object's monitor, as
		// the paging test does for each request it starts.
		synchronized (server) {
			offers.failedFooter.performClick();
			ShadowLooper.idleMainLooper();
		}
		// After the retry all three offers show and the footer is gone.
		waitForRows("offers", offers, 3);
		assertNull(lastFooter(offers));
	}

	/** offers.tsv with its first offer repeated under new names, up to the given number of offers. */
	private static String offersFile(int count) throws IOException {
		List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("stubs/server/offers.tsv")));
		// A limit of -1 keeps trailing empty fields, so every copied line has as many columns as
		// the original.
		String[] offer = lines.get(4).split("\t", -1);
		// With the three offers already in the file, ids 4 up to `count` are added; for example,
		// `count` 64 adds 61 offers named 应用4 to 应用64, for 64 in all. The same array is changed
		// and joined on each pass, so each line is written from the values of that pass.
		for (int i = 4; i <= count; i++) {
			offer[0] = String.valueOf(i);
			offer[1] = "com.example.app" + i;
			offer[2] = "应用" + i;
			lines.add(String.join("\t", offer));
		}
		Path file = Files.createTempFile("offers", ".tsv");
		Files.write(file, lines);
		return file.toString();
	}

	@Test
	public void loadMoreAppendsTheNextPagesBelowTheFirst() throws Exception {
		startService();
		savedLogin("qq-user-6");
		int port = server.port();
		whileServerDown(() -> {
			// A second server with 64 offers runs on the same port while the default one is down,
			// and it is stopped in `finally` even when an assertion fails.
			StandInServer many = StandInServer.start(port, offersFile(64));
			try {
				AppListActivity offers;
				synchronized (many) {
					offers = Robolectric.buildActivity(AppListActivity.class).setup().get();
				}
				// Pages hold 30 rows, so 64 offers load as 30, then 60, then 64.
				waitForRows("first page", offers, 30);
				synchronized (many) {
					lastFooter(offers).performClick();
					ShadowLooper.idleMainLooper();
				}
				waitForRows("second page", offers, 60);
				assertEquals("随手便签", text(row(offers, 0), 1));
				// Rows 0 to 2 are the file's own offers and row `i` beyond them is named 应用
				// followed by `i`+1, so row 30 is 应用31.
				assertEquals("应用31", text(row(offers, 30), 1));
				synchronized (many) {
					lastFooter(offers).performClick();
					ShadowLooper.idleMainLooper();
				}
				waitForRows("third page", offers, 64);
				// The third page is appended after row 59 and leaves the earlier rows in place.
				assertEquals("应用30", text(row(offers, 29), 1));
				assertEquals("应用61", text(row(offers, 60), 1));
			} finally {
				many.stop();
			}
			return null;
		});
	}

	@Test
	public void rowTapOpensTheDetailWithScreenshotsThatSwipe() throws Exception {
		AppListActivity offers = openOffers("qq-user-7");
		row(offers, 1).performClick();
		ActivityController<AppDetailActivity> controller = Robolectric.buildActivity(AppDetailActivity.class, nextStarted()).setup();
		AppDetailActivity detail = controller.get();
		assertEquals("晴雨天气", ((TextView) detail.findViewById(R.id.app_name)).getText().toString());
		assertEquals("文件大小: 3.60 MB", ((TextView) detail.findViewById(R.id.size)).getText().toString());
		assertEquals("准确的天气预报，出门不再淋雨。", ((TextView) detail.findViewById(R.id.app_description)).getText().toString());
		assertNotNull(detail.findViewById(R.id.icon_path).getBackground());
		RelativeLayout pictures = detail.findViewById(R.id.pic_layout);
		PicFlingView flipper = (PicFlingView) ((LinearLayout) pictures.getChildAt(0)).getChildAt(0);
		assertEquals(3, flipper.getChildCount());
		// The screenshots load asynchronously; the test waits until the third one has a drawable
		// before it swipes.
		waitFor("screenshots", () -> ((ImageView) flipper.getChildAt(2)).getDrawable() != null);
		long down = SystemClock.uptimeMillis();
		// A 200-pixel drag from x 300 to x 100 within 50 ms moves the flipper to the second
		// screenshot.
		flipper.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 100, 0));
		flipper.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(1, flipper.getDisplayedChild());
		assertTrue(detail.findViewById(R.id.install_button).hasOnClickListeners());
		// Pausing and resuming must not add a second set of screenshots to the layout.
		controller.pause().resume();
		assertEquals("one set of screenshots after a return", 1, pictures.getChildCount());
	}

	/**
	 * Skips every started activity whose action is not `ACTION_VIEW`; it returns null once the
	 * queue is empty.
	 */
	private static Intent installer(AppTestBase test) {
		Intent intent;
		while ((intent = test.nextStarted()) != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
		}
		return intent;
	}

	@Test
	public void downloadButtonConfirmsShowsProgressAndOpensTheInstaller() throws Exception {
		AppListActivity offers = openOffers("qq-user-8");
		((RelativeLayout) row(offers, 0)).getChildAt(4).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("随手便签", shadowOf(confirm).getTitle());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The progress dialog shows as soon as the confirm is taken, and it closes when the
		// download ends.
		assertTrue(offers.loadingDialog.isShowing());
		waitFor("installer", () -> !offers.loadingDialog.isShowing());
		assertEquals("100%", offers.percentText.getText().toString());
		assertEquals("文件下载完成", ShadowToast.getTextOfLatestToast());
		Intent install = installer(this);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Constants.storageRoot + "com.example.notes.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		// The served APK is 32 KiB, written under `Constants.storageRoot` as the package name
		// followed by `.apk`.
		assertEquals(32 * 1024, apk.length());
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		AppListActivity offers = openOffers("qq-user-8");
		((RelativeLayout) row(offers, 2)).getChildAt(4).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A maximum above zero means the download has started and knows its size, so the cancel
		// lands while the download is running.
		waitFor("progress", () -> offers.loadingBar.getMax() > 0);
		offers.cancelButton.performClick();
		waitFor("stop", () -> !offers.loadingDialog.isShowing());
		// Fewer than 32 KiB were read, and no installer was opened.
		assertTrue(offers.downloadedBytes < 32 * 1024);
		assertNull(installer(this));
	}

	@Test
	public void detailButtonDownloadsAndOpensTheInstaller() throws Exception {
		AppListActivity offers = openOffers("qq-user-8");
		row(offers, 1).performClick();
		AppDetailActivity detail = launch(AppDetailActivity.class, nextStarted());
		detail.findViewById(R.id.install_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The detail screen has its own dialog and percent text for the download.
		waitFor("installer", () -> !detail.dialog.isShowing());
		assertEquals("100%", detail.percentText.getText().toString());
		assertTrue(installer(this).getData().getPath().endsWith("/oblator/com.example.weather.apk"));
	}

	@Test
	public void installedOfferOpensItsApp() throws Exception {
		installPackage("com.example.notes");
		AppListActivity offers = openOffers("qq-user-10");
		Button open = (Button) ((RelativeLayout) row(offers, 0)).getChildAt(4);
		// An installed offer's button uses the `tiyan_btn` background and opens the app instead of
		// downloading.
		assertEquals(R.drawable.tiyan_btn, shadowOf(open.getBackground()).getCreatedFromResId());
		open.performClick();
		assertEquals("com.example.notes.MainActivity", nextStarted().getComponent().getClassName());
	}

	@Test
	public void offerWithALocalTaskShowsItsDueTimesAndOpensTheApp() throws Exception {
		installPackage("com.example.notes");
		openOffers("qq-user-11");
		// what the install reward saved for this offer
		AppDatabase.getInstance().saveOffer((OfferItem) AppGlobals.offerCache.get(0));
		// `showOffers` renders the list again so the row reflects the saved task.
		View row = row(showOffers(), 0);
		assertEquals("随手便签[剩15.00M币可赚]", text(row, 1));
		// Due times are shown relative to the server time: 29 minutes, 59 minutes and an hour
		// ahead.
		assertTrue(text(row, 2), text(row, 2).matches("体验时间: 29分钟后 59分钟后 1小时后"));
		assertEquals("体验2秒以上", text(row, 3));
		assertEquals("打开", text(row, 4));

		// half an hour later the first experience is due
		ServerTime.getInstance().setServerTime(System.currentTimeMillis() + 31 * 60 * 1000);
		row = row(showOffers(), 0);
		assertTrue(text(row, 2), text(row, 2).startsWith("体验时间: 现在 "));
		assertEquals("体验", text(row, 4));
		((RelativeLayout) row).getChildAt(4).performClick();
		assertEquals("com.example.notes.MainActivity", nextStarted().getComponent().getClassName());

		// Once the package is removed, the same button asks for a reinstall, and its positive
		// button downloads the APK and opens the installer.
		shadowOf(app.getPackageManager()).removePackage("com.example.notes");
		((RelativeLayout) row).getChildAt(4).performClick();
		AlertDialog reinstall = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您已卸载了该应用,需要重新安装", shadowOf(reinstall).getMessage());
		reinstall.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(installer(this).getData().getPath().endsWith("/oblator/com.example.notes.apk"));
	}
}
