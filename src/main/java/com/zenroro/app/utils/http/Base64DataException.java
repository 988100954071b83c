/*
 * IOException subtype that carries only a message, raised for Base64 data errors.
 */
package com.zenroro.app.utils.http;

import java.io.IOException;

public class Base64DataException extends IOException {
	public Base64DataException(String message) {
		super(message);
	}
}
