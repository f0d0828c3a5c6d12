/*
 * Runs on DMZReceiver's executor and waits for ForegroundWatcher.runCheck on the offer. If the
 * check passes, it reports the package to Constants.isInstalledUrl. It then posts code 0 with the
 * task, or code 1 without it, to the receiver's handler.
 */
package com.oblator.cashoffer.receiver;

import android.content.Context;
import android.os.Message;

import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.task.ForegroundWatcher;
import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.Constants;

final class TaskRunnable implements Runnable{

	final DMZReceiver receiver;
	OfferItem task;
	Context context;
	public TaskRunnable(DMZReceiver r, OfferItem t, Context ctx){
		this.receiver = r;
		this.task = t;
		this.context = ctx;
	}
	@Override
	public final void run(){
		// The watcher gets the same handler, so its own progress codes also reach ReceiverHandler.
		ForegroundWatcher watcher = new ForegroundWatcher(context, task, receiver.handler);
		try {
			boolean result = watcher.runCheck();
			// A failed check posts nothing from here.
			if(result){
				boolean success  = ApiClient.submitActivity(task.getPackageName(), Constants.isInstalledUrl, context);
				if(success){
				    Message message = new Message();
				    message.what = 0;
				    message.obj = task;
				    receiver.handler.sendMessage(message);
				}else{
				    Message message = new Message();
				    message.what = 1;
				    receiver.handler.sendMessage(message);				
				}
			}
		} catch (Throwable t) {
			 t.printStackTrace();
		}

	}
}
