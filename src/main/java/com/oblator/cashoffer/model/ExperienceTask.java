/*
 * Holds one task row loaded through AppDatabase, plus three values that AppGlobals derives from
 * it: summary, now and remainingValue. phase starts at -1, markStarted sets it to 0, and there is
 * no other setter for it. compareTo orders rows by baseTime, largest first, which is the order
 * Collections.sort gives in AppGlobals.
 */
package com.oblator.cashoffer.model;

/**
 * 体验项对应的数据库表实体
 */
public final class ExperienceTask implements Comparable {
	/** 采样项id */
	private String taskId;
	/** 采样项名称 */
	private String taskName;
	/** 数据段单价 */
	private double unitPrice;
	/** 数据段时长（分钟） */
	private int intervalMinutes;
	/** 体验需运行的秒数 */
	private int runningTime;
	/** 数据段总数 */
	private int segmentCount;
	/** 体验基时间 */
	private long baseTime;
	/** 体验开始时间 */
	private long startTime;
	/** -1 未开始 , 0 进行中 */
	private int phase = -1;
	/**
	 * Set true by AppGlobals when the row is due, so its summary begins with the now prefix
	 * instead of a future time.
	 */
	private boolean now;
	private String summary;
	/**
	 * Together with segmentCount, this picks which of the four summary branches in AppGlobals
	 * applies.
	 */
	private int completedCount;
	/**
	 * Equal to (segmentCount - completedCount) * unitPrice. For example, (5 - 2) * 0.5 = 1.5.
	 */
	private double remainingValue;

	public final int getPhase() {
		return phase;
	}

	public final void setRemainingValue(double remainingValue) {
		this.remainingValue = remainingValue;
	}

	public final void setIntervalMinutes(int intervalMinutes) {
		this.intervalMinutes = intervalMinutes;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setNow(boolean now) {
		this.now = now;
	}

	/**
	 * 体验项开始
	 * */
	public final void markStarted() {
		// Moves phase from -1 to 0. Calling it again leaves it at 0.
		phase = 0;

	}

	public final void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public final void setRunningTime(int runningTime) {
		this.runningTime = runningTime;
	}

	public final void setBaseTime(long baseTime) {
		this.baseTime = baseTime;
	}

	public final void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public final double getRemainingValue() {
		return remainingValue;
	}

	public final void setSegmentCount(int segmentCount) {
		this.segmentCount = segmentCount;
	}

	public final void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * 按基时间倒序排列
	 */
	@Override
	public final int compareTo(Object obj) {
		// Sorts by baseTime, largest first; equal baseTimes give 0. An argument that is not an
		// ExperienceTask throws ClassCastException.
		return (((ExperienceTask) obj).baseTime < baseTime) ? -1 : (((ExperienceTask) obj).baseTime == baseTime ? 0 : 1);
	}

	public final void setCompletedCount(int completedCount) {
		this.completedCount = completedCount;
	}

	public final boolean isNow() {
		return now;
	}

	public final String getSummary() {
		return summary;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final String getTaskId() {
		return taskId;
	}

	public final String getTaskName() {
		return taskName;
	}

	public final double getUnitPrice() {
		return unitPrice;
	}

	public final int getIntervalMinutes() {
		return intervalMinutes;
	}

	public final int getRunningTime() {
		return runningTime;
	}

	public final int getSegmentCount() {
		return segmentCount;
	}

	public final int getCompletedCount() {
		return completedCount;
	}

	public final long getBaseTime() {
		return baseTime;
	}

}
