/*
 * Tests the income and exchange records screen. Each of its two lists loads a page from the
 * server, shows a failed footer that retries on a tap, shows a load-more footer when more records
 * remain, and drops its footers when the records end.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J15: income and exchange records. */
public class RecordsTest extends AppTestBase {

	@Test
	public void bothTabsShowTheServersRecordsAndLoadMore() throws Exception {
		signedIn("qq-user-15", "com.example.notes", "com.example.weather");
		// Thirty-one withdrawals are one more than a page of 30, so the exchange list needs a
		// load-more footer.
		for (int i = 0; i < 31; i++) {
			ApiClient.requestWithdraw("1", "phone", "13800138000");
		}
		InOutDetailActivity records = Robolectric.buildActivity(InOutDetailActivity.class).setup().get();
		waitFor("income", () -> records.inAdapter.count == 2);
		assertEquals("安装应用赚得:25.00M币", OffersTest.text(records.inAdapter.getView(0, null, records.inList), 0));
		// The balance shown comes from the loaded income page.
		assertEquals("6.00", AppGlobals.incomePage.getRest());
		assertNull("one page: no load-more footer", lastFooter(records.inList, 2));

		records.outTabButton.performClick();
		waitFor("exchanges", () -> records.outAdapter.count == 30);
		View row = records.outAdapter.getView(0, null, records.outList);
		assertEquals("为手机(13800138000)充值1.00M币", OffersTest.text(row, 0));
		// A new withdrawal shows as still being processed.
		assertEquals("( 处理中 )", OffersTest.text(row, 1));
		lastFooter(records.outList, 30).performClick();
		waitFor("more exchanges", () -> records.outAdapter.count == 31);
	}

	@Test
	public void failedLoadShowsTheFailedFooterAndATapRetries() throws Exception {
		signedIn("qq-user-21");
		InOutDetailActivity records = whileServerDown(() -> {
			InOutDetailActivity failed = Robolectric.buildActivity(InOutDetailActivity.class).setup().get();
			waitFor("failed footer", () -> lastFooter(failed.inList, 0) == failed.inFailedFooter);
			return failed;
		});
		// Recording an install while the list sits on its failed footer gives the retry one income
		// record to load.
		ApiClient.submitActivity("com.example.notes", Constants.isInstalledUrl, app);
		records.inFailedFooter.performClick();
		waitFor("income", () -> records.inAdapter.count == 1);
	}

	@Test
	public void theEndOfTheRecordsRemovesTheFooters() throws Exception {
		signedIn("qq-user-22");
		InOutDetailActivity records = Robolectric.buildActivity(InOutDetailActivity.class).setup().get();
		records.outTabButton.performClick();
		// This user has no records, so once each list has loaded its footers are removed.
		waitFor("both lists ended", () -> lastFooter(records.inList, 0) == null && lastFooter(records.outList, 0) == null);
	}
}
