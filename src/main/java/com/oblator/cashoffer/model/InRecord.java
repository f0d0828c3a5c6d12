/*
 * Holds one income record as the server gave it; the raw service id is mapped to a RecordType only
 * when asked, so an unknown id makes getType return null.
 */
package com.oblator.cashoffer.model;

/**
 * One income record from the server.
 */
public final class InRecord {
	private int serviceId;
	private String packageName;
	/**
	 * Kept as the server's text and returned unchanged by getAmount.
	 */
	private String income;
	private long createTime;

	public InRecord(int serviceId, String packageName, String income, long createTime) {
		this.serviceId = serviceId;
		this.packageName = packageName;
		this.income = income;
		this.createTime = createTime;
	}

	public final RecordType getType() {
		return RecordType.fromServiceId(serviceId);
	}

	public final String getAmount() {
		return income;
	}

	public final long getTimestamp() {
		return createTime;
	}
}
