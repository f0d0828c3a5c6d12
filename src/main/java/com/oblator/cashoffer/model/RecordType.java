package com.oblator.cashoffer.model;

/**
 * What an income record was paid for, from the server's serviceid.
 */
public enum RecordType {
	/** Paid by isinstall.do. */
	INSTALL(1),
	/** Paid by addlongtimeuser.do. */
	EXPERIENCE(2);

	private final int serviceId;

	RecordType(int serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * The type of the given serviceid, or null for any other value.
	 */
	public static RecordType fromServiceId(int serviceId) {
		for (RecordType type : values()) {
			if (type.serviceId == serviceId) {
				return type;
			}
		}
		return null;
	}
}
