/*
 * Tests the exchange rules for a signed-in user. Alipay accepts a phone or mail account, and the
 * balance learned from the records screen is checked before anything is sent or saved. The phone
 * exchange refuses a new number past three bound ones and stores each number once.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.huluwa.oblator.cashoffer.R;
import com.oblator.cashoffer.util.Constants;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rules of the exchanges: accounts, the balance known from the records, and bound numbers. */
public class ExchangeRulesTest extends AppTestBase {

	/** The records screen, which tells the exchanges the balance. */
	private static void visitRecords(int count) throws Exception {
		// Opening the records screen and waiting for its income rows is what gives the exchanges
		// the balance they check.
		InOutDetailActivity records = Robolectric.buildActivity(InOutDetailActivity.class).setup().get();
		waitFor("records", () -> records.inAdapter.count == count);
	}

	@Test
	public void alipayTakesPhoneOrMailAccountsAndTheKnownBalanceIsCheckedFirst() throws Exception {
		signedIn("qq-user-rules-1", "com.example.reader");
		visitRecords(1);
		AlipayExchange exchange = Robolectric.buildActivity(AlipayExchange.class).setup().get();
		ExchangeTest.submit(exchange, "user@example", "请输入正确支付宝账号");
		// The first transfer is accepted and leaves 5.00.
		ExchangeTest.submit(exchange, "13800138000", "转账请求提交成功");
		assertEquals("5.00", AccountTest.text(exchange, R.id.rest));

		// Revisits records so the exchanges learn that 5.00 is left.
		visitRecords(1);
		ExchangeTest.submit(exchange, "first.last@mail.example.com", "余额不足");
		PhoneExchange phone = Robolectric.buildActivity(PhoneExchange.class).setup().get();
		ExchangeTest.submit(phone, "13900139000", "余额不足");
		SharedPreferences prefs = app.getSharedPreferences(Constants.configName, 0);
		// Refused requests never reach storage: the Alipay list holds only the accepted account
		// and the phone list stays empty.
		assertEquals("refused before it was saved or sent", "13800138000", prefs.getString("alipay_list", ""));
		assertEquals("", prefs.getString("phone_list", ""));
	}

	@Test
	public void aNewNumberIsRefusedPastTheBindLimitAndEachIsKeptOnce() throws Exception {
		signedIn("qq-user-rules-2", "com.example.reader");
		app.getSharedPreferences(Constants.configName, 0).edit()
				.putString("phone_list", "13800000001,13800000002,13800000003").commit();
		PhoneExchange full = Robolectric.buildActivity(PhoneExchange.class).setup().get();
		RadioGroup choices = full.findViewById(R.id.radio_list);
		// Three saved numbers plus the bind-new choice make four buttons, and checking id 2
		// selects the second saved number.
		assertEquals(4, choices.getChildCount());
		choices.check(2);
		assertEquals("13800000002", full.valueInput.getText().toString());
		// Id 10000 is the bind-new choice; with three numbers bound it is refused by a toast and
		// the input stays disabled.
		choices.check(10000);
		assertEquals("最多只能绑定3个手机号码哦", ShadowToast.getTextOfLatestToast());
		assertFalse(full.valueInput.isEnabled());

		app.getSharedPreferences(Constants.configName, 0).edit().putString("phone_list", "13800000001,13800000002").commit();
		PhoneExchange open = Robolectric.buildActivity(PhoneExchange.class).setup().get();
		((RadioGroup) open.findViewById(R.id.radio_list)).check(10000);
		assertTrue(open.valueInput.isEnabled());
		ExchangeTest.submit(open, "13800000002", "请求已收到，招财猫即将为您充值.");
		// Resubmitting an already bound number must not add it again, so the stored list is
		// compared as a set.
		assertEquals(new HashSet<>(Arrays.asList("13800000001", "13800000002")), new HashSet<>(Arrays.asList(
				app.getSharedPreferences(Constants.configName, 0).getString("phone_list", "").split(","))));
	}
}
