package com.oblator.cashoffer;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.oblator.cashoffer.util.Constants;

final class PhoneGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PhoneExchange activity;

    PhoneGroupCheckListener(PhoneExchange exchange) {
        activity = exchange;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        String phoneList = activity.getSharedPreferences(Constants.configName, 0).getString("phone_list", "");
        // Any id other than 0x2710 takes a stored number from phoneMap and locks the input. 0x2710
        // opens the input for a new number.
        if (radioButtonId != 0x2710) {
            String num = (String) activity.phoneMap.get(radioGroup.getCheckedRadioButtonId());
            activity.valueInput.setText(num);
            activity.valueInput.setEnabled(false);
            // 8 is View.GONE; the 0 below is View.VISIBLE.
            activity.inputHint.setVisibility(8);
        } else {
            // An empty list still splits into one part, as one number does, so fewer than 3 parts
            // means fewer than 3 numbers and lets a new one in.
            if (phoneList.split(",").length < 3) {
                activity.valueInput.setEnabled(true);
                activity.valueInput.setText("");
                activity.inputHint.setVisibility(0);
                activity.inputHint.setText("绑定新的手机号码");
            } else {
                Toast.makeText(activity, "最多只能绑定3个手机号码哦", Toast.LENGTH_LONG).show();
            }
        }
    }
}
