/*
 * Launches the app under Robolectric, follows the activities it starts, then prints the texts,
 * dialog and toast of the screen it stops on.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the Android host, which can't be had here: under Robolectric it installs the app
 * with its manifest's permissions, starts its launcher activity, starts each activity the app
 * starts in turn, and prints what the screen it reaches shows. Run it beside the stand-in server:
 * mvn -q test -Dtest=AppHost -Dcashoffer.server=127.0.0.1:8080 -Dweibo.api=http://127.0.0.1:8080 -Dqq.head=http://127.0.0.1:8080/mbloghead
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = start(launcher);
		long settled = System.currentTimeMillis() + 2000;
		long end = System.currentTimeMillis() + 25000;
		while (System.currentTimeMillis() < Math.min(settled, end)) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(app).getNextStartedActivity();
			// Unlike a device, it starts only activities of the app's own package, and only while
			// the current screen is finishing.
			if (next != null && next.getComponent() != null
					&& app.getPackageName().equals(next.getComponent().getPackageName()) && screen.isFinishing()) {
				screen = start(next);
				settled = System.currentTimeMillis() + 2000;
			} else if (screen.isFinishing()) {
				settled = System.currentTimeMillis() + 2000;
			}
			Thread.sleep(50);
		}
		System.out.println("screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
