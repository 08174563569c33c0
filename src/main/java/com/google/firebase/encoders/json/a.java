package com.google.firebase.encoders.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

final class a implements ValueEncoder {
	private static final a a = new a();

	private a() {}

	public static ValueEncoder a() {
		return a;
	}

	/**
	 * The casts throw ClassCastException unless value is a String and ctx a ValueEncoderContext;
	 * null passes through.
	 */
	@Override
	public void encode(Object value, Object ctx) throws EncodingException, IOException {
		Object val = value;
		Object ctx2 = ctx;
		JsonDataEncoderBuilder.access$2900((String) val,(ValueEncoderContext) ctx2);
	}
}
