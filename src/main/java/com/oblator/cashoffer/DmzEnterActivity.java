/*
 * Entry screen. When launched with the "exit" extra set to "exit", it finishes at once. Otherwise
 * it records the display density, initialises the login session, warns when there is no network
 * and starts the background service. On the first run (preference "dmz_1" missing or true) it
 * clears the flag and opens the walkthrough. Otherwise it shows the enter layout, arms a 20-second
 * timer task and runs the login check on a new thread. The timer used by cancelTimer only exists
 * on that non-first-run path.
 */
package com.oblator.cashoffer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.service.DMZService;
import com.oblator.cashoffer.util.Constants;
import com.huluwa.oblator.cashoffer.R;

import java.util.Timer;

public class DmzEnterActivity extends SuperActivity
{
  int loginState = -1;

  boolean timeoutReached = false;

  Handler handler = new EnterMessageHandler(this);

  Timer timer;

  static void markTimeoutReached(DmzEnterActivity activity)
  {
    activity.timeoutReached = true;
  }

  final void cancelTimer()
  {
    this.timer.cancel();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent receivedIntent = getIntent();
    // Calling equals on the constant first keeps a missing extra, which is null, from throwing.
    if ((receivedIntent != null) && ("exit".equals(receivedIntent.getStringExtra("exit")))) {
      finish();
    } else {

      AppGlobals.density = getResources().getDisplayMetrics().density;
      LoginSession.getInstance().init(this);
      SharedPreferences config = getSharedPreferences(Constants.configName, Context.MODE_PRIVATE);
      ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo net = cm.getActiveNetworkInfo();
      // Stays true when there is no active network or when the active network reports itself
      // unavailable.
      boolean netNotReady = true;
      if (net != null) {
        netNotReady = !(cm.getActiveNetworkInfo().isAvailable());
      }
      if (netNotReady) {
        MobileProbe.onEvent(this, "start without network", 0L);
        // The dialog does not block; startup goes on while it shows.
        new AlertDialog.Builder(this).setTitle("没有可用的网络").setMessage("是否对网络进行设置？").setPositiveButton("是", new NetSettingsPositiveListener(this)).setNeutralButton("否", new NetSettingsNeutralListener(this)).show();
      }
      startService(new Intent(this, DMZService.class));

      if (config.getBoolean("dmz_1", true)) {
        config.edit().putBoolean("dmz_1", false).commit();
        Intent intent = new Intent();
        // finish() only marks the activity to close, so the walkthrough still starts on the next
        // lines.
        finish();
        intent.setClass(this, FirstStartActivity.class);
        startActivity(intent); } else {
        setContentView(R.layout.enter);
        this.timer = new Timer();
        // Runs once, 20,000 ms (20 seconds) after the enter screen appears.
        this.timer.schedule(new EnterTimeoutTask(this), 20000L);
        new Thread(new CheckLoginTask(this)).start();
      }
    }
  }
}
