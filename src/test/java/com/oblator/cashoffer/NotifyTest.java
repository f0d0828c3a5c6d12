/*
 * Tests the new-task notice. A `GetTask` broadcast makes the app post one notification whose
 * ticker gives the count of open offers, and whose content intent opens the start screen.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

/** J13: new-task notice. */
public class NotifyTest extends AppTestBase {

	@Test
	public void getTaskPostsTheCountOfOpenOffers() throws Exception {
		signedIn("qq-user-13", "com.example.reader");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice is posted asynchronously, so the test polls until exactly one notification
		// exists.
		app.sendBroadcast(new Intent("GetTask"));
		waitFor("notice", () -> shadowOf(manager).size() == 1);
		Notification notice = shadowOf(manager).getAllNotifications().get(0);
		// Two offers are open for this user, with `com.example.reader` installed.
		assertEquals("您有2个任务可以做啦", notice.tickerText.toString());
		assertEquals(DmzEnterActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
