/*
 * Reports uncaught exceptions. On a crash it shows a non-cancelable progress dialog on the
 * activity's UI thread and starts a FatalErrorTask on a new thread with the throwable.
 * hideProgressDialog later dismisses that dialog, and both methods cast context to Activity, so it
 * must be one.
 */
package com.oblator.cashoffer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    ProgressDialog progressDialog;
    Context context;
    /**
     * Sending message 0 here dismisses the dialog and then kills the process.
     */
    Handler handler = new CrashDismissHandler(this);

    public CrashHandler(Context context) {
        this.context = context;
        // Only the handler that was the default at construction time is captured.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public final void hideProgressDialog() {
        ((Activity) context).runOnUiThread(new CrashHideProgressTask(this));
    }


    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        ((Activity) context).runOnUiThread(new CrashProgressTask(this, "发现异常，正在发送错误报告"));
        new Thread(new FatalErrorTask(this, ex)).start();
    }
}
