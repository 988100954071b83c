package com.zenroro.app.utils.http;

/**
 * Implementers return bytes that are already escaped and ready to write as a JSON value.
 */
public interface JsonValueInterface {
	/** Return an escaped byte array representing the value. */
	public byte[] getEscapedJsonValue();
}
