/*
 * Test screen. On create it starts a worker HandlerThread with a Handler on its looper, installs a
 * process-wide default uncaught-exception handler and asks ApkUtil to install a named APK.
 * onDestroy quits the worker thread's looper.
 */
package com.oblator.cashoffer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.oblator.cashoffer.util.ApkUtil;
import com.huluwa.oblator.cashoffer.R;

public class OblatorTestActivity extends Activity {

    HandlerThread workerThread;
    Handler workerHandler;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist);
        workerThread = new HandlerThread("worker-thread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        ApkUtil.installApk(this, "ZhuamobTestApp.apk");
    }

    @Override
    protected void onDestroy() {
        workerThread.quit();
        super.onDestroy();
    }
}
