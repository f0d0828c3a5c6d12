/*
 * Handles the Alipay withdrawal button. It reads the typed account and stops with a toast in three
 * cases: the account is empty, it is neither a phone number nor shaped like an e-mail address, or
 * a loaded balance is below the fixed withdrawal amount. An accepted account is merged into a
 * comma-separated saved list and recorded as last used. A progress message is then shown, and the
 * request runs on a new thread through AlipaySubmitTask, which reads the selectedAccount stored
 * here.
 */
package com.oblator.cashoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.util.AccountUtils;
import com.oblator.cashoffer.util.Constants;

import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

final class AlipaySubmitListener implements View.OnClickListener {
	final AlipayExchange exchange;

	AlipaySubmitListener(AlipayExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final void onClick(View view) {
		// Stored on the exchange screen so the background task can read the same account after
		// this method returns.
		exchange.selectedAccount = exchange.accountInput.getText().toString();
		// Trimming is used only for the emptiness check; the untrimmed text is what gets validated
		// and saved.
		if ("".equals(exchange.selectedAccount.trim())) {
			Toast.makeText(exchange, "还没有绑定任何支付宝账号哦", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// The account must be either a phone number or an e-mail address
		if ((!AccountUtils.isPhoneNumber(exchange.selectedAccount))
				&& (!Pattern
						.compile(
								"^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")
						.matcher(exchange.selectedAccount).matches())) {
			Toast.makeText(exchange, "请输入正确支付宝账号", Toast.LENGTH_LONG).show();
			return;
		}
		// The balance check is skipped when no income page has been loaded; getRest is parsed with
		// Float.valueOf, so a non-numeric value throws a NumberFormatException here.
		if ((AppGlobals.incomePage != null)
				&& (Float.valueOf(AppGlobals.incomePage.getRest()) < Constants.alipayAmount)) {
			Toast.makeText(exchange, "余额不足", Toast.LENGTH_LONG).show();
			return;
		}
		SharedPreferences preferences = exchange.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		String savedList = preferences.getString("alipay_list", "");
		// A set drops duplicates, so saving the same account twice keeps one entry, and empty
		// pieces from doubled commas are skipped; a HashSet keeps no order, so the saved order can
		// change.
		HashSet accounts = new HashSet();
		if (!savedList.equals("")) {
			String[] parts = savedList.split(",");
			int i = parts.length;
			int j = 0;
			while (j < i) {
				String part = parts[j];
				if (!part.equals(""))
					accounts.add(part);
				j++;
			}
		}
		accounts.add(exchange.selectedAccount);
		StringBuilder builder = new StringBuilder();
		Iterator iterator = accounts.iterator();
		while (iterator.hasNext()) {
			String account = (String) iterator.next();
			builder.append(account).append(",");
		}
		// Cuts off the trailing comma: {a, b} builds "a,b," and saves "a,b"; the builder is never
		// empty here because the current account was just added.
		preferences
				.edit()
				.putString("alipay_list",
						builder.substring(0, -1 + builder.length()))
				.commit();
		preferences.edit().putString("alipay_last_used", exchange.selectedAccount).commit();
		exchange.showMessage("请稍等，处理中。。。");
		// Keeps the network call off the UI thread; its outcome comes back through the exchange's
		// handler.
		new Thread(new AlipaySubmitTask(this)).start();
	}
}
