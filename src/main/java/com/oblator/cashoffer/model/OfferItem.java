package com.oblator.cashoffer.model;

/**
 * Plain holder for one offer. Setters store values as given with no checks, and several fields can
 * be set but not read through this class.
 */
public final class OfferItem {
	private int index;
	private String title;
	private double score;
	private String source;
	private String subtitle;
	private String description;
	private String url;
	private String link;
	private String extra;
	private String imageUrl;
	private int status;
	private double reward;
	private double bonus;
	private double price;
	private int total;
	private int stage;
	private double rate;
	private boolean enabled;
	private boolean completed;
	private int quota;
	/**
	 * Stored by reference, so later changes to the task are seen through getTask.
	 */
	private ExperienceTask task;
	private int progress;
	private long timestamp;

	public final String getUrl() {
		return url;
	}

	public final void setScore(double score) {
		this.score = score;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setTask(ExperienceTask task) {
		this.task = task;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public final int getStatus() {
		return status;
	}

	public final void setPrice(double price) {
		this.price = price;
	}

	public final void setQuota(int quota) {
		this.quota = quota;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setReward(double reward) {
		this.reward = reward;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final boolean isCompleted() {
		return completed;
	}

	public final void setBonus(double bonus) {
		this.bonus = bonus;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final int getQuota() {
		return quota;
	}

	public final void setRate(double rate) {
		this.rate = rate;
	}

	public final void setStage(int stage) {
		this.stage = stage;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getProgress() {
		return progress;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final int getTotal() {
		return total;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final int getStage() {
		return stage;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final String getLink() {
		return link;
	}

	public final double getScore() {
		return score;
	}

	/**
	 * Returns the text after the last '/', so "a/b/c.png" gives "c.png". With no slash the whole
	 * string comes back, since lastIndexOf gives -1. A trailing slash gives an empty string, and a
	 * null or empty imageUrl gives null.
	 */
	public final String getImageFileName() {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}

		return imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getTitle() {
		return title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final String getDescription() {
		return description;
	}

	public final String getSource() {
		return source;
	}

	public final double getPrice() {
		return price;
	}

	public final double getReward() {
		return reward;
	}

	public final double getBonus() {
		return bonus;
	}

	public final double getRate() {
		return rate;
	}

	public final ExperienceTask getTask() {
		return task;
	}
}
