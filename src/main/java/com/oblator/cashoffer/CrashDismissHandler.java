/*
 * Handles messages sent to a CrashHandler's Handler. On what 0 it queues the crash dialog's
 * dismissal through the activity's UI thread and then kills the app's own process; it ignores
 * every other code.
 */
package com.oblator.cashoffer;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

final class CrashDismissHandler extends Handler {
    final CrashHandler crashHandler;

    CrashDismissHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public final void handleMessage(Message msg) {
        // If the current thread was interrupted, the message is dropped and the process keeps
        // running.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 0:
                    crashHandler.hideProgressDialog();
                    Process.killProcess(Process.myPid());
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
