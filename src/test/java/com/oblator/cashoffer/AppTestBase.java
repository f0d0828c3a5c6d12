package com.oblator.cashoffer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.ExperienceTask;
import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.service.DMZService;
import com.oblator.cashoffer.store.AppDatabase;
import com.oblator.cashoffer.store.SqlScripts;
import com.oblator.cashoffer.task.ListCache;
import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.Constants;
import com.oblator.cashoffer.util.ServerTime;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Each test runs as a new process of the app on a device: the app's process-wide state is fresh,
 * the manifest's permissions are granted, and the app talks to the stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.DeviceActivityManager.class)
public abstract class AppTestBase {
	static StandInServer server;

	Application app;

	private final List<DMZService> services = new ArrayList<>();

	@Before
	public final void newProcess() throws Exception {
		if (server == null) {
			server = startServer(0);
			String host = "http://127.0.0.1:" + server.port();
			System.setProperty("cashoffer.server", "127.0.0.1:" + server.port());
			System.setProperty("weibo.api", host);
			System.setProperty("qq.head", host + "/mbloghead");
		}
		for (Class<?> singleton : new Class<?>[] {LoginSession.class, AppDatabase.class, SqlScripts.class,
				ListCache.class, ServerTime.class}) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			Constructor<?> constructor = singleton.getDeclaredConstructor();
			constructor.setAccessible(true);
			instance.set(null, constructor.newInstance());
		}
		AppGlobals.offerCache.clear();
		AppGlobals.inRecordCache.clear();
		AppGlobals.outRecordCache.clear();
		AppGlobals.currentOffer = null;
		AppGlobals.incomePage = null;
		AppGlobals.currentTask = new ExperienceTask();
		AppGlobals.apkVersionCode = 0;
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	@After
	public final void endProcess() throws Exception {
		for (DMZService service : services) {
			stopTimer(service);
		}
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Stops the service's timer, as the end of its process does. */
	static void stopTimer(DMZService service) throws Exception {
		timer(service).cancel();
	}

	static Timer timer(DMZService service) throws Exception {
		Field timer = DMZService.class.getDeclaredField("timer");
		timer.setAccessible(true);
		return (Timer) timer.get(service);
	}

	private static StandInServer startServer(int port) throws IOException {
		return StandInServer.start(port, "stubs/server/offers.tsv");
	}

	/** Starts a screen while the server is down; the server is back, without its accounts, after it. */
	static <T> T whileServerDown(Callable<T> screen) throws Exception {
		int port = server.port();
		server.stop();
		try {
			return screen.call();
		} finally {
			server = startServer(port);
		}
	}

	/** Runs the main looper, delayed tasks too, until the condition holds, for 20 seconds at most. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** The app's service ends with its process and starts again in a new one. */
	final DMZService restartService() throws Exception {
		for (DMZService service : services) {
			stopTimer(service);
		}
		return startService();
	}

	/** Starts the app's service as DmzEnterActivity's startService makes the host do. */
	final DMZService startService() {
		DMZService service = Robolectric.buildService(DMZService.class).create().get();
		services.add(service);
		return service;
	}

	/** A sign-in that an earlier run saved: QQ microblog, with the given open id. */
	final void savedLogin(String uid) {
		app.getSharedPreferences("dmz_config", 0).edit().putInt("last_login_type", 1)
				.putString("qq_uid", uid).putString("qq_access_token", "token")
				.putString("qq_expires_in", "604800").commit();
		app.getSharedPreferences("dmz_config", 0).edit().putBoolean("dmz_1", false).commit();
	}

	/** The offers tab of a signed-in user, once its first page has loaded. */
	final AppListActivity openOffers(String uid) throws Exception {
		startService();
		savedLogin(uid);
		return showOffers();
	}

	/** The offers tab once its first page has loaded; the screen is up before the server answers. */
	static AppListActivity showOffers() throws Exception {
		AppListActivity offers;
		synchronized (server) {
			offers = Robolectric.buildActivity(AppListActivity.class).setup().get();
		}
		waitForRows("offers", offers, 3);
		return offers;
	}

	/**
	 * Waits for the list loads scheduled so far, then runs the main looper until the list counts the
	 * rows. A load changes the count off the main thread, so no layout may run while it does.
	 */
	static void waitForRows(String what, AppListActivity offers, int rows) throws Exception {
		AppListActivity.executor.schedule(() -> null, 100, TimeUnit.MILLISECONDS).get(20, TimeUnit.SECONDS);
		waitFor(what, () -> offers.adapter.count == rows);
	}

	/**
	 * A user whose install rewards for the given packages were paid, after the start's login check.
	 */
	final void signedIn(String uid, String... paidPackages) throws Exception {
		savedLogin(uid);
		LoginSession.getInstance().init(app);
		for (String packageName : paidPackages) {
			ApiClient.submitActivity(packageName, Constants.isInstalledUrl, app);
		}
		assertTrue(LoginSession.getInstance().isLoginValid());
	}

	/** The list's last footer, or null when it shows only its count rows. */
	static View lastFooter(ListView list, int count) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getCount() > count ? adapter.getView(adapter.getCount() - 1, null, list) : null;
	}

	/** The intent of the activity the app started last. */
	final Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Starts the activity of the intent, as the host does. */
	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Installs a package with a launcher activity on the device. */
	final void installPackage(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	/** Makes the packages' activities the running tasks, the first package's in front. */
	final void bringToFront(String... packageNames) {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		for (String packageName : packageNames) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(packageName, packageName + ".MainActivity");
			tasks.add(task);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	/** As on a device, getRunningTasks hands back no more tasks than it is asked for. */
	@Implements(ActivityManager.class)
	public static class DeviceActivityManager extends ShadowActivityManager {
		@Implementation
		@Override
		protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
			List<ActivityManager.RunningTaskInfo> tasks = super.getRunningTasks(maxNum);
			return tasks.subList(0, Math.min(maxNum, tasks.size()));
		}
	}
}
