package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportScheduleCallback;

/** Basic implementation of {@link com.google.android.datatransport.Transport}. */
final class h<T> implements Transport<T> {

	private final TransportContext a;

	private final String b;

	private final Encoding c;

	private final Transformer<T, byte[]> d;

	private final i e;

	/**
	 * Fields are fixed at construction, so every event scheduled here gets the same context, name,
	 * encoding and transformer.
	 */
	h(
			TransportContext context,
			String transportName,
			Encoding encoding,
			Transformer<T, byte[]> transformer,
			i scheduler) {
		this.a = context;
		this.b = transportName;
		this.c = encoding;
		this.d = transformer;
		this.e = scheduler;
	}

	@Override
	public void schedule(Event<T> event, TransportScheduleCallback callback) {
		SendRequest.Builder builder = SendRequest.a().setTransportContext(a);
		builder.b(event);
		SendRequest.Builder namedBuilder = builder.setTransportName(b);
		namedBuilder.c(d);
		namedBuilder.a(c);
		e.send(namedBuilder.build(), callback);
	}

	@Override
	public void send(Event<T> event) {
		// Passes the shared no-op callback, so a scheduling failure is never reported back to the
		// caller of send.
		schedule(event, g.a());
	}
}
