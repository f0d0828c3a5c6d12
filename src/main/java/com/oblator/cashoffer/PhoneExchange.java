/*
 * Lets the user pick a phone number from a stored list. onCreate shows the getRest value from
 * LoginSession, then reads the comma-separated phone_list and phone_last_used entries from the
 * shared preferences file. With a saved list, it builds one radio button per non-empty number plus
 * a final button with id 10000, and hands check changes to PhoneGroupCheckListener. With no list,
 * the radio group and hint are hidden and a different title is shown. showMessage and hideProgress
 * post progress work to the UI thread, so background code may call them.
 */
package com.oblator.cashoffer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.util.Constants;
import com.oblator.cashoffer.util.CrashReporter;
import com.huluwa.oblator.cashoffer.R;

import java.util.HashMap;
import java.util.Map;

public class PhoneExchange extends Activity implements OnScrollListener {

	private TextView titleText;

	private RadioGroup phoneGroup;

	String phoneNumber;

	TextView inputHint;

	EditText valueInput;

	private Button submitButton;

	TextView restText;

	ProgressDialog progressDialog;

	/**
	 * Maps each radio button's id, boxed from the int counter and starting at 1, to the phone
	 * number shown on it.
	 */
	Map phoneMap = new HashMap();

	Handler handler = new PhoneExchangeHandler(this);

	String errorMessage;

	public final void hideProgress() {
		this.runOnUiThread(new PhoneHideProgressTask(this));
	}

	public final void showMessage(String message) {
		this.runOnUiThread(new PhoneProgressTask(this, message));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashReporter.init(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exchange_detail);
		this.titleText = (TextView) this.findViewById(R.id.title);
		this.phoneGroup = (RadioGroup) this.findViewById(R.id.radio_list);
		this.inputHint = (TextView) this.findViewById(R.id.input_value_txt);
		this.valueInput = (EditText) this.findViewById(R.id.input_value);
		this.submitButton = (Button) this.findViewById(R.id.submit_exchange);
		this.restText = (TextView) this.findViewById(R.id.rest);

		this.restText.setText(LoginSession.getInstance().getRest());
		// 获取
		SharedPreferences accountData = this.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		String phoneList = accountData.getString("phone_list", "");
		String lastUsed = accountData.getString("phone_last_used", "");

		// A missing preference returns the default, so a device with no saved numbers takes the
		// else branch.
		if (!phoneList.equals("")) {
			this.titleText.setText("请选择需要充值的手机号码");
			this.phoneGroup.setVisibility(View.VISIBLE);
			this.inputHint.setVisibility(View.GONE);
			// Example: "a,,b" splits into three parts. The empty middle part is skipped without
			// advancing id, so the buttons get ids 1 and 2 with no gap; trailing commas yield no
			// parts at all.
			String[] phones = phoneList.split(",");
			int id = 0;
			for (String phone : phones) {
				if (!phone.equals("")) {
					id++;
					RadioButton radio = new RadioButton(this);
					radio.setId(id);
					radio.setText(phone);
					radio.setTextColor(Color.parseColor("#fa9503"));
					this.phoneMap.put(id, phone);
					// The last used number starts checked and is copied into the input, which is
					// then locked. If no number matches, nothing is checked and the input stays
					// editable.
					if (phone.equals(lastUsed)) {
						radio.setChecked(true);
						this.valueInput.setText(phone);
						this.valueInput.setEnabled(false);
					} else {
						radio.setChecked(false);
					}
					this.phoneGroup.addView(radio);
				}
			}
			RadioButton radio = new RadioButton(this);
			radio.setText("其他新手机充值");
			radio.setChecked(false);
			// Id 10000 marks the choice of a different number. It stays apart from the counted ids
			// as long as fewer than 10000 numbers are saved.
			radio.setId(10000);
			radio.setTextColor(Color.parseColor("#fa9503"));
			this.phoneGroup.addView(radio);
			// The listener is attached only after every button is added, so the setChecked calls
			// above never reach it.
			this.phoneGroup
					.setOnCheckedChangeListener(new PhoneGroupCheckListener(
							this));

		} else {
			this.titleText.setText("请绑定需要充值的手机号码");
			this.phoneGroup.setVisibility(View.GONE);
			this.inputHint.setVisibility(View.GONE);
		}
		// The submit listener is attached in both branches, even when no numbers are saved.
		this.submitButton.setOnClickListener(new PhoneSubmitClickListener(this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
