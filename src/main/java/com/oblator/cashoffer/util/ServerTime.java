package com.oblator.cashoffer.util;

/**
 * The server's clock. Each answer's server_time is set here; all times are milliseconds.
 */
public final class ServerTime {
	private static ServerTime instance = new ServerTime();

	/** The last server time received. */
	private long serverTime;

	/** The local time when serverTime was set, 0 before any answer. */
	private long localTime;

	// hide default constructor
	private ServerTime() {
	}

	public static ServerTime getInstance() {
		return instance;
	}

	public final synchronized void setServerTime(long serverTime) {
		this.serverTime = serverTime;
		this.localTime = System.currentTimeMillis();
	}

	/**
	 * The last server time received, sent back with each request.
	 */
	public final synchronized long getServerTime() {
		return serverTime;
	}

	/**
	 * The server's clock now: the last server time plus the local time passed since it was set.
	 * Before any answer this is the local time.
	 */
	public final synchronized long getCorrectedTime() {
		long now = System.currentTimeMillis();
		return localTime == 0 ? now : serverTime + now - localTime;
	}
}
