package com.oblator.cashoffer.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.model.PayloadEntry;
import com.oblator.cashoffer.store.AppDatabase;
import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.Constants;
import com.oblator.cashoffer.util.TimeUtils;

import java.util.Iterator;

/**
 * Decides whether a launch of an offer package counts. If it does, it reports the launch to the
 * server and records it in the start history.
 */
public final class LaunchTracker {
    private Context context;
    private Handler handler;

    public LaunchTracker(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private void sendStatus(int status) {
        Message msg = new Message();
        msg.what = status;
        this.handler.sendMessage(msg);
    }

    /**
     * Polls the running tasks every two seconds and checks that the package stays on top.
     *
     * @return true if the package was on top at every check, false as soon as it was not
     */
    private boolean waitUntilTopmost(String packageName, OfferItem item) {
        // With two-second sleeps, this makes the package hold the top for about getRunningTime()
        // seconds. For example, running time 30 gives 16 checks.
        int retries = item.getRunningTime() / 2;
        // find out whether the process is running topmost
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (int count = 0; count <= retries; count++) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean isTopmost = false;
            // Only the front task, the most recent one, is examined.
            Iterator iterator = am.getRunningTasks(1).iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (packageName.equals(((ActivityManager.RunningTaskInfo) iterator.next()).topActivity.getPackageName())) {
                    isTopmost = true;
                    break;
                }
            }
            if (!isTopmost) {
                AppGlobals.currentTask.markStarted();
                sendStatus(-101);
                return false;
            }
        }
        return true;
    }

    /**
     * Only packages with a saved offer are tracked; queryOffer gives null before the database is
     * opened. The first counted launch creates a start record. Later launches update that record.
     */
    public final void trackLaunch(String packageName) {
        try {
            sendStatus(-100);
            OfferItem item = AppDatabase.getInstance().queryOffer(packageName);
            PayloadEntry entry = AppDatabase.getInstance().queryStartRecord(packageName);
            if (item != null) {
                if (entry == null) {
                    if (waitUntilTopmost(packageName, item)) {
                        if (ApiClient.submitActivity(packageName, Constants.longTimeUserUrl, this.context))
                            sendStatus(-102);
                        else
                            sendStatus(-103);
                        // The record is written whatever the server answered, so a launch that
                        // ends with -103 is still counted locally.
                        AppDatabase.getInstance().insertStartRecord(packageName);
                    }
                } else {
                    // A repeat counts only after getDuration() has passed since the last counted
                    // launch and while fewer than getMaxTimes() were counted. For example, duration 60
                    // and a last start at 1000 counts from server time 1060 on.
                    if (TimeUtils.currentServerTime() - item.getDuration() >= entry.getTimestamp() && entry.getCount() < item.getMaxTimes()) {
                        if (waitUntilTopmost(packageName, item)) {
                            if (ApiClient.submitActivity(packageName, Constants.longTimeUserUrl, this.context))
                                sendStatus(-102);
                            else
                                sendStatus(-103);
                            AppDatabase.getInstance().updateStartCount(packageName, entry.getCount() + 1);
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
