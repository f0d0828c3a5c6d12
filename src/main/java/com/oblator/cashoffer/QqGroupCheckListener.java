package com.oblator.cashoffer;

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
        String qqList = activity.getSharedPreferences(Constants.configName, 0).getString("qq_list", "");

        // Any id other than 0x2710 takes a stored QQ from qqMap and locks the input. 0x2710 opens
        // the input for a new one.
        if (radioButtonId != 0x2710) {
            String num = (String) activity.qqMap.get(radioGroup.getCheckedRadioButtonId());
            activity.valueInput.setText(num);
            activity.valueInput.setEnabled(false);
            // 8 is View.GONE; the 0 below is View.VISIBLE.
            activity.inputHint.setVisibility(8);
        } else {
            // An empty list still splits into one part, as one number does, so fewer than 3 parts
            // means fewer than 3 numbers and lets a new one in.
            if (qqList.split(",").length < 3) {
                activity.valueInput.setEnabled(true);
                activity.valueInput.setText("");
                activity.inputHint.setVisibility(0);
                activity.inputHint.setText("绑定新的QQ号码");
            } else {
                Toast.makeText(activity, "最多只能绑定3个QQ哦", Toast.LENGTH_LONG).show();
            }
        }
    }
}
