/*
 * Sends a crash report for the stored error, then calls the host's handler directly with code 0 on
 * the current thread instead of posting the message.
 */
package com.oblator.cashoffer;

import android.os.Message;

import com.oblator.cashoffer.util.CrashReporter;

final class FatalErrorTask implements Runnable {
	final CrashHandler taskHost;
	Throwable error;

	public FatalErrorTask(CrashHandler taskHost, Throwable error) {
		this.taskHost = taskHost;
		this.error = error;
	}

	@Override
	public final void run() {
		CrashReporter.sendReport("Fatel error occured ", error);
		Message message = new Message();
		message.what = 0;
		this.taskHost.handler.handleMessage(message);
	}
}
