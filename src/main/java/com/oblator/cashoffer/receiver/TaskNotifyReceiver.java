/*
 * On a "GetTask" broadcast, shows a short toast and runs NewTaskNotifier on a new thread, so the
 * fetch and notification work stays off the thread calling onReceive.
 */
package com.oblator.cashoffer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.oblator.cashoffer.service.NewTaskNotifier;

public class TaskNotifyReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("GetTask")){
			 Toast.makeText(context,"short alarm", Toast.LENGTH_LONG).show();
			new Thread(new NewTaskNotifier(context)).start();
		}
	}

}
