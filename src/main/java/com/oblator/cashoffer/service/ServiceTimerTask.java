/*
 * Runs every 10 seconds on DMZService's timer and compares the front task's top package against
 * the filtered items of the offer group built by AppGlobals. For a match whose isNow holds, it
 * stops the timer and hands the package to LaunchTracker. It then starts a fresh timer with a new
 * task.
 */
package com.oblator.cashoffer.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.ExperienceTask;
import com.oblator.cashoffer.model.OfferGroup;
import com.oblator.cashoffer.task.LaunchTracker;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

final class  ServiceTimerTask extends TimerTask{

	final DMZService service;
	ServiceTimerTask(DMZService s){
		this.service = s;
	}

	@Override
	public final void run() {
		ActivityManager mActivityManager = (ActivityManager)service.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at the front task only and matches its top activity's package against the offer
		// items.
		List<RunningTaskInfo> runningTask = mActivityManager.getRunningTasks(1);
		OfferGroup group = AppGlobals.buildOfferGroup();
		for (RunningTaskInfo ar : runningTask) {
		    Iterator<ExperienceTask> iter =  group.getFilteredItems().iterator();
			while(iter.hasNext()){
			  ExperienceTask item = iter.next();
			  if(item.getTaskId().equals(ar.topActivity.getPackageName())){
				  if(item.isNow() ){
					  // Cancelling from inside a task lets this run finish but stops later ones,
					  // and a cancelled Timer takes no new tasks, so a new Timer is made below.
					  service.timer.cancel();
					  MobileProbe.onEventBegin(null, "体验时间");
					  LaunchTracker tracker = new LaunchTracker(service, service.handler);
					  // The replacement timer starts only after trackLaunch returns.
					  tracker.trackLaunch(ar.topActivity.getPackageName());
					    service.timer = new Timer();
					    service.timer.schedule(new ServiceTimerTask(service), 0, 10000);
						  MobileProbe.onEventEnd(null, "体验时间");
					  // Leaves the item loop.
					  break;
				  }
			  }
			}
		}
	 		
	}		
    
}
