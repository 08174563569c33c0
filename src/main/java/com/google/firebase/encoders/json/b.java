package com.google.firebase.encoders.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

final class b implements ValueEncoder {
	private static final b a = new b();

	private b() {}

	public static ValueEncoder a() {
		return a;
	}

	/**
	 * The casts throw ClassCastException unless value is a Boolean and ctx a ValueEncoderContext;
	 * null passes through.
	 */
	@Override
	public void encode(Object value, Object ctx) throws EncodingException, IOException {
		Object val = value;
		Object ctx2 = ctx;
		JsonDataEncoderBuilder.access$3000((Boolean) val,(ValueEncoderContext) ctx2);
	}
}
