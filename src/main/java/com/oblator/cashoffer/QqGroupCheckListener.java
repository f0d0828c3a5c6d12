package com.oblator.cashoffer;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.oblator.cashoffer.util.Constants;

final class QqGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    final QBExchange activity;

    QqGroupCheckListener(QBExchange qBExchange) {
        activity = qBExchange;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        String qqList = activity.getSharedPreferences(Constants.configName, Context.MODE_PRIVATE).getString("qq_list", "");

        // Any id other than 10000 takes a stored QQ from qqMap and locks the input. 10000 opens
        // the input for a new one.
        if (radioButtonId != 10000) {
            String num = (String) activity.qqMap.get(radioGroup.getCheckedRadioButtonId());
            activity.valueInput.setText(num);
            activity.valueInput.setEnabled(false);
            activity.inputHint.setVisibility(View.GONE);
        } else {
            // An empty list still splits into one part, as one number does, so fewer than 3 parts
            // means fewer than 3 numbers and lets a new one in.
            if (qqList.split(",").length < 3) {
                activity.valueInput.setEnabled(true);
                activity.valueInput.setText("");
                activity.inputHint.setVisibility(View.VISIBLE);
                activity.inputHint.setText("绑定新的QQ号码");
            } else {
                Toast.makeText(activity, "最多只能绑定3个QQ哦", Toast.LENGTH_LONG).show();
            }
        }
    }
}
