/*
 * Checks whether an offer's app stays in the foreground for about its active time, and reports
 * progress to a Handler through Message what codes. runCheck sends -100 at the start, -101 as soon
 * as the app is not on top, and -102 if it stayed on top through every check. The calling thread
 * is blocked by two-second sleeps for the whole check. Only the front task from
 * ActivityManager.getRunningTasks(1) is examined.
 */
package com.oblator.cashoffer.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.oblator.cashoffer.model.OfferItem;

import java.util.Iterator;

public final class ForegroundWatcher {
    private Context context;
    private OfferItem appInfo;
    private Handler handler;

    public ForegroundWatcher(Context context, OfferItem appInfo, Handler handler) {
        this.context = context;
        this.appInfo = appInfo;
        this.handler = handler;
    }

    /**
     * Sends a new Message each time, with only what set.
     */
    private void sendStatus(int status) {
        Message msg = new Message();
        msg.what = status;
        this.handler.sendMessage(msg);
    }

    /**
     * Runs retries + 1 checks two seconds apart, where retries is half of getActiveTime(). For
     * example, active time 10 gives 6 checks over about 12 seconds. It stops at the first check where
     * the front task does not have the package on top.
     */
    private boolean waitUntilTopmost() {
        boolean result = true;
        int retries = this.appInfo.getActiveTime() / 2;
        String packageName = this.appInfo.getPackageName();
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (int count = 0; count <= retries; count++) {
            try {
                // An interrupt only cuts this one sleep short; the checks carry on.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            boolean isTopmost = false;
            // At most one task, the most recent, is returned, so the check is true only when the
            // package's activity is on top of that task.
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
                sendStatus(-101);
                return false;
            }
        }
        return result;
    }

    /**
     * Any Throwable, such as a null top activity, is logged and ends the check with false; -102 is
     * sent only when every check passed.
     */
    public final boolean runCheck() {
        boolean result = false;
        try {
            sendStatus(-100);
            result = waitUntilTopmost();
            if (result) {
                sendStatus(-102);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return result;
    }
}
