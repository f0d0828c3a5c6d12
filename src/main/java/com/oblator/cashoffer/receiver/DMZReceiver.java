/*
 * Reacts to package-install broadcasts by checking the new package against the offer held in
 * AppGlobals.currentOffer. On a first install of that package it shows a toast, queues a
 * TaskRunnable on the shared executor and opens the new app's launcher activity. The offer is then
 * saved, and every added package, matching or not, is recorded through insertInstalled. The
 * context is kept in a field so ReceiverHandler can show toasts for messages TaskRunnable posts
 * later. Any failure in the flow is caught and printed.
 */
package com.oblator.cashoffer.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.widget.Toast;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.store.AppDatabase;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DMZReceiver extends BroadcastReceiver{
	/**
	 * Created with the receiver; TaskRunnable and its ForegroundWatcher post their result codes
	 * here.
	 */
	Handler handler =  new ReceiverHandler(this);
	/**
	 * Static, so one worker thread serves every receiver instance and queued tasks run one at a
	 * time.
	 */
	public static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
	// Kept for ReceiverHandler, which reads it when showing toasts.
	this.context=context;
	try{
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {  
           String packageName = intent.getData().getSchemeSpecificPart();
           // Only an install whose package name equals the current offer's package name starts the
           // reward flow.
           if(AppGlobals.currentOffer!=null && AppGlobals.currentOffer.getPackageName().equals(packageName)){
        	   OfferItem currentTask = AppGlobals.currentOffer;
               // Checked before insertInstalled below records this package, so a later reinstall of the same
               // package lands here.
               if(AppDatabase.getInstance().isInstalled(packageName)){
        		Toast.makeText(context, "已经安装过该应用", Toast.LENGTH_LONG).show();   
        	   }else{
        		   if(!currentTask.isEnabled()){
        			   Toast.makeText(context, "体验"+currentTask.getActiveTime()+"秒钟以上, 任务奖金即到手",
        					   Toast.LENGTH_LONG).show();
        		   }else{
        			   Toast.makeText(context, "体验"+currentTask.getActiveTime()+"秒, 任务奖金即到手,需要注册登陆",
        					   Toast.LENGTH_LONG).show();
        		   }
        		   // Zero delay: the watch starts at once on the executor thread while this thread
        		   // goes on to open the app.
        		   executor.schedule(new TaskRunnable(this, currentTask, context), 0, TimeUnit.SECONDS);
        		   PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        		   Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        		   resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        		   resolveIntent.setPackage(pinfo.packageName);
        		   PackageManager pManager = context.getPackageManager();
        		   List apps = pManager.queryIntentActivities(resolveIntent, 0);
        		   Iterator i = apps.iterator();
        		   // Only the first launcher activity found is used; if there is none, nothing is
        		   // opened but the watch still runs.
        		   ResolveInfo ri = i.hasNext() ? (ResolveInfo) i.next() : null;
        		   if (ri != null ) {
        			   String className = ri.activityInfo.name;
        			   ComponentName cn = new ComponentName(packageName, className);
        			   Intent startIntent = new Intent(Intent.ACTION_MAIN);
        			   startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        			   startIntent.setComponent(cn);
        			   context.startActivity(startIntent);
        		   }
        	   }
               if(currentTask!=null){
            	   // Saves the offer for repeat installs as well as first ones.
            	   AppDatabase.getInstance().saveOffer(currentTask);
               }
           }
           // Runs for every added package, so a later install of it takes the isInstalled branch
           // above.
           AppDatabase.getInstance().insertInstalled(packageName);
       }	
	}catch(Throwable t){
		t.printStackTrace();
	}

	}
}
