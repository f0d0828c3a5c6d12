/*
 * Lets the user choose or type the account that an exchange of their balance goes to, and shows
 * that balance from the login session. onCreate reads a comma-separated account list and the
 * last-used account from the app's private preferences. When the list is not empty, it builds one
 * radio button per account plus a final "other account" button, and records each generated id in
 * accountById so an id can be mapped back to its account text. Submission is handed to a separate
 * click listener. dismissProgress and showMessage route their dialog work to the UI thread, so
 * they can be called from background threads.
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

public class AlipayExchange extends Activity implements AbsListView.OnScrollListener
{
  private Button submitButton;
  private TextView titleText;
  private RadioGroup accountGroup;
  TextView inputValueLabel;
  EditText accountInput;
  TextView restText;
  String selectedAccount;
  String errorMessage;
  /**
   * Raw map whose keys are the radio button ids 1..n given out in onCreate, autoboxed to Integer,
   * and whose values are the account strings.
   */
  Map accountById = new HashMap();
  ProgressDialog progressDialog;
  /**
   * A Handler built without a Looper binds to the thread constructing the activity, which is the
   * main thread.
   */
  Handler handler = new ExchangeResultHandler(this);

  public final void dismissProgress()
  {
    // Posted through runOnUiThread because dialogs may only be touched on the UI thread, whatever
    // thread calls this.
    runOnUiThread(new DismissProgressDialogTask2(this));
  }

  public final void showMessage(String message)
  {
    runOnUiThread(new ShowProgressDialogTask2(this, message));
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    CrashReporter.init(this);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.exchange_detail);
    this.titleText = ((TextView)findViewById(R.id.title));
    this.accountGroup = ((RadioGroup)findViewById(R.id.radio_list));
    this.inputValueLabel = ((TextView)findViewById(R.id.input_value_txt));
    this.accountInput = ((EditText)findViewById(R.id.input_value));
    this.submitButton = ((Button)findViewById(R.id.submit_exchange));
    this.restText = ((TextView)findViewById(R.id.rest));
    this.restText.setText(LoginSession.getInstance().getRest());
    SharedPreferences config = getSharedPreferences(Constants.configName, Context.MODE_PRIVATE);
    String alipaylist = config.getString("alipay_list", "");
    String lastusedAlipay = config.getString("alipay_last_used", "");
    // The empty-string default means nothing is saved; the else branch then hides the radio group
    // and only asks the user to bind an account.
    if (!(alipaylist.equals(""))) {
      this.titleText.setText("请选择需要充值的支付宝账号");
      this.accountGroup.setVisibility(View.VISIBLE);
      this.inputValueLabel.setVisibility(View.GONE);
      // Empty pieces are skipped below without using up an id, so "a,,b" gives buttons with ids 1
      // and 2, not 1 and 3.
      String[] accountList = alipaylist.split(",");
      int index = 0;
      for (String account : accountList)
        if (!(account.equals(""))) {
          RadioButton accountRadioButton = new RadioButton(this);
          // The id is pre-incremented so ids start at 1, and the same value is used as the
          // accountById key on the next line.
          accountRadioButton.setId(++index);
          accountRadioButton.setText(account);
          accountRadioButton.setTextColor(Color.parseColor("#fa9503"));
          this.accountById.put(index, account);
          // A match with the last-used account is pre-checked and copied into the input, which is
          // disabled so that account stays in the field.
          if (account.equals(lastusedAlipay)) {
            accountRadioButton.setChecked(true);
            this.accountInput.setText(account);
            this.accountInput.setEnabled(false);
          } else {
            accountRadioButton.setChecked(false);
          }

          this.accountGroup.addView(accountRadioButton);
        }
      RadioButton newAccountButton = new RadioButton(this);
      newAccountButton.setText("其他支付宝账号");
      newAccountButton.setChecked(false);
      // The fixed id 10000 marks the "other account" choice, and it stays apart from the account
      // ids while fewer than 10000 accounts are listed.
      newAccountButton.setId(10000);
      newAccountButton.setTextColor(Color.parseColor("#fa9503"));
      this.accountGroup.addView(newAccountButton);
      this.accountGroup.setOnCheckedChangeListener(new AlipayAccountCheckedListener(this));
    } else {
      this.titleText.setText("请绑定需要充值的支付宝账号");
      this.accountGroup.setVisibility(View.GONE);
      this.inputValueLabel.setVisibility(View.GONE);
    }

    this.submitButton.setOnClickListener(new AlipaySubmitListener(this));
  }

  /**
   * Both scroll callbacks are empty.
   */
  public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
  {
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
