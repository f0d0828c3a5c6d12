/*
 * Builds and shows a new indeterminate progress dialog with the given text on the exchange screen.
 * The dialog cannot be dismissed with the back button. It overwrites the stored reference, so
 * DismissProgressDialogTask2 closes the latest dialog shown.
 */
package com.oblator.cashoffer;

import android.app.ProgressDialog;

final class ShowProgressDialogTask2 implements Runnable {
	final AlipayExchange exchange;
	private final String message;

	ShowProgressDialogTask2(AlipayExchange exchange,
			String message) {
		this.exchange = exchange;
		this.message = message;
	}

	@Override
	public final void run() {
		this.exchange.progressDialog = new ProgressDialog(this.exchange);
		this.exchange.progressDialog.setMessage(this.message);
		this.exchange.progressDialog.setIndeterminate(true);
		this.exchange.progressDialog.setCancelable(false);
		this.exchange.progressDialog.show();
	}

}
