/*
 * Checks the account screen for a signed-in user with one paid install: the name, balance and
 * total it shows; that a withdrawal made outside the screen appears after a pause and resume; and
 * that the detail button opens the records screen.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.huluwa.oblator.cashoffer.R;
import com.oblator.cashoffer.util.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J14: account. */
public class AccountTest extends AppTestBase {

	/**
	 * Reads a TextView's current text by id; the exchange tests reuse it.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void accountShowsTheUserAndRefreshesOnResume() throws Exception {
		signedIn("qq-user-14", "com.example.notes");
		ActivityController<UserAccountActivity> controller = Robolectric.buildActivity(UserAccountActivity.class).setup();
		UserAccountActivity account = controller.get();
		// The expected nickname is QQ followed by the first six characters of the uid qq-user-14.
		assertEquals("QQqq-use", text(account, R.id.nick_name));
		assertEquals("12.00", text(account, R.id.rest));
		assertEquals("12.00", text(account, R.id.amount));
		assertNotNull(account.findViewById(R.id.icon_path).getBackground());

		// Withdraws 10 of the 12.00 outside the screen, so only the refresh on resume can show
		// 2.00, while the total stays 12.00.
		ApiClient.requestWithdraw("10", "qq", "10001");
		controller.pause().resume();
		assertEquals("2.00", text(account, R.id.rest));
		assertEquals("12.00", text(account, R.id.amount));

		account.findViewById(R.id.detail).performClick();
		assertEquals(InOutDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
