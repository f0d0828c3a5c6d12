/*
 * Fetches the filtered offer list, stores its size and items in ListCache and counts the items not
 * yet installed. If any remain, it posts a notification that opens DmzEnterActivity. It is meant
 * to run on its own thread, as TaskNotifyReceiver does. Failures are sent to CrashReporter rather
 * than thrown.
 */
package com.oblator.cashoffer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.oblator.cashoffer.DmzEnterActivity;
import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.model.OfferGroup;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.task.ListCache;
import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.CrashReporter;
import com.huluwa.oblator.cashoffer.R;

public final class NewTaskNotifier implements Runnable{

	private Context context;	
	public NewTaskNotifier(Context ctx){
		context = ctx;
	}


	@Override
	public final void run()  {
		try{
			// Only reports the null context; the run carries on with it.
			if(context==null){
				CrashReporter.sendReport("context is null", new Exception());
			}			
			LoginSession.getInstance().init(context);
			OfferGroup group = ApiClient.fetchFilteredApps(context);
			// The cache is filled before counting, so it is updated even when no notification
			// follows.
			ListCache.getInstance().setCount(group.getListSize());
			ListCache.getInstance().setItems(group.getItems());
			// Example: five items with two installed gives 3, which appears in both the ticker and
			// the content text.
			int unread = 0;
            for(OfferItem  t: group.getItems()){
                if(!t.isInstalled()){
                	unread++;
                }
            }
            if(unread>0){
            	 MobileProbe.onEvent(context, "Notify new task", 1L);
            	NotificationManager nm = (NotificationManager)
            			context.getSystemService(Context.NOTIFICATION_SERVICE);
            			CharSequence tickerText = "您有"+unread+"个任务可以做啦";
            			long when = System.currentTimeMillis();
            			Notification notification = new Notification(R.drawable.ic_launcher,
            					tickerText, when);
            			//vibrate
            			notification.defaults |= Notification.DEFAULT_VIBRATE;
            			//vibrate
            			long[] vibrate = {0,100,200,300};
            			notification.vibrate = vibrate;
            			//led
            			notification.defaults |= Notification.DEFAULT_LIGHTS;
            			// Fully opaque green, blinking 300 ms on and 1000 ms off.
            			notification.ledARGB = 0xff00ff00;
            			notification.ledOnMS = 300;
            			notification.ledOffMS = 1000;
            			// flag
            			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            			// Tapping the notification removes it.
            			notification.flags |= Notification.FLAG_AUTO_CANCEL;

            			Context ctx = context;
            			CharSequence contentTitle = "招财猫新任务提示";
            			CharSequence contentText = "发现"+unread+"个新应用上架，玩应用赚钱咯";
            			Intent notificationIntent = new Intent(ctx, DmzEnterActivity.class);
            			// Request code and flags are both 0, so repeated runs get back a matching
            			// existing PendingIntent.
            			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);
            			notification.setLatestEventInfo(ctx, contentTitle, contentText, contentIntent);
            			// Fixed id 0, so each new notice replaces the one before.
            			nm.notify(0, notification);

            }
		}catch(Throwable t){
			CrashReporter.sendReport("notify failed", t);
		}
	}
}
