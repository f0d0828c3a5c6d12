package com.oblator.cashoffer.model;

public final class TimedRecord implements Comparable {
	private String name;
	private String detail;
	private String category;
	private long timestamp;
	private String note;

	public final String getNote() {
		return note;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final int compareTo(Object obj) {
		// Newest timestamp first; equal timestamps give 0. An argument that is not a TimedRecord
		// throws ClassCastException.
		return (((TimedRecord) obj).timestamp < timestamp) ? -1 : (((TimedRecord) obj).timestamp == timestamp ? 0 : 1);
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final String getDetail() {
		return detail;
	}

}
