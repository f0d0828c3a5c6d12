/*
 * Handles the submit button of the phone top-up screen. It checks the typed number and the
 * balance, saves the number in shared preferences, shows a wait message and starts PhoneSubmitTask
 * on a new thread. A failed check shows a toast and returns before anything is stored or sent.
 */
package com.oblator.cashoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.util.AccountUtils;
import com.oblator.cashoffer.util.Constants;

import java.util.HashSet;
import java.util.Set;

final class PhoneSubmitClickListener implements View.OnClickListener {
    final PhoneExchange activity;

    PhoneSubmitClickListener(PhoneExchange exchange) {
        activity = exchange;
    }

    @Override
    public final void onClick(View submit) {
        // The number is kept on the activity because PhoneSubmitTask reads it from there.
        activity.phoneNumber = activity.valueInput.getText().toString();
        if ("".equals(activity.phoneNumber.trim())) {
            Toast.makeText(activity, "还没有绑定任何手机号哦", Toast.LENGTH_LONG).show();
            return;
        }
        // A blank-only entry has already been rejected; AccountUtils decides whether the untrimmed
        // text is a phone number.
        if (!AccountUtils.isPhoneNumber(activity.phoneNumber)) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
            return;
        }
        // The balance is checked only when an income page has loaded, against the same
        // Constants.phoneAmount that PhoneSubmitTask submits.
        if (AppGlobals.incomePage != null
                && Float.valueOf(AppGlobals.incomePage.getRest()) < Constants.phoneAmount) {
            Toast.makeText(activity, "余额不足", Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences preference = activity.getSharedPreferences(Constants.configName, Context.MODE_PRIVATE);
        String numberList = preference.getString("phone_list", "");
        // The set drops duplicates, so resubmitting a saved number leaves the list the same
        // length; empty parts left by stray commas are skipped.
        Set<String> phoneSet = new HashSet<String>();
        if (!numberList.equals("")) {
            String[] tempArray = numberList.split(",");
            for (String tel : tempArray) {
                if (!tel.equals("")) {
                    phoneSet.add(tel);
                }
            }
        }
        phoneSet.add(activity.phoneNumber);
        StringBuilder builder = new StringBuilder();
        // HashSet order is unspecified, so the saved order can change. For example, "a,b" plus "c"
        // may be saved as "c,a,b".
        for (String tel : phoneSet) {
            builder.append(tel).append(",");
        }
        // The set always holds at least the new number, so there is always one trailing comma to
        // cut off.
        preference.edit().putString("phone_list", builder.substring(0, builder.length() - 1)).commit();
        // Both keys are committed before the request is sent, so they are kept even if the
        // withdrawal later fails.
        preference.edit().putString("phone_last_used", activity.phoneNumber).commit();
        activity.showMessage("请稍等，处理中。。。");
        new Thread(new PhoneSubmitTask(this)).start();
    }
}
