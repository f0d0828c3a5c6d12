/*
 * Tests the exchange centre and its QQ coin, phone credit and Alipay exchanges. Each test signs in
 * a user whose paid installs set the balance, then sends values through submit. It checks
 * validation toasts, the balance shown after a success, and what the exchanges save in
 * preferences.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huluwa.oblator.cashoffer.R;
import com.oblator.cashoffer.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J16 to J19: the exchange centre and the three exchanges. */
public class ExchangeTest extends AppTestBase {

	/** Types the value, submits it and waits for the answer's toast. */
	static void submit(android.app.Activity exchange, String value, String toast) throws Exception {
		// Clearing earlier toasts makes the wait match only this submission, since a repeated
		// message would otherwise pass at once.
		ShadowToast.reset();
		((android.widget.EditText) exchange.findViewById(R.id.input_value)).setText(value);
		// The answer arrives off the main thread, so the toast is awaited instead of checked at
		// once.
		exchange.findViewById(R.id.submit_exchange).performClick();
		waitFor(toast, () -> ShadowToast.showedToast(toast));
	}

	@Test
	public void centreShowsTheBalanceAndOpensTheExchanges() throws Exception {
		signedIn("qq-user-16", "com.example.notes");
		ExchangeCenterActivity centre = Robolectric.buildActivity(ExchangeCenterActivity.class).setup().get();
		// The notes app's paid reward gives a balance of 12.00.
		assertEquals("12.00", AccountTest.text(centre, R.id.rest));
		centre.findViewById(R.id.qq_exchange).performClick();
		assertEquals(QBExchange.class.getName(), nextStarted().getComponent().getClassName());
		centre.findViewById(R.id.phone_exchange).performClick();
		assertEquals(PhoneExchange.class.getName(), nextStarted().getComponent().getClassName());
		centre.findViewById(R.id.alipay).performClick();
		assertEquals(AlipayExchange.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void qqCoinsAreExchangedForASavedOrNewNumber() throws Exception {
		signedIn("qq-user-17", "com.example.notes");
		QBExchange exchange = Robolectric.buildActivity(QBExchange.class).setup().get();
		assertEquals("请绑定需要充值的QQ号码", AccountTest.text(exchange, R.id.title));
		// A number with a leading zero is refused with a toast.
		submit(exchange, "01234", "请输入正确的QQ");
		submit(exchange, "10001", "请求已收到，招财猫即将为您兑换Q币");
		// The exchange takes 10 of the 12.00, leaving 2.00.
		assertEquals("2.00", AccountTest.text(exchange, R.id.rest));

		QBExchange again = Robolectric.buildActivity(QBExchange.class).setup().get();
		// With one saved number, the title asks the user to choose; that number is the first
		// button and is checked, and the input stays disabled until the bind-new id 10000 is
		// chosen.
		assertEquals("请选择需要充值的QQ号码", AccountTest.text(again, R.id.title));
		RadioGroup choices = again.findViewById(R.id.radio_list);
		assertEquals("10001", ((RadioButton) choices.getChildAt(0)).getText().toString());
		assertTrue(((RadioButton) choices.getChildAt(0)).isChecked());
		assertFalse(again.valueInput.isEnabled());
		choices.check(10000);
		assertTrue(again.valueInput.isEnabled());
		assertEquals("绑定新的QQ号码", AccountTest.text(again, R.id.input_value_txt));

		// the records screen tells the balance, 2.00, which is below the 10 an exchange takes
		InOutDetailActivity records = Robolectric.buildActivity(InOutDetailActivity.class).setup().get();
		waitFor("records", () -> records.inAdapter.count == 1);
		submit(again, "10002", "余额不足");
		// The refused number is not added, so only 10001 is saved.
		assertEquals("10001", app.getSharedPreferences(Constants.configName, 0).getString("qq_list", ""));
	}

	@Test
	public void phoneCreditIsExchangedAndTheServerRefusesAnEmptyBalance() throws Exception {
		signedIn("qq-user-18", "com.example.weather");
		PhoneExchange exchange = Robolectric.buildActivity(PhoneExchange.class).setup().get();
		// A number that does not start with 1 fails the mobile-number check.
		submit(exchange, "23800138000", "请输入正确的手机号码");
		submit(exchange, "13800138000", "请求已收到，招财猫即将为您充值.");
		assertEquals("5.00", AccountTest.text(exchange, R.id.rest));
		// The server refuses the second request, and the shown balance stays 5.00.
		submit(exchange, "13800138000", "余额不足");
		assertEquals("5.00", AccountTest.text(exchange, R.id.rest));
	}

	@Test
	public void alipayTransferGoesToAPhoneOrMailAccount() throws Exception {
		signedIn("qq-user-19", "com.example.reader");
		AlipayExchange exchange = Robolectric.buildActivity(AlipayExchange.class).setup().get();
		// An address without a domain is refused with a toast.
		submit(exchange, "user@", "请输入正确支付宝账号");
		submit(exchange, "user@example.com", "转账请求提交成功");
		assertEquals("5.00", AccountTest.text(exchange, R.id.rest));
		// A successful transfer stores the account as the last one used.
		assertEquals("user@example.com", app.getSharedPreferences(Constants.configName, 0).getString("alipay_last_used", ""));
	}
}
