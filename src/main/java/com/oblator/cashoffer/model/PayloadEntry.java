/*
 * Holds a key, a count and a boxed Long timestamp. The timestamp may be null, and unboxing it then
 * throws NullPointerException.
 */
package com.oblator.cashoffer.model;

/**
 * 数据实体
 */

public final class PayloadEntry {

	private String key;

	private Long timestamp;

	private int count;

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final Long getTimestamp() {
		return timestamp;
	}
}
