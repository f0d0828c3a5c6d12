/*
 * Process-wide static state: screen density, the server's latest apk details, concurrent caches
 * for offers, tasks and income and exchange records, and the current task and offer.
 * buildOfferGroup and getSortedTasks run the same pass over the rows from AppDatabase.loadStats.
 * Each sorts the rows by baseTime, largest first, then gives every row with a positive unit price
 * a schedule summary, a now flag and a remaining value. buildOfferGroup puts the whole list into a
 * new OfferGroup, while getSortedTasks returns the list itself.
 */
package com.oblator.cashoffer.model;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.oblator.cashoffer.store.AppDatabase;
import com.oblator.cashoffer.util.TimeUtils;

public final class AppGlobals {

	/** 屏幕密度 */
	public static double density;
	/** 服务器上最新apk的版本号 */
	public static int apkVersionCode;
	/** 待体验项数据集合 */
	public static Map offerCache = new ConcurrentHashMap();
	/** 已体验项数据集合 */
	public static Map taskCache = new ConcurrentHashMap();
	/** 当前体验项数据 */
	public static ExperienceTask currentTask = new ExperienceTask();
	/** 收入记录集合 */
	public static Map inRecordCache = new ConcurrentHashMap();
	/** 兑换记录集合 */
	public static Map outRecordCache = new ConcurrentHashMap();

	/**
	 * These fields start null and nothing in this class sets them, so readers must allow for null.
	 */
	public static ChannelConfig incomePage;
	public static OfferItem currentOffer;
	public static String apkUpdateMessage;
	public static String apkDownloadUrl;
	public static String apkVersionName;

	/**
	 * 封装体验项数据
	 */
	public static OfferGroup buildOfferGroup() {

		OfferGroup item = new OfferGroup();
		// The rows are sorted and changed in place, and the caller gets this same list. Rows
		// priced zero or less stay in it without fresh values.
		List list = AppDatabase.getInstance().loadStats();
		// This property is process-wide. It is set on every call before sorting with
		// ExperienceTask.compareTo.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(list);
		Iterator it = list.iterator();
		while (it.hasNext()) {
			ExperienceTask offerItem = (ExperienceTask) it.next();
			long nowTime = TimeUtils.getInstance().currentServerTime();
			if (offerItem.getUnitPrice() <= 0) {
				continue;
			}
			boolean now = false;
			StringBuilder builder = new StringBuilder();

			// Example: intervalMinutes 30, segmentCount 4, completedCount 0, and nowTime at least
			// startTime + 30 min. The summary is the now prefix plus three formatTimeLeft values
			// for nowTime + 30, 60 and 90 minutes, separated by spaces. With segmentCount 1 the
			// loop does not run, and only the prefix with its trailing space remains.
			if (offerItem.getCompletedCount() == 0
					&& nowTime >= offerItem.getStartTime()
							+ offerItem.getIntervalMinutes() * 60 * 1000) {
				builder.append("体验时间: 现在 ");

				int g = 1;
				while (g <= offerItem.getSegmentCount() - 1) {
					String minutesLeft = TimeUtils.getInstance()
							.formatTimeLeft(
									nowTime,
									nowTime + g * offerItem.getIntervalMinutes()
											* 60 * 1000);
					if (g == offerItem.getSegmentCount() - 1) {
						builder.append(minutesLeft);
					} else {
						builder.append(minutesLeft + " ");
					}
					g++;
				}
				now = true;
			} else if (offerItem.getCompletedCount() == 0
					&& nowTime < offerItem.getStartTime()
							+ offerItem.getIntervalMinutes() * 60 * 1000) {
				// 当前时间在开始体验时间之前
				builder.append("体验时间: ");
				int g = 1;
				// Not yet due, so the times count from startTime, one per segment. With
				// segmentCount 3 and 30 minutes this lists startTime + 30, 60 and 90 minutes, and
				// now stays false.
				while (g <= offerItem.getSegmentCount()) {

					String minutesLeft = TimeUtils.getInstance()
							.formatTimeLeft(
									nowTime,
									offerItem.getStartTime() + g
											* offerItem.getIntervalMinutes()
											* 60 * 1000);
					if (g == offerItem.getSegmentCount()) {
						builder.append(minutesLeft);
					} else {
						builder.append(minutesLeft + " ");
					}
					g++;
				}

			}
			else if (offerItem.getCompletedCount() < offerItem.getSegmentCount()
					&& nowTime >= offerItem.getBaseTime() + 1000 * 60
							* offerItem.getIntervalMinutes()) {
				builder.append("体验时间: 现在 ");
				int g = 1;
				// Rows with segments done count from baseTime instead. Example: segmentCount 4,
				// completedCount 1 and due gives the prefix, then 4 - 1 - 1 = 2 times at nowTime +
				// 30 and + 60 minutes.
				while (g <= offerItem.getSegmentCount()
						- offerItem.getCompletedCount() - 1) {
					String minutesLeft = TimeUtils.getInstance()
							.formatTimeLeft(
									nowTime,
									nowTime + g * offerItem.getIntervalMinutes()
											* 60 * 1000);
					if (g == offerItem.getSegmentCount()
							- offerItem.getCompletedCount() - 1) {
						builder.append(minutesLeft);
					} else {
						builder.append(minutesLeft + " ");
					}
					g++;
				}
				now = true;
			} else if (offerItem.getCompletedCount() < offerItem.getSegmentCount()
					&& nowTime < offerItem.getBaseTime() + 1000 * 60
							* offerItem.getIntervalMinutes()) {
				builder.append("体验时间: ");
				// Not yet due with segments done: segmentCount - completedCount times from
				// baseTime. For example, 4 - 1 = 3 values at baseTime + 30, 60 and 90 minutes.
				int g = 1;
				while (g <= offerItem.getSegmentCount()
						- offerItem.getCompletedCount()) {
					String minutesLeft = TimeUtils.getInstance()
							.formatTimeLeft(
									nowTime,
									offerItem.getBaseTime() + g
											* offerItem.getIntervalMinutes()
											* 60 * 1000);
					if (g == offerItem.getSegmentCount()
							- offerItem.getCompletedCount()) {
						builder.append(minutesLeft);
					} else {
						builder.append(minutesLeft + " ");
					}
					g++;
				}
			}
			// If no branch matched, as when completedCount is at least segmentCount, the summary
			// becomes an empty string and now becomes false. Example: 4 segments, 1 done and
			// unitPrice 0.5 gives 3 * 0.5 = 1.5. More done than total gives a negative value.
			double remainingValue = (offerItem.getSegmentCount() - offerItem
					.getCompletedCount()) * offerItem.getUnitPrice();

			offerItem.setSummary(builder.toString());
			offerItem.setNow(now);
			offerItem.setRemainingValue(remainingValue);

		}

		// The group's items and listSize are left unset.
		item.setFilteredItems(list);

		return item;
	}

