/*
 * Handles the submit button of the Q coin screen. It checks the typed QQ number and the balance,
 * saves the number in shared preferences, shows a wait message and starts QqSubmitTask on a new
 * thread. A failed check shows a toast and returns before anything is stored or sent.
 */
package com.oblator.cashoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.util.Constants;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

final class QqSubmitClickListener implements View.OnClickListener {
    final QBExchange activity;
    QqSubmitClickListener(QBExchange exchange) {
        activity = exchange;
    }

    @Override
    public final void onClick(View view) {
        // The number is kept on the activity because QqSubmitTask reads it from there.
        activity.selectedQq = activity.valueInput.getText().toString();
        if ("".equals(activity.selectedQq.trim())) {
            Toast.makeText(activity, "还没有绑定任何QQ号哦", Toast.LENGTH_LONG).show();
            return;
        }

        // The whole string must be 5 to 15 digits with no leading zero. For example, "10001"
        // passes, while "01234", "1234" and " 10001" fail, since the text is not trimmed here.
        if (!Pattern.matches("[1-9][0-9]{4,14}", activity.selectedQq)) {
            Toast.makeText(activity, "请输入正确的QQ", Toast.LENGTH_LONG).show();
            return;
        }

        // Checked only when an income page has loaded, against the same Constants.qqAmount that
        // QqSubmitTask submits.
        if (AppGlobals.incomePage != null
                && Float.valueOf(AppGlobals.incomePage.getRest()) < Constants.qqAmount) {
            Toast.makeText(activity, "余额不足", Toast.LENGTH_LONG).show();
            return;
        }

        SharedPreferences preference = activity.getSharedPreferences(Constants.configName, Context.MODE_PRIVATE);
        String qqList = preference.getString("qq_list", "");
        // The set drops duplicates and empty parts, so resubmitting a saved QQ number leaves the
        // list unchanged in size; HashSet may reorder the saved list.
        Set<String> cardSet = new HashSet<String>();
        if (!qqList.equals("")) {
            String[] qqArray = qqList.split(",");
            for (String code : qqArray) {
                if (!code.equals("")) {
                    cardSet.add(code);
                }
            }
        }
        cardSet.add(activity.selectedQq);
        StringBuilder builder = new StringBuilder();
        for (String code : cardSet) {
            builder.append(code).append(",");
        }
        // The set always holds at least the new number, so there is always one trailing comma to
        // cut off.
        preference.edit().putString("qq_list", builder.substring(0, builder.length() - 1)).commit();
        // Both keys are committed before the request is sent, so they are kept even if the
        // exchange later fails.
        preference.edit().putString("qq_last_used", activity.selectedQq).commit();
        activity.showMessage("请稍等，正在为您充值。。。");
        new Thread(new QqSubmitTask(this)).start();
    }
}
