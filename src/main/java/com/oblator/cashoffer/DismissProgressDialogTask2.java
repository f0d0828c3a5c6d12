/*
 * Closes the exchange screen's progress dialog only if one exists and is showing, so running it
 * with no dialog open does nothing.
 */
package com.oblator.cashoffer;

final class DismissProgressDialogTask2 implements Runnable {
	final AlipayExchange exchange;

	DismissProgressDialogTask2(AlipayExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final void run() {
		if ((this.exchange.progressDialog != null)
				&& (this.exchange.progressDialog.isShowing()))
			this.exchange.progressDialog.dismiss();
	}
}