	public static List getSortedTasks() {
		List list = AppDatabase.getInstance().loadStats();
		// Sets the same process-wide sort property as buildOfferGroup before sorting.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(list);
		Iterator it = list.iterator();
		while (it.hasNext()) {
			ExperienceTask offerItem = (ExperienceTask) it.next();
			long nowTime = TimeUtils.getInstance().currentServerTime();
			if (offerItem.getUnitPrice() <= 0) {
				continue;
			}
			boolean now = false;
			StringBuilder builder = new StringBuilder();

			if (offerItem.getCompletedCount() == 0
					&& nowTime >= offerItem.getStartTime()
							+ offerItem.getIntervalMinutes() * 60 * 1000) {
				builder.append("体验时间: 现在 ");

				int g = 1;
				while (g <= offerItem.getSegmentCount() - 1) {
					String minutesLeft = TimeUtils.getInstance()
							.formatTimeLeft(
									nowTime,
									nowTime + g * offerItem.getIntervalMinutes()
											* 60 * 1000);
					if (g == offerItem.getSegmentCount() - 1) {
						builder.append(minutesLeft);
					} else {
						builder.append(minutesLeft + " ");
					}
					g++;
				}
				now = true;
			} else if (offerItem.getCompletedCount() == 0
					&& TimeUtils.getInstance().currentServerTime() < offerItem
							.getStartTime() + offerItem.getIntervalMinutes()
							* 60 * 1000) {
				// 当前时间在开始体验时间之前
				builder.append("体验时间: ");
				// The test above reads the server clock again instead of using nowTime, and so
				// does the fourth test. The times listed still use nowTime.
				int g = 1;
				while (g <= offerItem.getSegmentCount()) {

					String minutesLeft = TimeUtils.getInstance()
							.formatTimeLeft(
									nowTime,
									offerItem.getStartTime() + g
											* offerItem.getIntervalMinutes()
											* 60 * 1000);
					if (g == offerItem.getSegmentCount()) {
						builder.append(minutesLeft);
					} else {
						builder.append(minutesLeft + " ");
					}
					g++;
				}

			}
			else if (offerItem.getCompletedCount() < offerItem.getSegmentCount()
					&& nowTime >= offerItem.getBaseTime() + 1000 * 60
							* offerItem.getIntervalMinutes()) {
				builder.append("体验时间: 现在 ");
				int g = 1;
				while (g <= offerItem.getSegmentCount()
						- offerItem.getCompletedCount() - 1) {
					String minutesLeft = TimeUtils.getInstance()
							.formatTimeLeft(
									nowTime,
									nowTime + g * offerItem.getIntervalMinutes()
											* 60 * 1000);
					if (g == offerItem.getSegmentCount()
							- offerItem.getCompletedCount() - 1) {
						builder.append(minutesLeft);
					} else {
						builder.append(minutesLeft + " ");
					}
					g++;
				}
				now = true;
			} else if (offerItem.getCompletedCount() < offerItem.getSegmentCount()
					&& TimeUtils.getInstance().currentServerTime() < offerItem
							.getBaseTime() + 1000 * 60
							* offerItem.getIntervalMinutes()) {
				builder.append("体验时间: ");
				int g = 1;
				while (g <= offerItem.getSegmentCount()
						- offerItem.getCompletedCount()) {
					String minutesLeft = TimeUtils.getInstance()
							.formatTimeLeft(
									nowTime,
									offerItem.getBaseTime() + g
											* offerItem.getIntervalMinutes()
											* 60 * 1000);
					if (g == offerItem.getSegmentCount()
							- offerItem.getCompletedCount()) {
						builder.append(minutesLeft);
					} else {
						builder.append(minutesLeft + " ");
					}
					g++;
				}
			}
			double remainingValue = (offerItem.getSegmentCount() - offerItem
					.getCompletedCount()) * offerItem.getUnitPrice();

			offerItem.setSummary(builder.toString());
			offerItem.setNow(now);
			offerItem.setRemainingValue(remainingValue);

		}
		return list;
	}
}
