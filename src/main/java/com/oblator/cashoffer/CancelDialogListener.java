/*
 * Negative button of the detail screen's install dialog: it logs the choice under a debug tag and
 * cancels the dialog without touching any download state.
 */
package com.oblator.cashoffer;

import android.content.DialogInterface;
import android.util.Log;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final AppDetailActivity activity;

	CancelDialogListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		Log.d("====", "IsNegativeButton");
		dialog.cancel();
	}
}
