/*
 * Turns result codes posted to DMZReceiver's handler into toasts on the receiver's stored context.
 * Negative codes report progress of the watch, 1 a refused claim and 0 a paid claim; other codes
 * show nothing.
 */
package com.oblator.cashoffer.receiver;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblator.cashoffer.model.OfferItem;

final class ReceiverHandler extends Handler {

final DMZReceiver receiver;

ReceiverHandler(DMZReceiver d){
	this.receiver = d;
}

	@Override
	public final void handleMessage(Message msg)
	{
		// When the handling thread is interrupted no toast is shown, but the message still goes to
		// the superclass.
		if (!Thread.currentThread().isInterrupted())
			switch (msg.what) {

			case -101:
				Toast.makeText(receiver.context, "体验时间不够哦,任务未完成", Toast.LENGTH_LONG).show();   
				break;
			case -100:
				Toast.makeText(receiver.context, "体验开始啦", Toast.LENGTH_LONG).show();   
				break;
			case -102:
				Toast.makeText(receiver.context, "恭喜您，体验完成", Toast.LENGTH_LONG).show();   
				break;
			case 1:
				Toast.makeText(receiver.context, "非常抱歉，本任务您已经做过啦", Toast.LENGTH_LONG).show();
				break;
		    case 0:
		    	// The price comes from the task that ran, which TaskRunnable sends with the code.
		    	String message = "激活成功, 恭喜您赚到"+((OfferItem) msg.obj).getInstallFee()+"元";
		    	Toast.makeText(receiver.context, ""+ message, Toast.LENGTH_LONG).show();
			}
		super.handleMessage(msg);
	}
}
