/*
 * Tests the experience-task rules against the database and ServerTime: saved offers with a use fee
 * become tasks whose due times and remaining value follow the start history, and LaunchTracker
 * counts a launch only when the package is the top task, its stage has passed and its total is not
 * reached.
 */
package com.oblator.cashoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.ExperienceTask;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.store.AppDatabase;
import com.oblator.cashoffer.task.ForegroundWatcher;
import com.oblator.cashoffer.task.LaunchTracker;
import com.oblator.cashoffer.util.ServerTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The rules of the experience tasks: the merge with the start history, due times and launch counting. */
public class TaskRulesTest extends AppTestBase {
	/**
	 * A fixed server time, so the expected due times do not depend on the wall clock.
	 */
	static final long T0 = 1800000000000L;
	static final long MINUTE = 60 * 1000;

	private static void saveOffer(String packageName, double useFee, int maxTimes, int duration) {
		OfferItem offer = new OfferItem();
		offer.setTitle(packageName);
		offer.setPackageName(packageName);
		offer.setReward(useFee);
		offer.setMaxTimes(maxTimes);
		offer.setDuration(duration);
		AppDatabase.getInstance().saveOffer(offer);
	}

	/**
	 * Setting the server time also stamps the local time, so getCorrectedTime reads the given
	 * value, give or take the milliseconds the build takes.
	 */
	private static List tasksAt(long serverTime) {
		ServerTime.getInstance().setServerTime(serverTime);
		return AppGlobals.buildOfferGroup().getFilteredItems();
	}

	@Test
	public void tasksMergeTheStartHistoryAndTellTheirDueTimes() {
		AppDatabase.getInstance().open(app);
		ServerTime.getInstance().setServerTime(T0);
		saveOffer("pkg.tried", 5, 3, 30);
		saveOffer("pkg.new", 2, 2, 60);
		saveOffer("pkg.unpaid", 0, 3, 30);
		// The expected due times below count from this one start of pkg.tried, at T0.
		AppDatabase.getInstance().insertStartRecord("pkg.tried");

		List tasks = tasksAt(T0 + 10 * MINUTE + 30000);
		assertEquals("an offer without a use fee is no task", 2, tasks.size());
		ExperienceTask tried = (ExperienceTask) tasks.get(0);
		assertEquals("pkg.tried", tried.getTaskId());
		assertEquals(1, tried.getCompletedCount());
		// At T0 + 10.5 min the next start is due at T0 + 30 min, 19.5 minutes away, shown as 19,
		// and the one after at 49.5, shown as 49.
		assertEquals("体验时间: 19分钟后 49分钟后", tried.getSummary());
		assertFalse(tried.isNow());
		// The remaining value is the fee times the starts left: 5 × (3 − 1) = 10, and below 2 × 2
		// = 4.
		assertEquals(10.0, tried.getRemainingValue(), 0.001);
		ExperienceTask fresh = (ExperienceTask) tasks.get(1);
		assertEquals("体验时间: 49分钟后 1小时后", fresh.getSummary());
		assertEquals(4.0, fresh.getRemainingValue(), 0.001);

		tried = (ExperienceTask) tasksAt(T0 + 40 * MINUTE).get(0);
		// Once the due time has passed the task reads as now, with the next start one 30-minute
		// duration later.
		assertEquals("体验时间: 现在 30分钟后", tried.getSummary());
		assertTrue(tried.isNow());

		AppDatabase.getInstance().updateStartCount("pkg.tried", 3);
		tasks = tasksAt(T0 + 80 * MINUTE);
		assertEquals("a task done max_times times is left out", 1, tasks.size());
		assertEquals("pkg.new", ((ExperienceTask) tasks.get(0)).getTaskId());
	}

	@Test
	public void launchesCountOnlyOnTopAfterTheStageAndUpToTheTotal() throws Exception {
		savedLogin("qq-user-tracker");
		AppDatabase.getInstance().open(app);
		OfferItem offer = new OfferItem();
		offer.setPackageName("com.example.notes");
		offer.setReward(5);
		offer.setMaxTimes(2);
		offer.setDuration(60000);
		AppDatabase.getInstance().saveOffer(offer);
		List<Integer> statuses = new ArrayList<>();
		// Collects each message's what code in order; the messages go through the main looper, so
		// they arrive only when it is idled.
		LaunchTracker tracker = new LaunchTracker(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				statuses.add(msg.what);
			}
		});

		tracker.trackLaunch("com.example.notes");
		ShadowLooper.idleMainLooper();
		// No running tasks are set yet, so the package is not on top: no start record is written
		// and the current task stays in phase 0.
		assertEquals("left the top at once", Arrays.asList(-100, -101), statuses);
		assertEquals(null, AppDatabase.getInstance().queryStartRecord("com.example.notes"));
		assertEquals(0, AppGlobals.currentTask.getPhase());

		// The package is second, behind org.other.app, so it is not the top task.
		bringToFront("org.other.app", "com.example.notes");
		statuses.clear();
		tracker.trackLaunch("com.example.notes");
		ShadowLooper.idleMainLooper();
		assertEquals("a background task is not on top", Arrays.asList(-100, -101), statuses);
		assertFalse(new ForegroundWatcher(app, offer, new Handler(Looper.getMainLooper())).runCheck());

		bringToFront("com.example.notes");
		statuses.clear();
		tracker.trackLaunch("com.example.notes");
		// The second launch comes before the stage has passed, so the count stays at 1.
		tracker.trackLaunch("com.example.notes");
		ShadowLooper.idleMainLooper();
		assertEquals("counted once, then not before the stage", Arrays.asList(-100, -102, -100), statuses);
		assertEquals(1, AppDatabase.getInstance().queryStartRecord("com.example.notes").getCount());

		// Moves getCorrectedTime 61 s and then 122 s ahead, past the stage; the second of these
		// launches would be a third count, which maxTimes 2 does not allow.
		ServerTime.getInstance().setServerTime(System.currentTimeMillis() + 61000);
		tracker.trackLaunch("com.example.notes");
		ServerTime.getInstance().setServerTime(System.currentTimeMillis() + 122000);
		tracker.trackLaunch("com.example.notes");
		assertEquals("the total is reached", 2, AppDatabase.getInstance().queryStartRecord("com.example.notes").getCount());
		tracker.trackLaunch("org.not.an.offer");
		// A package without a saved offer gets no start record.
		assertEquals(null, AppDatabase.getInstance().queryStartRecord("org.not.an.offer"));
	}
}
