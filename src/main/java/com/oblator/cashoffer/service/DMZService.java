/*
 * Background service that opens the AppDatabase on creation and polls the foreground task every 10
 * seconds through ServiceTimerTask, starting at once. Binding returns null, and destruction
 * cancels the timer.
 */
package com.oblator.cashoffer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.oblator.cashoffer.store.AppDatabase;

import java.util.Timer;

public class DMZService extends Service{

	Handler handler =  new ServiceHandler(this);
	Timer timer;

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	@Override
	public void onCreate(){
		AppDatabase.getInstance().open(this);
		if(timer==null){
			timer = new Timer();
			timer.schedule(new ServiceTimerTask(this), 0, 10000);
		}
		super.onCreate();
	}

	@Override
	public void onDestroy(){
		timer.cancel();
		super.onDestroy();
	}
}
