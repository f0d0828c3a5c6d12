/*
 * Shows toasts on the service's context for the negative codes sent to DMZService's handler, which
 * ServiceTimerTask passes to LaunchTracker. Codes not listed show nothing.
 */
package com.oblator.cashoffer.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ServiceHandler extends Handler {

final DMZService service;

ServiceHandler(DMZService s){
	this.service = s;
}

	@Override
	public final void handleMessage(Message msg)
	{
		if (!Thread.currentThread().isInterrupted())
			switch (msg.what) {

			case -103:
				Toast.makeText(service, "服务器验证不通过", Toast.LENGTH_LONG).show();   
				break;
			case -101:
				Toast.makeText(service, "体验时间不够哦", Toast.LENGTH_LONG).show();   
				break;
			case -100:
				Toast.makeText(service, "开始体验啦", Toast.LENGTH_LONG).show();   
				break;
			case -102:
				Toast.makeText(service, "恭喜您，体验完成", Toast.LENGTH_LONG).show();   
			}
		super.handleMessage(msg);
	}
}
