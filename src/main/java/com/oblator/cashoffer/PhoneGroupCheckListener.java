package com.oblator.cashoffer;

import android.content.Context;
import android.view.View;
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
        String phoneList = activity.getSharedPreferences(Constants.configName, Context.MODE_PRIVATE).getString("phone_list", "");
        // Any id other than 10000 takes a stored number from phoneMap and locks the input. 10000
        // opens the input for a new number.
        if (radioButtonId != 10000) {
            String num = (String) activity.phoneMap.get(radioGroup.getCheckedRadioButtonId());
            activity.valueInput.setText(num);
            activity.valueInput.setEnabled(false);
            activity.inputHint.setVisibility(View.GONE);
        } else {
            // An empty list still splits into one part, as one number does, so fewer than 3 parts
            // means fewer than 3 numbers and lets a new one in.
            if (phoneList.split(",").length < 3) {
                activity.valueInput.setEnabled(true);
                activity.valueInput.setText("");
                activity.inputHint.setVisibility(View.VISIBLE);
                activity.inputHint.setText("绑定新的手机号码");
            } else {
                Toast.makeText(activity, "最多只能绑定3个手机号码哦", Toast.LENGTH_LONG).show();
            }
        }
    }
}
