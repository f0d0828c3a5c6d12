/*
 * Sends the withdrawal request for the fixed Alipay amount and the chosen account, then reports
 * the outcome to the exchange screen's handler as a message code. Status "200" gives 1, "500"
 * gives -1 with the server's errormsg, and any other status or any thrown error gives -100 with a
 * busy text.
 */
package com.oblator.cashoffer;

import android.os.Message;

import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.Constants;

import org.json.JSONObject;

final class AlipaySubmitTask implements Runnable {
	final AlipaySubmitListener listener;

	AlipaySubmitTask(AlipaySubmitListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Message message = new Message();
		try {
			String response = ApiClient.requestWithdraw(
					String.valueOf(Constants.alipayAmount), "alipay",
					listener.exchange.selectedAccount);
			JSONObject json = new JSONObject(response);
			if (json.getString("status").equals("500")) {
				this.listener.exchange.errorMessage = json
						.getString("errormsg");
				message.what = -1;
				return;
			}
			if (json.getString("status").equals("200"))
				message.what = 1;
			else {
				this.listener.exchange.errorMessage = "服务器忙，请稍后";
				message.what = -100;
			}
		} catch (Throwable e) {
			this.listener.exchange.errorMessage = "服务器忙，请稍后";
			message.what = -100;
			e.printStackTrace();
			return;
		} finally {
			// Runs on every path, including both early returns, so the handler gets exactly one
			// message per request.
			this.listener.exchange.handler.sendMessage(message);
		}
	}
}
