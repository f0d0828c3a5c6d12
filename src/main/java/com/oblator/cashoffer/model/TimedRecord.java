/*
 * Holds one record's amount, type, target and status as strings with a long timestamp. compareTo
 * puts larger timestamps first, so Collections.sort on a list of these gives newest first.
 */
package com.oblator.cashoffer.model;

public final class TimedRecord implements Comparable {
	/**
	 * amount is kept as text, and nothing here parses it.
	 */
	private String amount;
	private String type;
	private String target;
	private long timestamp;
	private String status;

	public final String getStatus() {
		return status;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getTarget() {
		return target;
	}

	public final void setTarget(String target) {
		this.target = target;
	}

	public final String getAmount() {
		return amount;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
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

	public final void setType(String type) {
		this.type = type;
	}

	public final String getType() {
		return type;
	}

}
