/*
 * Runs on a worker thread. It requests a withdrawal of Constants.phoneAmount with type "phone" for
 * the activity's phoneNumber and parses the JSON reply. It sets errorMessage on failure before
 * messaging the activity's handler, which shows it.
 */
package com.oblator.cashoffer;

import android.os.Message;

import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.Constants;

import org.json.JSONObject;

/**
 * Submits the phone exchange and reports to activity.handler: 1 for status 200, -1 for 500 with
 * errormsg, -100 for any other status or an exception.
 */
final class PhoneSubmitTask implements Runnable {
    final PhoneSubmitClickListener callback;

    PhoneSubmitTask(PhoneSubmitClickListener listener) {
        callback = listener;
    }

    @Override
    public final void run() {
        Message message = new Message();
        try {
            // The amount is the same constant that PhoneSubmitClickListener compared against the
            // balance.
            String newRet = ApiClient.requestWithdraw(String.valueOf(Constants.phoneAmount), "phone", callback.activity.phoneNumber);
            JSONObject jsonObject = new JSONObject(newRet);
            // A reply that is not JSON or lacks status throws, and so does a 500 reply without
            // errormsg; either ends as -100.
            if (jsonObject.getString("status").equals("500")) {
                callback.activity.errorMessage = jsonObject.getString(
                        "errormsg");
                message.what = -1;
            } else if (jsonObject.getString("status").equals("200")) {
                message.what = 1;
            } else {
                callback.activity.errorMessage = "服务器忙，请稍后";
                message.what = -100;
            }

        } catch (Throwable ex) {
            callback.activity.errorMessage = "服务器忙，请稍后";
            message.what = -100;
            ex.printStackTrace();
        } finally {
            // Because this runs in finally, each run sends exactly one message, whatever happened
            // above.
            callback.activity.handler.sendMessage(message);
        }
    }
}
