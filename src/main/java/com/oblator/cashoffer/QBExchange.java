/*
 * Lets the user pick a QQ number from a stored list, following the same flow as the phone screen.
 * After showing the getRest value from LoginSession, onCreate reads the comma-separated qq_list
 * and qq_last_used entries from the shared preferences file. With a saved list, each non-empty
 * entry becomes a numbered radio button, followed by a button with id 10000; check changes go to
 * QqGroupCheckListener. With no list, the group and hint are hidden and a different title is
 * shown. Progress display runs through runOnUiThread helpers, and results come back through
 * QBExchangeHandler.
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

public class QBExchange extends Activity implements OnScrollListener {

	private TextView titleText;

	private RadioGroup qqGroup;

	String selectedQq;

	TextView inputHint;

	EditText valueInput;

	private Button submitButton;

	TextView restText;

	ProgressDialog progressDialog;

	/**
	 * Maps radio ids, boxed from the counter and starting at 1, to the QQ number shown on each
	 * button.
	 */
	Map qqMap = new HashMap();

	Handler handler = new QBExchangeHandler(this);

	String errorMessage;

	public final void hideProgress() {
		this.runOnUiThread(new QbHideProgressTask(this));
	}

	public final void showMessage(String message) {
		this.runOnUiThread(new QbProgressTask(this, message));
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
		this.qqGroup = (RadioGroup) this.findViewById(R.id.radio_list);
		this.inputHint = (TextView) this.findViewById(R.id.input_value_txt);
		this.valueInput = (EditText) this.findViewById(R.id.input_value);
		this.submitButton = (Button) this.findViewById(R.id.submit_exchange);
		this.restText = (TextView) this.findViewById(R.id.rest);

		this.restText.setText(LoginSession.getInstance().getRest());
		// 获取
		SharedPreferences qqData = this.getSharedPreferences(
				Constants.configName, Context.MODE_PRIVATE);
		String qqList = qqData.getString("qq_list", "");
		String lastUsed = qqData.getString("qq_last_used", "");

		// When qq_list is absent, getString returns the default, so this branch needs at least one
		// stored entry.
		if (!qqList.equals("")) {
			this.titleText.setText("请选择需要充值的QQ号码");
			this.qqGroup.setVisibility(View.VISIBLE);
			this.inputHint.setVisibility(View.GONE);
			// Example: "x,,y," gives the parts x, an empty part and y, since trailing empty parts
			// are dropped. The empty part is skipped without counting, so x gets id 1 and y gets
			// id 2.
			String[] qqs = qqList.split(",");
			int id = 0;
			for (String qq : qqs) {
				if (!qq.equals("")) {
					id++;
					RadioButton radio = new RadioButton(this);
					radio.setId(id);
					radio.setText(qq);
					radio.setTextColor(Color.parseColor("#fa9503"));
					this.qqMap.put(id, qq);
					// A match with the last used number is checked and fills the input, which is
					// then disabled; any other entry starts unchecked.
					if (qq.equals(lastUsed)) {
						radio.setChecked(true);
						this.valueInput.setText(qq);
						this.valueInput.setEnabled(false);
					} else {
						radio.setChecked(false);
					}
					this.qqGroup.addView(radio);
				}
			}
			RadioButton radio = new RadioButton(this);
			radio.setText("为新QQ充值");
			radio.setChecked(false);
			// The fixed id 10000 keeps this choice distinct from the counted ids as long as fewer
			// than 10000 entries are stored.
			radio.setId(10000);
			radio.setTextColor(Color.parseColor("#fa9503"));
			this.qqGroup.addView(radio);
			// Attached after all buttons exist, so the initial checks made above do not fire it.
			this.qqGroup.setOnCheckedChangeListener(new QqGroupCheckListener(
					this));

		} else {
			this.titleText.setText("请绑定需要充值的QQ号码");
			this.qqGroup.setVisibility(View.GONE);
			this.inputHint.setVisibility(View.GONE);
		}
		// Attached whichever branch ran, so submit works even when no QQ numbers are stored.
		this.submitButton.setOnClickListener(new QqSubmitClickListener(this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
