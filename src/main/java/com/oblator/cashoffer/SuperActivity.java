/*
 * Base for activities that want fullscreen, crash reporting, a background worker thread and a quit
 * prompt on the back key. onCreate starts the HandlerThread and binds workerHandler to its looper,
 * and onDestroy quits that thread. The back key shows a dialog whose confirm button runs
 * ReturnToEnterListener. returnToEnter opens DmzEnterActivity with an exit extra and finishes this
 * activity.
 */
package com.oblator.cashoffer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.oblator.cashoffer.util.CrashReporter;
import com.huluwa.oblator.cashoffer.R;

public class SuperActivity extends Activity {
	HandlerThread workerThread;

	Handler workerHandler;

	protected final void returnToEnter() {
		Intent intent = new Intent();
		intent.setClass(this, DmzEnterActivity.class);
		intent.putExtra("exit", "exit");
		this.startActivity(intent);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		CrashReporter.init(this);
		// The thread must be started before getLooper, which blocks until the thread's looper
		// exists.
		this.workerThread = new HandlerThread("sampleuser");
		this.workerThread.start();
		this.workerHandler = new Handler(this.workerThread.getLooper());
		// This replaces the process-wide default handler, so each subclass onCreate installs a new
		// CrashHandler bound to the newest activity.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}

	@Override
	protected void onDestroy() {
		// Quits the worker looper before super.onDestroy; any tasks still queued on workerHandler
		// are dropped.
		this.workerThread.quit();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否发生按键动作(KeyDown)
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// 处理事件
			new AlertDialog.Builder(this)
					.setTitle(R.string.prompt)
					.setMessage(R.string.quit_desc)
					.setNegativeButton(R.string.nevigate,
							new NoopDialogListener(this))
					.setPositiveButton(R.string.confirm,
							new ReturnToEnterListener(this)).show();
			// 不再执行后续操作
			return true;
		} else {
			// Only the first back press gets the dialog; repeated or other key events go to the
			// default handling.
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this);
		super.onResume();
	}

}
