/*
 * Reacts to a radio choice on the AlipayExchange screen. Any checked id other than 10000 copies
 * that button's stored account into the input, locks it and hides the label. Id 10000 clears and
 * unlocks the input, unless the comma list saved as alipay_list already holds 3 entries, in which
 * case only a toast appears.
 */
package com.oblator.cashoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.oblator.cashoffer.util.Constants;

final class AlipayAccountCheckedListener implements
		RadioGroup.OnCheckedChangeListener {
	final AlipayExchange exchange;
	
	AlipayAccountCheckedListener(final AlipayExchange act) {
        this.exchange = act;
	}

	public void onCheckedChanged(RadioGroup group, int buttonId) {
		int checkedId = group.getCheckedRadioButtonId();
		SharedPreferences preferences = this.exchange.getSharedPreferences(Constants.configName,
				                                                           Context.MODE_PRIVATE);
		String strAccounts = preferences.getString("alipay_list", "");
		if (checkedId != 10000) {
			// The checked button id is the key into accountById, so each account button's id must
			// be stored there.
			String account = (String) this.exchange.accountById.get(group.getCheckedRadioButtonId());
			this.exchange.accountInput.setText(account);
			this.exchange.accountInput.setEnabled(false);
			this.exchange.inputValueLabel.setVisibility(View.GONE);
		} else {
			// An empty list still splits into one element, as one account does. Input opens
			// while fewer than 3 are bound; "a,b,c" gives 3 and shows the limit toast.
			String[] accounts = strAccounts.split(",");
			if (accounts.length < 3) {
			  this.exchange.accountInput.setEnabled(true);
			  this.exchange.accountInput.setText("");
			  this.exchange.inputValueLabel.setVisibility(View.VISIBLE);
			  this.exchange.inputValueLabel.setText("绑定新的支付宝账号");
			} else {
				Toast.makeText(this.exchange, "最多只能绑定3个支付宝账号哦", Toast.LENGTH_LONG).show();
			}
		}
	}
}
