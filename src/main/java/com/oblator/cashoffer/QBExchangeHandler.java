/*
 * Turns QqSubmitTask results into UI on the handler's thread. On code 1, -1 or -100 it hides the
 * progress dialog, refreshes the balance text from LoginSession and shows a toast. It ignores any
 * other code.
 */
package com.oblator.cashoffer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblator.cashoffer.model.LoginSession;

final class QBExchangeHandler extends Handler {
    final QBExchange activity;

    QBExchangeHandler(QBExchange qBExchange) {
        activity = qBExchange;
    }

    @Override
    public final void handleMessage(Message msg) {
        // If the thread was interrupted, the message is dropped and the progress dialog stays up.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 1: {
                    activity.hideProgress();
                    // The balance is read from LoginSession, not from the server reply, and it is
                    // refreshed on failure too.
                    activity.restText.setText(LoginSession.getInstance().getRest());

                    Toast.makeText(activity, "请求已收到，招财猫即将为您兑换Q币", Toast.LENGTH_LONG).show();
                    break;
                }

                // -100 (another status or an exception) and -1 (status 500) show errorMessage, which
                // QqSubmitTask fills in before sending.
                case -100:
                case -1: {
                    activity.hideProgress();
                    activity.restText.setText(LoginSession.getInstance().getRest());
                    Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
        // The base Handler method is called on every path.
        super.handleMessage(msg);
    }

}
