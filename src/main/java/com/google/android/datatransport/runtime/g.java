package com.google.android.datatransport.runtime;

import com.google.android.datatransport.TransportScheduleCallback;

/**
 * Stateless, so one shared instance serves every caller.
 */
final class g implements TransportScheduleCallback {
	private static final g a = new g();

	private g() {}

	public static TransportScheduleCallback a() {
		return a;
	}

	@Override
	public void onSchedule(Exception ex) {
		// scheduling errors are ignored
	}
}
