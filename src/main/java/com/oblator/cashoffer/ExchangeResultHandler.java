/*
 * Handles result messages for an AlipayExchange screen. For codes 1, -1 and -100 it closes the
 * progress dialog, puts LoginSession's getRest value into restText and shows a toast. Every
 * message is then passed on to the superclass.
 */
package com.oblator.cashoffer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblator.cashoffer.model.LoginSession;

final class ExchangeResultHandler extends Handler {

	final AlipayExchange exchange;

	ExchangeResultHandler(AlipayExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final void handleMessage(Message msg) {
		// When the handling thread is interrupted the switch is skipped, but super.handleMessage
		// still runs.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			// -100 and -1 toast errorMessage and 1 a fixed success text. Other codes change
			// nothing.
			case -100:
				this.exchange.dismissProgress();
				this.exchange.restText.setText(LoginSession.getInstance()
						.getRest());
				Toast.makeText(this.exchange, this.exchange.errorMessage,
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				this.exchange.dismissProgress();
				this.exchange.restText.setText(LoginSession.getInstance()
						.getRest());
				Toast.makeText(this.exchange, "转账请求提交成功",
						Toast.LENGTH_LONG).show();
				break;
			case -1:
				this.exchange.dismissProgress();
				this.exchange.restText.setText(LoginSession.getInstance()
						.getRest());
				Toast.makeText(this.exchange, this.exchange.errorMessage,
						Toast.LENGTH_LONG).show();
				break;
			}
		}		
		super.handleMessage(msg);
	}

}
