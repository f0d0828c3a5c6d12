/*
 * Shows the signed-in user's account, built on SuperActivity. onCreate sets the avatar and
 * nickname from LoginSession once. onResume refreshes the rest and amount texts each time the
 * screen comes back, so changes made elsewhere show up. Taps on the detail area go to
 * OpenDetailClickListener.
 */
package com.oblator.cashoffer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblator.cashoffer.model.LoginSession;
import com.huluwa.oblator.cashoffer.R;

public class UserAccountActivity extends SuperActivity {

	private TextView nickNameText;

	private RelativeLayout detailLayout;

	private TextView restText;

	private TextView amountText;
	
	private ImageView iconView;

	private Handler handler = new UserAccountHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraccount);
		/* update ui */
		LoginSession.getInstance().init(this);
		this.detailLayout = (RelativeLayout) this.findViewById(R.id.detail);
		this.iconView = (ImageView)this.findViewById(R.id.icon_path);
		// Drawable.createFromPath returns null for a path it cannot decode, in which case the icon
		// is left with no background.
		this.iconView.setBackgroundDrawable(Drawable.createFromPath(LoginSession.getInstance().getAvatarPath()));
		this.nickNameText = (TextView) this.findViewById(R.id.nick_name);
		this.nickNameText.setText(LoginSession.getInstance().getNickname());
		this.restText = (TextView) this.findViewById(R.id.rest);

		this.amountText = (TextView) this.findViewById(R.id.amount);

		this.detailLayout.setOnClickListener(new OpenDetailClickListener(this));
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// The values are read again on every resume, after onCreate has found the views.
		super.onResume();
		this.restText.setText(LoginSession.getInstance().getRest());
		this.amountText.setText(LoginSession.getInstance().getAmount());
	}


}
