/*
 * Hub screen with three exchange entries, each opened by its own click listener, plus the
 * remaining balance from the login session. onResume writes the balance again, so a balance
 * changed while another screen was in front shows when this one returns.
 */
package com.oblator.cashoffer;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblator.cashoffer.model.LoginSession;
import com.huluwa.oblator.cashoffer.R;

public class ExchangeCenterActivity extends SuperActivity
{
  private RelativeLayout qqLayout;
  private RelativeLayout phoneLayout;
  private RelativeLayout alipayLayout;
  private TextView restText;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.exchange_center);
    this.qqLayout = ((RelativeLayout)findViewById(R.id.qq_exchange));
    this.phoneLayout = ((RelativeLayout)findViewById(R.id.phone_exchange));
    this.alipayLayout = ((RelativeLayout)findViewById(R.id.alipay));
    this.restText = ((TextView)findViewById(R.id.rest));
    // onResume always follows onCreate, so this value is overwritten almost at once by the same
    // call there.
    this.restText.setText(LoginSession.getInstance().getRest());
    this.qqLayout.setOnClickListener(new QBExchangeClickListener(this));
    this.phoneLayout.setOnClickListener(new PhoneExchangeClickListener(this));
    this.alipayLayout.setOnClickListener(new AlipayExchangeClickListener(this));
  }

  protected void onResume()
  {
    super.onResume();
    this.restText.setText(LoginSession.getInstance().getRest());
  }
}
