/*
 * Reacts to fetch failures from InOutDetailActivity's list tasks. 100 replaces the in list's
 * loading footer with its failed footer, 200 does the same for the out list, and other codes do
 * nothing.
 */
package com.oblator.cashoffer;

import android.os.Handler;
import android.os.Message;

final class InOutFooterHandler extends Handler{
	final InOutDetailActivity activity;
	
	InOutFooterHandler(final InOutDetailActivity act) {
        this.activity = act;
	}
	
	@Override
    public void handleMessage(Message msg) {
    	// A message arriving on an interrupted thread is ignored.
    	if (Thread.currentThread().isInterrupted()) {
            return;
        }

    	switch (msg.what) {
    	  case 100: {
    		activity.inList.removeFooterView(activity.inFooter);
    		activity.inList.addFooterView(activity.inFailedFooter);	
    	  }
		  	break;
    	  case 200:
    		activity.outList.removeFooterView(activity.outFooter);
    		activity.outList.addFooterView(activity.outFailedFooter);
    		break;
		  default:
			  break;
    	}
    	
    	super.handleMessage(msg);
    }
}
