/*
 * Tests the service's background tracking: after a restart, a due offer on top is reported,
 * credited and written to the start history, and destroying the service cancels its timer.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.service.DMZService;
import com.oblator.cashoffer.store.AppDatabase;
import com.oblator.cashoffer.util.ServerTime;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** J12: background tracking. */
public class TrackingTest extends AppTestBase {

	@Test
	public void aDueTaskOnTopIsTrackedReportedAndWrittenToTheHistory() throws Exception {
		openOffers("qq-user-12");
		// what the install reward saved for this offer
		AppDatabase.getInstance().saveOffer((OfferItem) AppGlobals.offerCache.get(0));
		// half an hour later the user opens the app
		ServerTime.getInstance().setServerTime(System.currentTimeMillis() + 31 * 60 * 1000);
		// With the server clock 31 minutes ahead, the package is installed and made the top task;
		// restartService then cancels the old timer and creates a new service.
		installPackage("com.example.notes");
		bringToFront("com.example.notes");
		restartService();
		waitFor("tracking", () -> ShadowToast.showedToast("恭喜您，体验完成"));
		assertEquals(true, ShadowToast.showedToast("开始体验啦"));
		// The balance reads 5.00 once the task is complete.
		assertEquals("5.00", LoginSession.getInstance().getRest());
		// The start record may be written after the toast, so the test waits for it as well.
		waitFor("history", () -> AppDatabase.getInstance().queryStartRecord("com.example.notes") != null);
		assertEquals(1, AppDatabase.getInstance().queryStartRecord("com.example.notes").getCount());
	}

	@Test
	public void aDestroyedServiceStopsItsTimer() throws Exception {
		ServiceController<DMZService> service = Robolectric.buildService(DMZService.class).create();
		Timer timer = timer(service.get());
		service.destroy();
		// A cancelled java.util.Timer throws IllegalStateException on schedule, which shows that
		// destroy cancelled it.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}
}
