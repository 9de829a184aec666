/*
 * Maps integer event IDs to string names for statistics. IDs are offsets from a base of 100 or
 * fixed values, a static SparseArray holds names for four of them, and getEventDesc looks an ID
 * up.
 */
package com.melrira.prophet.constant;

import android.util.SparseArray;

public final class AppEvents {

    private static final int BEGIN = 100;
    private static final String UNKNOWN_STR = "Unknown";

    /**
     * 以下为统计类事件，配置自定义事件ID
     */
    public static final int LOG_IN = BEGIN + 1;
    public static final int LOG_OUT = BEGIN + 2;
    public static final int REFRESH_USER_INFO = BEGIN + 3;
    public static final int PAY_RESULT = BEGIN + 5;
    public static final int COLLECTION_DELETE = BEGIN + 6;
    public static final int COLLECTION_SHOW = BEGIN + 7;
    public static final int PAY_SUCCESS = BEGIN + 8;
    public static final int GOTO_MASTER_ZB = BEGIN + 30;
    public static final int GOTO_MASTER_QG = BEGIN + 40;

	public static SparseArray<String> EventDescs;

	static {
		EventDescs = new SparseArray<>();
		EventDescs.clear();

		// GOTO_BACKGROUND and GOTO_FOREGROUND are declared further down, but they are compile-time
		// constants, so their values are already fixed when this block runs.
		EventDescs.put(AppEvents.GOTO_BACKGROUND, "event_goto_background");
		EventDescs.put(AppEvents.GOTO_FOREGROUND, "event_goto_foreground");
        EventDescs.put(LOG_IN, "log_in");
        EventDescs.put(LOG_OUT, "log_out");
	}

	public static final int GOTO_BACKGROUND = 400;
	public static final int GOTO_FOREGROUND = 410;
    public static final int NETWORK_CONNECT = 700;

	/**
	 * Checks indexOfKey first, so an ID without a name, e.g. REFRESH_USER_INFO (103), returns
	 * "Unknown" instead of null.
	 */
	public static String getEventDesc(final int id) {
		if (EventDescs.indexOfKey(id) >= 0) {
			return EventDescs.get(id);
		}

		return UNKNOWN_STR;
	}

	private AppEvents() {
	}
}
