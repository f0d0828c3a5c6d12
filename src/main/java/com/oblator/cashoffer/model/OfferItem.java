/*
 * Plain holder for one offer's display, download and fee values, with an ExperienceTask attached
 * through setTask. Only getApkFileName computes anything, deriving a file name from apkUrl. The
 * rest are direct field reads and writes.
 */
package com.oblator.cashoffer.model;

public final class OfferItem {
	private int id;
	private String title;
	private double size;
	private String description;
	private String packageName;
	private String iconPath;
	private String activeTerm;
	private String iconUrl;
	private String customDescription;
	private String apkUrl;
	private int activeTime;
	private double reward;
	private double rateFee;
	private double installFee;
	private int maxTimes;
	private int duration;
	private double forwardFee;
	/**
	 * enabled and installed default to false until set.
	 */
	private boolean enabled;
	private boolean installed;
	private int picCount;
	/**
	 * The task object is stored as given, so later changes to it, such as a new summary or
	 * remainingValue, show through getTask.
	 */
	private ExperienceTask task;
	private int runningTime;
	private long timestamp;

	public final String getActiveTerm() {
		return activeTerm;
	}

	public final void setSize(double size) {
		this.size = size;
	}

	public final void setActiveTime(int activeTime) {
		this.activeTime = activeTime;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setTask(ExperienceTask task) {
		this.task = task;
	}

	public final void setActiveTerm(String activeTerm) {
		this.activeTerm = activeTerm;
	}

	public final void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public final int getActiveTime() {
		return activeTime;
	}

	public final void setInstallFee(double installFee) {
		this.installFee = installFee;
	}

	public final void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	public final void setCustomDescription(String customDescription) {
		this.customDescription = customDescription;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setReward(double reward) {
		this.reward = reward;
	}

	public final void setRunningTime(int runningTime) {
		this.runningTime = runningTime;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final boolean isInstalled() {
		return installed;
	}

	public final void setRateFee(double rateFee) {
		this.rateFee = rateFee;
	}

	public final void setMaxTimes(int maxTimes) {
		this.maxTimes = maxTimes;
	}

	public final void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final int getPicCount() {
		return picCount;
	}

	public final void setForwardFee(double forwardFee) {
		this.forwardFee = forwardFee;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getRunningTime() {
		return runningTime;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final int getMaxTimes() {
		return maxTimes;
	}

	public final void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final double getSize() {
		return size;
	}

	/**
	 * Returns the text after the last '/', so "a/b/c.png" gives "c.png". With no slash the whole
	 * string comes back, since lastIndexOf gives -1. A trailing slash gives an empty string, and a
	 * null or empty apkUrl gives null.
	 */
	public final String getApkFileName() {
		// Testing for null first keeps substring from being called on null. An empty URL also
		// returns null rather than an empty name.
		if (apkUrl == null || apkUrl.length() == 0) {
			return null;
		}

		// Everything after the last slash is kept, including any query part: "dl/app.apk?v=2"
		// gives "app.apk?v=2".
		return apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
	}

	public final String getApkUrl() {
		return apkUrl;
	}

	public final String getTitle() {
		return title;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final String getIconPath() {
		return iconPath;
	}

	public final String getDescription() {
		return description;
	}

	public final double getInstallFee() {
		return installFee;
	}

	public final double getReward() {
		return reward;
	}

	public final double getRateFee() {
		return rateFee;
	}

	public final double getForwardFee() {
		return forwardFee;
	}

	public final ExperienceTask getTask() {
		return task;
	}
}
