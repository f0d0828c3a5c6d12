/*
 * Click listener on the user account screen. It opens InOutDetailActivity with an explicit intent
 * that carries no extras or flags, so the account activity stays beneath it on the back stack.
 */
package com.oblator.cashoffer;

import android.content.Intent;
import android.view.View;

final class OpenDetailClickListener implements View.OnClickListener {

    final UserAccountActivity activity;

    OpenDetailClickListener(UserAccountActivity userAccountActivity) {
        activity = userAccountActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, InOutDetailActivity.class);
        activity.startActivity(intent);
    }
}
