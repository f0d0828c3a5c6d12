/*
 * Tests of the two microblog logins on `LoginActivity`. Going by the clicks and checks below, the
 * view with id `sina_login` starts the QQ authorize page for result code 1, and the view with id
 * `qq_login` runs the Sina flow. A successful login saves the login type, uid, token and icon
 * file, then finishes the screen and starts the main tabs. A refused QQ login leaves the screen
 * open and shows the server's answer as a toast.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.huluwa.oblator.cashoffer.R;
import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.util.Constants;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboDialogError;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J3 and J4: the two microblog logins. */
public class LoginTest extends AppTestBase {

	/**
	 * Builds the login screen and drives it through create, start and resume.
	 */
	private LoginActivity login() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** The QQ sign-in page runs and its result goes back to the login screen. */
	private void authorizeQq(LoginActivity login, OAuthV2 replaced) {
		login.findViewById(R.id.sina_login).performClick();
		ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
		// Request code 1 is what the login screen must match when the result comes back.
		assertEquals(1, request.requestCode);
		OAuthV2AuthorizeWebView page = launch(OAuthV2AuthorizeWebView.class, request.intent);
		Intent result = shadowOf(page).getResultIntent();
		if (replaced != null) {
			result.putExtra("oauth", replaced);
		}
		// The original request intent is passed back so the result is routed to the request the
		// login screen made.
		shadowOf(login).receiveResult(request.intent, shadowOf(page).getResultCode(), result);
	}

	@Test
	public void qqLoginSavesTheTokenAndOpensMainTabs() throws Exception {
		LoginActivity login = login();
		authorizeQq(login, null);
		// The login check runs asynchronously; the screen finishing marks that it routed on to the
		// main tabs.
		waitFor("main tabs", () -> login.isFinishing());
		assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("登录成功: QQA1B2C3", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = app.getSharedPreferences(Constants.configName, 0);
		// The QQ login stores type 1, and the Sina login below stores type 0.
		assertEquals(1, prefs.getInt("last_login_type", -1));
		assertEquals(OAuthV2AuthorizeWebView.TEST_OPENID, prefs.getString("qq_uid", null));
		assertTrue(prefs.getString("qq_access_token", "").length() > 0);
		// The icon must have been downloaded and written with some content, not just created.
		assertTrue(new File(Constants.iconDir + Constants.qqIconName).length() > 0);
	}

	@Test
	public void qqLoginRefusedByTheServerToastsItsAnswer() throws Exception {
		LoginActivity login = login();
		OAuthV2 noUser = new OAuthV2("http://www.app-site.example");
		noUser.setAccessToken("token");
		// An empty openid makes the server refuse the login.
		noUser.setOpenid("");
		authorizeQq(login, noUser);
		// Waits for any toast, then checks that its text holds the server's "invalid user" answer.
		waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("无效的用户"));
		// After a refusal the login screen stays open.
		assertTrue(!login.isFinishing());
	}

	@Test
	public void sinaLoginSavesTheTokenAndOpensMainTabs() throws Exception {
		LoginActivity login = login();
		// The view with id `qq_login` runs the Sina flow; here it completes without a page being
		// shown.
		login.findViewById(R.id.qq_login).performClick();
		waitFor("main tabs", () -> login.isFinishing());
		assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		SharedPreferences prefs = app.getSharedPreferences(Constants.configName, 0);
		assertEquals(0, prefs.getInt("last_login_type", -1));
		assertEquals(Weibo.TEST_UID, prefs.getString("sina_uid", null));
		assertEquals("微博用户" + Weibo.TEST_UID, LoginSession.getInstance().getNickname());
		assertTrue(new File(Constants.iconDir + Constants.sinaIconName).length() > 0);
	}

	@Test
	public void sinaCancelAndErrorsToast() {
		LoginActivity login = login();
		// The callback is built directly so the cancel and error paths can be driven without the
		// Sina dialog.
		WeiboAuthCallback callback = new WeiboAuthCallback(login);
		callback.onCancel();
		assertEquals("Auth cancel", ShadowToast.getTextOfLatestToast());
		callback.onError(new WeiboDialogError("page failed"));
		// The error toast is "Auth error : " followed by the error's message.
		assertEquals("Auth error : page failed", ShadowToast.getTextOfLatestToast());
	}
}
